// Stand-in for Fabric Loader's start: reads fabric.mod.json, runs the main entrypoints, then the client ones, then starts the server.
package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.server.MinecraftServer;

public final class Launcher {
    private Launcher() {
    }

    public static void main(String[] args) {
        try {
            launch();
        } catch (Exception exception) {
            // As the game stops when a mod fails to initialise.
            System.err.println("dorredex failed to start: " + exception);
            System.exit(1);
        }
        System.out.println("dorredex started");
    }

    public static void launch() throws ReflectiveOperationException {
        JsonObject entrypoints = FabricLoader.getInstance().modJson().getAsJsonObject("entrypoints");
        for (JsonElement name : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) create(name)).onInitialize();
        }
        // Client entrypoints run before a server here; Fabric runs them only on a client.
        for (JsonElement name : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) create(name)).onInitializeClient();
        }
        new MinecraftServer("world");
    }

    private static Object create(JsonElement className) throws ReflectiveOperationException {
        return Class.forName(className.getAsString()).getDeclaredConstructor().newInstance();
    }
}
