/*
 * Connects the client screen to the server. It registers one payload type in each direction, turns
 * incoming action payloads into the same config changes the /gravity command makes, and sends
 * players a JSON snapshot of the config. register must run before any payload is sent or received.
 * Edits go through requireEdit, and every change ends in syncAll so all clients receive the new
 * snapshot.
 */
package dev.dorredex;

import com.google.gson.Gson;

import dev.dorredex.config.GravityConfig;
import dev.dorredex.network.GravityActionPayload;
import dev.dorredex.network.GravityStatePayload;
import dev.dorredex.network.GravityStateSnapshot;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1747;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

public final class GravityNetworking {
    private static final Gson GSON = new Gson();

    private GravityNetworking() {
    }

    public static void register() {
        PayloadTypeRegistry.playC2S().register(GravityActionPayload.TYPE, GravityActionPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(GravityStatePayload.TYPE, GravityStatePayload.CODEC);
        ServerPlayNetworking.registerGlobalReceiver(GravityActionPayload.TYPE, (payload, context) -> handle(context.player(), payload));
    }

    private static void handle(class_3222 player, GravityActionPayload payload) {
        GravityConfig config = GravityConfig.get();
        // The action is a plain string. Unknown values reach the empty default and are ignored
        // without a reply.
        switch (payload.action()) {
            // Toggling needs no permission, matching the command; only the editing actions call
            // requireEdit.
            case "toggle" -> {
                boolean enabled = config.toggle(player.method_51469());
                GravityConfig.save();
                if (!enabled) GravityManager.clearServer(player.method_51469().method_8503());
                actionBar(player, enabled);
                syncAll(player.method_51469().method_8503());
            }
            case "request_gui" -> sync(player, true);
            case "add_block" -> {
                if (!requireEdit(player)) return;
                // A malformed value parses to null, and an id absent from the block registry is
                // also refused. Both cases send an unknown_block message.
                class_2960 id = class_2960.method_12829(payload.value());
                if (id == null || !class_7923.field_41175.method_10250(id)) {
                    player.method_7353(class_2561.method_43469("dorredex.command.unknown_block", payload.value()), false);
                    return;
                }
                boolean changed = config.addGravityBlock(id);
                GravityConfig.save();
                if (changed) GravityManager.onBlockAdded(player.method_51469(), player.method_24515(), id);
                syncAll(player.method_51469().method_8503());
            }
            case "remove_block" -> {
                if (!requireEdit(player)) return;
                class_2960 id = class_2960.method_12829(payload.value());
                // Unlike add_block, a malformed id is skipped silently with no message, and the
                // config is still saved and synced.
                if (id != null) config.removeGravityBlock(id);
                GravityConfig.save();
                syncAll(player.method_51469().method_8503());
            }
            case "add_held" -> {
                if (!requireEdit(player)) return;
                // Mirrors the add held subcommand, including the scan around the player when the
                // id is new.
                if (player.method_6047().method_7909() instanceof class_1747 blockItem) {
                    class_2960 id = class_7923.field_41175.method_10221(blockItem.method_7711());
                    boolean changed = config.addGravityBlock(id);
                    GravityConfig.save();
                    if (changed) GravityManager.onBlockAdded(player.method_51469(), player.method_24515(), id);
                    syncAll(player.method_51469().method_8503());
                } else {
                    player.method_7353(class_2561.method_43471("dorredex.command.hold_block"), false);
                }
            }
            case "clear" -> {
                if (!requireEdit(player)) return;
                config.clearDorreDex();
                GravityConfig.save();
                GravityManager.clearServer(player.method_51469().method_8503());
                syncAll(player.method_51469().method_8503());
            }
            default -> {
            }
        }
    }

    /**
     * Tests the same permission field that the add, remove and clear command branches require, so
     * the screen and the commands agree on who may edit.
     */
    public static boolean canEdit(class_3222 player) {
        return class_2170.field_31839.method_75022(player.method_64396().method_75037());
    }

    private static boolean requireEdit(class_3222 player) {
        if (canEdit(player)) return true;
        player.method_7353(class_2561.method_43471("dorredex.command.no_permission"), false);
        return false;
    }

    public static void actionBar(class_3222 player, boolean enabled) {
        player.method_7353(class_2561.method_43471(enabled ? "dorredex.actionbar.on" : "dorredex.actionbar.off"), true);
    }

    /**
     * Players whose client cannot receive the state payload are skipped. The enabled flag is
     * computed for the player's current level and canEdit is computed per player, so snapshots can
     * differ between players. openGui travels alongside the JSON.
     */
    public static void sync(class_3222 player, boolean openGui) {
        if (!ServerPlayNetworking.canSend(player, GravityStatePayload.TYPE)) return;
        GravityConfig config = GravityConfig.get();
        GravityStateSnapshot snapshot = new GravityStateSnapshot();
        snapshot.enabled = config.isEnabled(player.method_51469());
        snapshot.dorreDex = config.sortedDorreDex();
        snapshot.blacklist = config.sortedBlacklist();
        snapshot.fallDelay = config.fallDelay;
        snapshot.damageEntities = config.damageEntities;
        snapshot.ignoreBlockEntities = config.ignoreBlockEntities;
        snapshot.maxBlocksPerTick = config.maxBlocksPerTick;
        snapshot.debug = config.debug;
        snapshot.canEdit = canEdit(player);
        ServerPlayNetworking.send(player, new GravityStatePayload(GSON.toJson(snapshot), openGui));
    }

    /**
     * Sends every online player a snapshot without the openGui flag.
     */
    public static void syncAll(MinecraftServer server) {
        for (class_3222 player : server.method_3760().method_14571()) sync(player, false);
    }
}
