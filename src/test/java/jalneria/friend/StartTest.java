/*
 * Checks that the first start in a game dir with no friends file writes an empty friends list,
 * using its own dir so FriendTest's file is untouched.
 */
package jalneria.friend;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.main.Main;
import org.junit.jupiter.api.Test;

class StartTest {

    @Test
    void firstStartWritesAnEmptyList() throws Exception {
        Path file = Path.of("target", "new-game", "JalneRia", "Friend", "Friends.json");
        // Deleted first so a file left by an earlier run cannot pass for the first-start write.
        Files.deleteIfExists(file);
        Main.start(new String[] {"--username", "Me", "--gameDir", "target/new-game"});
        // Parsed before comparing, so spacing and formatting of the written file do not matter.
        assertEquals(JsonParser.parseString("{\"friends\": []}"), JsonParser.parseString(Files.readString(file)));
    }
}
