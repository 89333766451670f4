// Stand-in for Minecraft's mutable text (MutableText): a literal with a colour and appended parts.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_5250 implements class_2561 {
    private final String text;
    private final List<class_2561> siblings = new ArrayList<>();
    private class_124 formatting;

    class_5250(String text) {
        this.text = text;
    }

    public class_5250 method_27692(class_124 formatting) {
        this.formatting = formatting;
        return this;
    }

    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    @Override
    public String getString() {
        StringBuilder string = new StringBuilder(text);
        siblings.forEach(sibling -> string.append(sibling.getString()));
        return string.toString();
    }

    @Override
    public class_5250 method_27661() {
        class_5250 copy = new class_5250(text).method_27692(formatting);
        copy.siblings.addAll(siblings);
        return copy;
    }

    /** The text as a terminal draws it, each coloured part in its colour. */
    @Override
    public String toString() {
        StringBuilder drawn = new StringBuilder(text);
        siblings.forEach(drawn::append);
        return formatting == null ? drawn.toString() : formatting.colour + drawn + "\u001b[0m";
    }
}
