/*
 * Hooks the return of class_640's method_52810. When FriendManager.shouldUseCape accepts this
 * entry's profile from method_2966, it swaps the returned class_8685 for FriendManager.applyCape
 * of it, so the local player and listed friends get the mod's cape.
 */
package jalneria.friend.mixin;

import com.mojang.authlib.GameProfile;

import net.minecraft.class_640;
import net.minecraft.class_8685;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import jalneria.friend.FriendManager;

@Mixin(class_640.class)
public abstract class PlayerListEntryMixin {

    @Shadow
    public abstract GameProfile method_2966();

    @Inject(method = "method_52810", at = @At("RETURN"), cancellable = true)
    private void friend$applyFriendCape(CallbackInfoReturnable<class_8685> cir) {
        class_8685 original = cir.getReturnValue();
        // A null result is passed through unchanged, since applyCape calls a method on it.
        if (original == null) {
            return;
        }

        if (FriendManager.shouldUseCape(this.method_2966())) {
            cir.setReturnValue(FriendManager.applyCape(original));
        }
    }
}
