// Stand-in for the Mixin framework's @Shadow: a member of the target class the mixin calls.
package org.spongepowered.asm.mixin;

public @interface Shadow {
}
