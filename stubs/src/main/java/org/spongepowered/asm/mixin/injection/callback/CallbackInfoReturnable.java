// Stand-in for the Mixin framework's callback: the value the target method is about to return.
package org.spongepowered.asm.mixin.injection.callback;

public class CallbackInfoReturnable<R> {
    private R returnValue;

    public CallbackInfoReturnable(R returnValue) {
        this.returnValue = returnValue;
    }

    public R getReturnValue() {
        return returnValue;
    }

    /**
     * Only stores; Mixin's also cancels, throwing unless cancellable.
     */
    public void setReturnValue(R returnValue) {
        this.returnValue = returnValue;
    }
}
