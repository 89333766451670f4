// Stand-in for the Mixin framework's @Mixin: the class the mixin is woven into.
package org.spongepowered.asm.mixin;

public @interface Mixin {
    Class<?> value();
}
