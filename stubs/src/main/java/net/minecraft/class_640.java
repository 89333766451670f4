// Stand-in for Minecraft's player list entry (PlayerListEntry): a player online, with the default skin and no cape.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_640 {
    private static final class_2960 DEFAULT_SKIN = class_2960.method_60655("minecraft", "textures/entity/player/wide/steve.png");

    private final GameProfile profile;

    public class_640(GameProfile profile) {
        this.profile = profile;
    }

    public GameProfile method_2966() {
        return profile;
    }

    public class_8685 method_52810() {
        return new class_8685(new class_12079.class_10726(DEFAULT_SKIN, DEFAULT_SKIN), null, null, "wide");
    }
}
