// Stand-in for Fabric API's client chat events: ALLOW_CHAT asks each listener before a chat line is sent.
package net.fabricmc.fabric.api.client.message.v1;

import net.fabricmc.fabric.api.event.Event;

public final class ClientSendMessageEvents {
    public static final Event<AllowChat> ALLOW_CHAT = new Event<>();

    public interface AllowChat {
        boolean allowSendChatMessage(String message);
    }
}
