// Stand-in for Minecraft's text formatting (Formatting): the two colours the mod uses, drawn as terminal colours.
package net.minecraft;

public enum class_124 {
    field_1075("\u001b[96m"),
    field_1068("\u001b[37m");

    final String colour;

    class_124(String colour) {
        this.colour = colour;
    }
}
