/*
 * Intercepts outgoing chat on the client and handles any message starting with ".friend" (any
 * case) as a local command that edits the friend list kept by FriendManager. onInitializeClient
 * loads the stored list before registering the chat hook, so commands act on the saved names.
 * handleChatMessage returns true to let ordinary chat through. Once the prefix is recognised,
 * every path (usage text, unknown subcommand or any handler) reports through sendFeedback and
 * returns false, so the command text is never sent.
 */
package jalneria.friend;

import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.message.v1.ClientSendMessageEvents;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_5250;

public class Friend implements ClientModInitializer {

    private static final String COMMAND_PREFIX = ".friend";

    @Override
    public void onInitializeClient() {
        FriendManager.load();
        // The ALLOW_CHAT callback's boolean decides whether the message goes out, so returning
        // false consumes it.
        ClientSendMessageEvents.ALLOW_CHAT.register(this::handleChatMessage);
    }

    private boolean handleChatMessage(String message) {
        String trimmed = message.trim();
        // Case-insensitive match on the trimmed text, so "  .FRIEND add Steve" is still caught.
        if (!trimmed.regionMatches(true, 0, COMMAND_PREFIX, 0, COMMAND_PREFIX.length())) {
            return true;
        }
        // The prefix must be followed by whitespace or end the message, so words like ".friends" pass through
        if (trimmed.length() > COMMAND_PREFIX.length() && !Character.isWhitespace(trimmed.charAt(COMMAND_PREFIX.length()))) {
            return true;
        }

        // Splitting on runs of whitespace gives ".friend  add   Steve" as [".friend", "add",
        // "Steve"]; tokens after index 2 are ignored by add and remove.
        String[] parts = trimmed.split("\\s+");
        if (parts.length == 1) {
            sendFeedback("Usage: .friend add <name>, .friend remove <name>, .friend clear, .friend list");
            return false;
        }

        return switch (parts[1].toLowerCase()) {
            case "add" -> handleAdd(parts);
            case "remove" -> handleRemove(parts);
            case "clear" -> handleClear(parts);
            case "list" -> handleList(parts);
            default -> {
                sendFeedback("Unknown subcommand. Use: add, remove, clear, list");
                yield false;
            }
        };
    }

    private boolean handleAdd(String[] parts) {
        if (parts.length < 3) {
            sendFeedback("Usage: .friend add <name>");
            return false;
        }
        String name = parts[2];
        // Own names are refused before anything is stored, because FriendManager.shouldUseCape
        // already covers the local player.
        if (isOwnName(name)) {
            sendFeedback("Your cape is applied automatically.");
            return false;
        }
        if (FriendManager.addFriend(name)) {
            sendFeedback("Added friend: " + name);
        } else {
            sendFeedback(name + " is already in your friend list.");
        }
        return false;
    }

    private boolean handleRemove(String[] parts) {
        if (parts.length < 3) {
            sendFeedback("Использовать: .friend remove nickname");
            return false;
        }
        String name = parts[2];
        if (FriendManager.removeFriend(name)) {
            sendFeedback("Удален с друзей: " + name);
        } else {
            sendFeedback(name + " больше не состоит в листе.");
        }
        return false;
    }

    private boolean handleClear(String[] parts) {
        // clear and list take exactly two tokens, so ".friend clear all" only prints usage and
        // clears nothing.
        if (parts.length != 2) {
            sendFeedback("Используй: .friend clear");
            return false;
        }
        int removed = FriendManager.clearFriends();
        if (removed == 0) {
            sendFeedback("Все друзья удалены с листа.");
        } else {
            sendFeedback("Очистил лист друзей. Удалены: " + removed);
        }
        return false;
    }

    private boolean handleList(String[] parts) {
        if (parts.length != 2) {
            sendFeedback("Используй: .friend list");
            return false;
        }
        List<String> friends = FriendManager.getFriends();
        if (friends.isEmpty()) {
            sendFeedback("Лист друзей пуст...");
        } else {
            sendFeedback("Friends: " + String.join(", ", friends));
        }
        return false;
    }

    /**
     * Compares the typed name case-insensitively with method_1548().method_1676() and then with
     * method_53462().name(); either match is enough, and a null client means false.
     */
    private static boolean isOwnName(String name) {
        class_310 client = class_310.method_1551();
        if (client == null) return false;
        if (client.method_1548() != null && client.method_1548().method_1676().equalsIgnoreCase(name)) {
            return true;
        }
        return client.method_53462() != null && client.method_53462().name().equalsIgnoreCase(name);
    }

    private static void sendFeedback(String message) {
        class_310 client = class_310.method_1551();
        // Feedback is silently dropped when the client or its field_1705 is not yet available.
        if (client == null || client.field_1705 == null) {
            return;
        }

        // The prefix is styled with field_1075 and the message with field_1068, joined with
        // method_10852 into one component.
        class_5250 prefix = class_2561.method_43470("[JalneRia Friend] ").method_27692(class_124.field_1075);
        client.field_1705.method_1743()
                .method_1812(prefix.method_10852(class_2561.method_43470(message).method_27692(class_124.field_1068)));
    }
}
