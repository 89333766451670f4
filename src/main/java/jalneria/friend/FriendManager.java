/*
 * Keeps the client's friend names in one static case-insensitive sorted set, persisted as a JSON
 * object with a "friends" array at JalneRia/Friend/Friends.json under the game directory. load
 * replaces the set from disk. addFriend, removeFriend and clearFriends write the whole set back
 * through save only when they actually change it. The mixins read isFriend and shouldUseCape to
 * decide on the tab-list tag and the cape, and applyCape builds the replacement skin value. Reads
 * and writes of the set are synchronized on the class.
 */
package jalneria.friend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_12079;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_8685;

public final class FriendManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_PATH = FabricLoader.getInstance()
            .getGameDir()
            .resolve("JalneRia")
            .resolve("Friend")
            .resolve("Friends.json");

    private static final class_2960 CAPE_TEXTURE_ID = class_2960.method_60655("friend", "textures/cape.png");
    /**
     * The same id, friend:textures/cape.png, is passed as both constructor arguments.
     */
    private static final class_12079.class_10726 CAPE_ASSET = new class_12079.class_10726(CAPE_TEXTURE_ID, CAPE_TEXTURE_ID);

    /**
     * CASE_INSENSITIVE_ORDER makes "Steve" and "steve" one entry, keeping the first spelling
     * added; iteration, and so the saved and listed order, is alphabetical ignoring case.
     */
    private static final Set<String> FRIENDS = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);

    private FriendManager() {
    }

    public static synchronized void load() {
        // Cleared first so a reload replaces the set rather than merging into it.
        FRIENDS.clear();
        // On first run this writes an empty list, so the read below finds a valid file.
        ensureStorageExists();

        if (!Files.exists(CONFIG_PATH)) {
            return;
        }

        // Any read or parse failure is swallowed, leaving the set with whatever names were added
        // before it.
        try (Reader reader = Files.newBufferedReader(CONFIG_PATH, StandardCharsets.UTF_8)) {
            JsonObject root = GSON.fromJson(reader, JsonObject.class);
            // An empty file makes fromJson return null, and a missing key yields an empty set.
            if (root == null || !root.has("friends")) {
                return;
            }

            // A "friends" value that is not an array throws ClassCastException, which the catch
            // below absorbs.
            JsonArray friends = root.getAsJsonArray("friends");
            for (JsonElement element : friends) {
                // Objects, arrays and JSON nulls are skipped. A number such as 123 is read as the
                // name "123".
                if (!element.isJsonPrimitive()) {
                    continue;
                }
                String name = element.getAsString().trim();
                if (!name.isEmpty()) {
                    FRIENDS.add(name);
                }
            }
        } catch (IOException | JsonParseException | ClassCastException ignored) {
        }
    }

    public static synchronized boolean addFriend(String name) {
        String normalized = normalize(name);
        // Normalising trims the name, so " Steve " matches a stored "Steve". Blank names and
        // duplicates return false without a write.
        if (normalized == null || !FRIENDS.add(normalized)) {
            return false;
        }
        save();
        return true;
    }

    public static synchronized boolean removeFriend(String name) {
        String normalized = normalize(name);
        if (normalized == null || !FRIENDS.remove(normalized)) {
            return false;
        }
        save();
        return true;
    }

    public static synchronized List<String> getFriends() {
        // Returns a copy, so callers can iterate it without holding the lock.
        return new ArrayList<>(FRIENDS);
    }

    /**
     * Returns how many names were removed; 0 means nothing was written.
     */
    public static synchronized int clearFriends() {
        int size = FRIENDS.size();
        if (size == 0) {
            return 0;
        }
        FRIENDS.clear();
        save();
        return size;
    }

    public static synchronized boolean isFriend(String name) {
        String normalized = normalize(name);
        return normalized != null && FRIENDS.contains(normalized);
    }

    /**
     * The local player always qualifies through isSelf, whether or not they are in the list.
     */
    public static boolean shouldUseCape(GameProfile profile) {
        if (profile == null) {
            return false;
        }
        return isSelf(profile) || isFriend(profile.name());
    }

    public static class_8685 applyCape(class_8685 original) {
        // Builds a class_11892 whose second slot holds CAPE_ASSET and whose other three slots are
        // empty, and applies it to original through method_74883.
        return original.method_74883(class_8685.class_11892.method_74885(Optional.empty(), Optional.of(CAPE_ASSET),
                Optional.empty(), Optional.empty()));
    }

    /**
     * Checks in order: profile id against method_53462().id(), then against
     * method_1548().method_44717(), then the profile name case-insensitively against
     * method_1548().method_1676(); the first match wins.
     */
    private static boolean isSelf(GameProfile profile) {
        class_310 client = class_310.method_1551();
        if (client == null) {
            return false;
        }

        if (client.method_53462() != null && client.method_53462().id() != null
                && client.method_53462().id().equals(profile.id())) {
            return true;
        }

        if (client.method_1548() != null && client.method_1548().method_44717() != null
                && client.method_1548().method_44717().equals(profile.id())) {
            return true;
        }

        String name = profile.name();
        return name != null && client.method_1548() != null
                && client.method_1548().method_1676().equalsIgnoreCase(name);
    }

    /**
     * Rewrites the entire file from the set each time. An IOException is ignored, so memory and
     * disk can then differ until the next successful save.
     */
    private static synchronized void save() {
        try {
            Files.createDirectories(CONFIG_PATH.getParent());
            JsonObject root = new JsonObject();
            JsonArray friends = new JsonArray();
            for (String friend : FRIENDS) {
                friends.add(friend);
            }
            root.add("friends", friends);

            try (Writer writer = Files.newBufferedWriter(CONFIG_PATH, StandardCharsets.UTF_8)) {
                GSON.toJson(root, writer);
            }
        } catch (IOException ignored) {
        }
    }

    private static void ensureStorageExists() {
        try {
            Files.createDirectories(CONFIG_PATH.getParent());
            // An existing file is left untouched; only a missing one gets {"friends": []}.
            if (!Files.exists(CONFIG_PATH)) {
                JsonObject root = new JsonObject();
                root.add("friends", new JsonArray());
                try (Writer writer = Files.newBufferedWriter(CONFIG_PATH, StandardCharsets.UTF_8)) {
                    GSON.toJson(root, writer);
                }
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * Returns the trimmed name, or null for null or all-whitespace input.
     */
    private static String normalize(String name) {
        if (name == null) {
            return null;
        }
        String trimmed = name.trim();
        return trimmed.isEmpty() ? null : trimmed;
    }
}
