// Stand-in for Minecraft's player list HUD (PlayerListHud), the Tab list.
package net.minecraft;

public class class_355 {
    public class_2561 method_1918(class_640 entry) {
        // Plain name only; Minecraft also applies display name and team.
        return class_2561.method_43470(entry.method_2966().name());
    }
}
