// Stand-in for the Mixin framework's @Inject: a handler called at a point of the target method.
package org.spongepowered.asm.mixin.injection;

public @interface Inject {
    String method();

    At at();

    boolean cancellable() default false;
}
