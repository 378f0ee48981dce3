/*
 * Shares one client, class_310.INSTANCE, and one set of registered hooks across all tests. Each
 * constructor resets the settings file, GravityManager's state and the client's screen, so a test
 * sees neither the list nor the pending falls left by the one before it. The helpers let tests
 * place blocks, tick the server, run commands and edit the list directly.
 */
package dev.dorredex;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import dev.dorredex.client.DorreDexClient;
import dev.dorredex.config.GravityConfig;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.fabric.api.entity.event.v1.ServerEntityWorldChangeEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1747;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

/**
 * Runs, once per test JVM, what DorreDex.onInitialize() runs after the ownership guard, and the
 * client entrypoint; each instance is a new stand-in server with default settings, a game master
 * (played by the client), a plain player and the console.
 */
final class TestGame {
    static final Path CONFIG = FabricLoader.getInstance().getConfigDir().resolve("dorredex.json");
    /**
     * This is the one client every test shares; the constructor points it at the new game master
     * each time.
     */
    static final class_310 CLIENT = class_310.INSTANCE;

    static {
        // A static block runs once when the class is loaded, so the hooks are not registered again
        // for each new TestGame.
        GravityConfig.load();
        GravityNetworking.register();
        GravityCommands.register();
        ServerTickEvents.END_WORLD_TICK.register(GravityManager::tickWorld);
        // Only breaks in a server level reach GravityManager.
        PlayerBlockBreakEvents.AFTER.register((level, player, pos, state, blockEntity) -> {
            if (level instanceof class_3218 serverLevel) GravityManager.onSupportBroken(serverLevel, pos);
        });
        // Players are sent the state when they join and again after they change world; NetworkTest
        // relies on the second sync to see a permission change.
        ServerPlayerEvents.JOIN.register(player -> GravityNetworking.sync(player, false));
        ServerEntityWorldChangeEvents.AFTER_PLAYER_CHANGE_WORLD.register((player, origin, destination) -> GravityNetworking.sync(player, false));
        new DorreDexClient().onInitializeClient();
    }

    final MinecraftServer server = new MinecraftServer("world");
    final class_3218 level = server.overworld;
    final class_3222 op = new class_3222(level, 2);
    final class_3222 player = new class_3222(level, 0);
    final class_2168 console = server.console();

    TestGame() {
        try {
            // Deleting the file and then loading gives the defaults, as StartTest shows load does
            // when the file is missing.
            Files.deleteIfExists(CONFIG);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        GravityConfig.load();
        // Clears GravityManager's state for this server so that pending falls do not leak between
        // tests.
        GravityManager.clearServer(server);
        // Closes any screen a previous test left open.
        CLIENT.method_1507(null);
        // The client plays the op before the joins below fire their sync.
        CLIENT.play(op);
        server.join(op);
        server.join(player);
    }

    /** Runs a typed command and returns the last message the source received. */
    String run(class_2168 source, String command) throws CommandSyntaxException {
        server.runCommand(source, command);
        // Throws IndexOutOfBoundsException if the source has received no messages.
        return last(source.messages);
    }

    void set(class_2338 pos, String id) {
        // Sets the block straight in the level, not as a player placing it.
        level.setBlock(pos, state(id));
    }

    void ticks(int count) {
        for (int i = 0; i < count; i++) server.tick();
    }

    List<String> listed() {
        return GravityConfig.get().sortedDorreDex();
    }

    /**
     * Adds the id straight to the config and skips the command, so there is no feedback and no
     * nearby scan.
     */
    static void list(String id) {
        GravityConfig.get().addGravityBlock(class_2960.method_12829(id));
    }

    static class_2680 state(String id) {
        return class_7923.field_41175.state(id);
    }

    static class_1799 held(String id) {
        return new class_1799(new class_1747(state(id).method_26204()));
    }

    static String last(List<String> messages) {
        // Throws IndexOutOfBoundsException on an empty list.
        return messages.get(messages.size() - 1);
    }
}
