// Stand-in for the game client's start and Fabric Loader's part in it: see the README.
package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.message.v1.ClientSendMessageEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_12079;
import net.minecraft.class_310;
import net.minecraft.class_355;
import net.minecraft.class_640;

public final class Main {
    private static final List<class_640> PLAYERS = new ArrayList<>();
    private static class_310 client;

    public static void main(String[] args) throws Exception {
        start(args);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            type(line);
        }
    }

    public static void start(String[] args) throws Exception {
        Map<String, String> options = new HashMap<>();
        for (int i = 0; i + 1 < args.length; i += 2) {
            options.put(args[i], args[i + 1]);
        }
        new FabricLoader(Path.of(options.getOrDefault("--gameDir", ".")));
        client = new class_310(new GameProfile(UUID.randomUUID(), options.getOrDefault("--username", "Player")));
        PLAYERS.add(new class_640(client.method_53462()));
        for (String name : options.getOrDefault("--players", "").split(",")) {
            if (!name.isEmpty()) {
                PLAYERS.add(new class_640(new GameProfile(UUID.randomUUID(), name)));
            }
        }
        for (URL mod : Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) {
            for (JsonElement entrypoint : json(mod).getAsJsonObject("entrypoints").getAsJsonArray("client")) {
                ((ClientModInitializer) Class.forName(entrypoint.getAsString()).getConstructor().newInstance())
                        .onInitializeClient();
            }
        }
    }

    /** A line the player types into chat: sent, unless a listener of ALLOW_CHAT holds it back. */
    public static void type(String line) {
        if (line.equals(":tab")) {
            showTab();
            return;
        }
        for (ClientSendMessageEvents.AllowChat listener : ClientSendMessageEvents.ALLOW_CHAT.listeners) {
            if (!listener.allowSendChatMessage(line)) {
                return;
            }
        }
        // Nothing is sent to a server here; a line that no listener holds back is only printed,
        // unlike the real client.
        System.out.println("<" + client.method_53462().name() + "> " + line);
    }

    /** Each player's name as the Tab list draws it, and their cape. */
    private static void showTab() {
        class_355 tab = new class_355();
        for (class_640 player : PLAYERS) {
            class_12079.class_10726 cape = player.method_52810().cape();
            System.out.println(tab.method_1918(player) + (cape == null ? "  no cape" : "  cape " + cape.texturePath()));
        }
    }

    public static JsonObject json(URL url) throws IOException {
        try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }
}
