// Stand-in for the Minecraft client (MinecraftClient): the signed-in player's session and profile, and the HUD.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_310 {
    private static class_310 instance;

    public final class_329 field_1705 = new class_329();
    private final GameProfile profile;

    public class_310(GameProfile profile) {
        this.profile = profile;
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public class_320 method_1548() {
        return new class_320(profile.name(), profile.id());
    }

    public GameProfile method_53462() {
        return profile;
    }
}
