/*
 * After class_355's method_1918 returns a component for an entry whose profile name is in the
 * friend list, replaces it with a copy (method_27661) followed by " [JalneRia Friend]" styled with
 * field_1075.
 */
package jalneria.friend.mixin;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_355;
import net.minecraft.class_640;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import jalneria.friend.FriendManager;

@Mixin(class_355.class)
public abstract class PlayerListHudMixin {

    @Inject(method = "method_1918", at = @At("RETURN"), cancellable = true)
    private void friend$markFriendsInTab(class_640 entry, CallbackInfoReturnable<class_2561> cir) {
        // isFriend returns false for a null or blank name, so such entries are never tagged.
        if (!FriendManager.isFriend(entry.method_2966().name())) {
            return;
        }

        class_2561 original = cir.getReturnValue();
        // Skipping text that already contains the tag keeps it from being appended twice.
        if (original == null || original.getString().contains("[JalneRia Friend]")) {
            return;
        }

        cir.setReturnValue(original.method_27661()
                .method_10852(class_2561.method_43470(" [JalneRia Friend]").method_27692(class_124.field_1075)));
    }
}
