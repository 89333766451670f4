// Stand-in for the Mixin framework's @At: where in the target method the handler is called.
package org.spongepowered.asm.mixin.injection;

public @interface At {
    String value();
}
