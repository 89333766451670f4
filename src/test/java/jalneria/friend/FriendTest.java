/*
 * Tests the friend mod by running the client once and typing chat lines into it. The friends file
 * is written before Main.start because starting loads it. start then records what ".friend list"
 * prints before any test can change the list. Each test sends lines through type, which captures
 * standard output, where chat messages appear. The client, the friend list and the file are shared
 * by all tests and are not reset between them, so a test first adds or clears the names it relies
 * on.
 */
package jalneria.friend;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.class_310;
import net.minecraft.class_355;
import net.minecraft.class_640;
import net.minecraft.class_8685;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class FriendTest {
    /**
     * Prefix on every line the mod prints; a chat line the mod lets through has no prefix.
     */
    private static final String TAG = "[JalneRia Friend] ";
    /**
     * Lies under the "target/game" dir given to Main.start, so it is the file the mod reads and
     * writes.
     */
    private static final Path FILE = Path.of("target", "game", "JalneRia", "Friend", "Friends.json");
    private static String loaded;

    @BeforeAll
    static void start() throws Exception {
        Files.createDirectories(FILE.getParent());
        // Mixes one name with a blank string, an object and a nested array; the first test expects
        // only Bob to survive loading.
        Files.writeString(FILE, "{\"friends\": [\"Bob\", \" \", {}, [\"Ann\"]]}");
        Main.start(new String[] {"--username", "Me", "--gameDir", "target/game"});
        loaded = type(".friend list");
    }

    /**
     * Output is captured only while the lines are typed, and the finally block restores System.out
     * even if a line throws. A line the mod holds back shows only the mod's replies; a line it
     * lets through prints as "<Me> line".
     */
    private static String type(String... lines) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            for (String line : lines) {
                Main.type(line);
            }
        } finally {
            System.setOut(out);
        }
        return printed.toString(StandardCharsets.UTF_8);
    }

    @Test
    void startLoadsTheNamesInTheFile() throws Exception {
        assertEquals(TAG + "Friends: Bob\n", loaded);
        // Neither a non-array "friends" nor truncated JSON makes load fail; each leaves an empty
        // list.
        for (String bad : new String[] {"{\"friends\": 1}", "{\"friends\": ["}) {
            Files.writeString(FILE, bad);
            FriendManager.load();
            assertEquals(TAG + "Лист друзей пуст...\n", type(".friend list"));
        }
    }

    @Test
    void addSavesTheName() throws Exception {
        assertEquals(TAG + "Added friend: Steve\n", type(".friend add Steve"));
        assertTrue(Files.readString(FILE).contains("\"Steve\""));
    }

    @Test
    void removeDropsTheNameFromTheFile() throws Exception {
        type(".friend add Alex");
        // Removal ignores case, so "alex" drops Alex, and the reply echoes the name as typed.
        assertEquals(TAG + "Удален с друзей: alex\n", type(".friend remove alex"));
        assertFalse(Files.readString(FILE).contains("Alex"));
    }

    @Test
    void clearEmptiesTheList() {
        type(".friend add Alex");
        assertTrue(type(".friend clear").startsWith(TAG + "Очистил лист друзей. Удалены: "));
        assertEquals(TAG + "Лист друзей пуст...\n", type(".friend list"));
    }

    @Test
    void listShowsTheNamesInOrder() {
        // Alex is added after Steve but is listed first, so the list is sorted rather than kept in
        // the order names were added.
        type(".friend clear", ".friend add Steve", ".friend add Alex");
        assertEquals(TAG + "Friends: Alex, Steve\n", type(".friend list"));
    }

    @Test
    void onlyTheFriendCommandIsHeldBack() {
        // Only the exact word .friend is held back; ".friends" goes out as ordinary chat.
        assertEquals("<Me> hello\n<Me> .friends add Steve\n", type("hello", ".friends add Steve"));
        assertEquals(TAG + "Usage: .friend add <name>, .friend remove <name>, .friend clear, .friend list\n",
                type(".FRIEND"));
    }

    @Test
    void addRefusesAMissingOwnOrKnownName() {
        type(".friend add Steve");
        // The player is "Me", so "me" is refused as the player's own name even with different
        // case, and "STEVE" counts as a duplicate of Steve.
        assertEquals(TAG + "Usage: .friend add <name>\n"
                + TAG + "Your cape is applied automatically.\n"
                + TAG + "STEVE is already in your friend list.\n",
                type(".friend add", ".friend add me", ".friend add STEVE"));
    }

    @Test
    void commandsRefuseWrongWords() {
        // Clearing first means Nobody is unknown and the later clear finds an empty list.
        type(".friend clear");
        assertEquals(TAG + "Использовать: .friend remove nickname\n"
                + TAG + "Nobody больше не состоит в листе.\n"
                + TAG + "Используй: .friend clear\n"
                + TAG + "Используй: .friend list\n"
                + TAG + "Все друзья удалены с листа.\n"
                + TAG + "Unknown subcommand. Use: add, remove, clear, list\n",
                type(".friend remove", ".friend remove Nobody", ".friend clear all", ".friend list all", ".friend clear",
                        ".friend invite Steve"));
    }

    private static class_640 player(String name) {
        // Each entry gets a fresh random id, so friends can only be recognised by name.
        return new class_640(new GameProfile(UUID.randomUUID(), name));
    }

    @Test
    void friendsAreTaggedInTheTabList() {
        type(".friend add Steve");
        // Called directly, so the chat command's checks are skipped.
        FriendManager.addFriend("Kim [JalneRia Friend]");
        class_355 tab = new class_355();
        // The name stays plain and the tag is appended as a separate part in its own colour.
        assertEquals("Steve\u001b[96m [JalneRia Friend]\u001b[0m", tab.method_1918(player("Steve")).toString());
        assertEquals("Alex", tab.method_1918(player("Alex")).toString());
        // A name that already ends with the tag is not tagged a second time, although it is a
        // friend.
        assertEquals("Kim [JalneRia Friend]", tab.method_1918(player("Kim [JalneRia Friend]")).toString());
    }

    @Test
    void friendsAndThePlayerWearTheCape() {
        type(".friend add Steve");
        class_8685 other = player("Alex").method_52810();
        class_8685 friend = player("Steve").method_52810();
        assertNull(other.cape());
        assertEquals("friend:textures/cape.png", friend.cape().texturePath().toString());
        // Only the cape differs from a non-friend's textures; body, elytra and model stay the
        // defaults.
        assertEquals(new class_8685(other.body(), friend.cape(), other.elytra(), other.model()), friend);
        // The signed-in player's own entry gets the friend textures without being in the list.
        assertEquals(friend, new class_640(class_310.method_1551().method_53462()).method_52810());
        type(".friend remove Steve");
        assertNull(player("Steve").method_52810().cape());
    }
}
