package jalneria.friend;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.main.Main;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class FriendTest {
    private static final Path FILE = Path.of("target", "game", "JalneRia", "Friend", "Friends.json");

    @BeforeAll
    static void start() throws Exception {
        Files.createDirectories(FILE.getParent());
        Files.writeString(FILE, "{\"friends\": [\"Bob\", \" \", {\"name\": \"Eve\"}, [\"Ann\"]]}");
        Main.start(new String[] {"--username", "Me", "--gameDir", "target/game"});
    }

    /** The lines typed into chat, one after another, and what the client printed for them. */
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
    @Order(1)
    void startLoadsTheNamesInTheFile() {
        assertEquals("[JalneRia Friend] Friends: Bob\n", type(".friend list"));
    }

    @Test
    void addSavesTheName() throws Exception {
        assertEquals("[JalneRia Friend] Added friend: Steve\n", type(".friend add Steve"));
        assertTrue(Files.readString(FILE).contains("\"Steve\""));
    }

    @Test
    void removeDropsTheNameFromTheFile() throws Exception {
        type(".friend add Alex");
        assertEquals("[JalneRia Friend] Удален с друзей: alex\n", type(".friend remove alex"));
        assertFalse(Files.readString(FILE).contains("Alex"));
    }

    @Test
    void clearEmptiesTheList() {
        type(".friend add Alex");
        assertTrue(type(".friend clear").startsWith("[JalneRia Friend] Очистил лист друзей. Удалены: "));
        assertEquals("[JalneRia Friend] Лист друзей пуст...\n", type(".friend list"));
    }

    @Test
    void listShowsTheNamesInOrder() {
        type(".friend clear", ".friend add Steve", ".friend add Alex");
        assertEquals("[JalneRia Friend] Friends: Alex, Steve\n", type(".friend list"));
    }

    @Test
    void onlyTheFriendCommandIsHeldBack() {
        assertEquals("<Me> hello\n<Me> .friends add Steve\n", type("hello", ".friends add Steve"));
        assertEquals("[JalneRia Friend] Usage: .friend add <name>, .friend remove <name>, .friend clear, .friend list\n",
                type(".FRIEND"));
    }

    @Test
    void addRefusesAMissingOwnOrKnownName() {
        type(".friend add Steve");
        assertEquals("[JalneRia Friend] Usage: .friend add <name>\n"
                + "[JalneRia Friend] Your cape is applied automatically.\n"
                + "[JalneRia Friend] STEVE is already in your friend list.\n",
                type(".friend add", ".friend add me", ".friend add STEVE"));
    }

    @Test
    void commandsRefuseWrongWords() {
        type(".friend clear");
        assertEquals("[JalneRia Friend] Использовать: .friend remove nickname\n"
                + "[JalneRia Friend] Nobody больше не состоит в листе.\n"
                + "[JalneRia Friend] Используй: .friend clear\n"
                + "[JalneRia Friend] Используй: .friend list\n"
                + "[JalneRia Friend] Все друзья удалены с листа.\n"
                + "[JalneRia Friend] Unknown subcommand. Use: add, remove, clear, list\n",
                type(".friend remove", ".friend remove Nobody", ".friend clear all", ".friend list all", ".friend clear",
                        ".friend invite Steve"));
    }
}
