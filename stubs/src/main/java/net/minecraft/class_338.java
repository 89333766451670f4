// Stand-in for Minecraft's chat HUD (ChatHud): a message shown in chat is printed on standard output.
package net.minecraft;

public class class_338 {
    public void method_1812(class_2561 message) {
        System.out.println(message.getString());
    }
}
