/*
 * Wires the gravity feature into the server. After an ownership check it loads the config,
 * registers payload types and the /gravity command, and then hooks world ticks, block breaks,
 * player joins and dimension changes into GravityManager and GravityNetworking.
 */
package dev.dorredex;

import dev.dorredex.config.GravityConfig;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.entity.event.v1.ServerEntityWorldChangeEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.class_3218;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class DorreDex implements ModInitializer {
    public static final String MOD_ID = "dorredex";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        // This runs before any registration, so if it throws, none of the handlers below are
        // registered.
        OwnershipGuard.verifyOrThrow();
        LOGGER.info("Gravity Blocks ownership verified: {} | {}", "ExampleAuthor",
                "Copyright (c) 2026 ExampleAuthor. All rights reserved.");
        GravityConfig.load();
        GravityNetworking.register();
        GravityCommands.register();
        ServerTickEvents.END_WORLD_TICK.register(GravityManager::tickWorld);
        PlayerBlockBreakEvents.AFTER.register((level, player, pos, state, blockEntity) -> {
            if (level instanceof class_3218 serverLevel) GravityManager.onSupportBroken(serverLevel, pos);
        });
        // The snapshot's enabled flag is computed for the player's current level, so it is sent
        // again on join and on each dimension change.
        ServerPlayerEvents.JOIN.register(player -> GravityNetworking.sync(player, false));
        ServerEntityWorldChangeEvents.AFTER_PLAYER_CHANGE_WORLD.register((player, origin, destination) -> GravityNetworking.sync(player, false));
    }
}
