// Stand-in for Minecraft's session (Session): the signed-in player's name and id.
package net.minecraft;

import java.util.UUID;

public record class_320(String method_1676, UUID method_44717) {
}
