/*
 * Builds the /gravity command tree and runs each subcommand against the shared GravityConfig. The
 * toggle, gui and list subcommands are open to every source, while add, remove and clear need the
 * permission that GravityNetworking.canEdit also tests. Each mutating subcommand changes the
 * config, saves it, adjusts GravityManager's pending queues where needed and ends with
 * GravityNetworking.syncAll, so every connected client sees the new state. The return value
 * reports the outcome: 1 or 0 for changed or unchanged, or a count.
 */
package dev.dorredex;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import dev.dorredex.config.GravityConfig;

import java.util.List;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_1747;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2248;
import net.minecraft.class_2257;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7157;
import net.minecraft.class_7923;

public final class GravityCommands {
    private GravityCommands() {
    }

    public static void register() {
        CommandRegistrationCallback.EVENT.register(GravityCommands::registerCommands);
    }

    private static void registerCommands(
            CommandDispatcher<class_2168> dispatcher,
            class_7157 buildContext,
            class_2170.class_5364 selection
    ) {
        // The block argument parses to a block state, but only its block is passed on, so any
        // properties typed into the argument are dropped.
        dispatcher.register(
                class_2170.method_9247("gravity")
                        .then(class_2170.method_9247("toggle").executes(context -> toggle(context.getSource())))
                        .then(class_2170.method_9247("gui").executes(context -> openGui(context.getSource())))
                        .then(class_2170.method_9247("add")
                                .requires(class_2170.method_71774(class_2170.field_31839))
                                .then(class_2170.method_9247("held").executes(context -> addHeld(context.getSource())))
                                .then(class_2170.method_9244("block", class_2257.method_9653(buildContext))
                                        .executes(context -> addBlock(context.getSource(), class_2257.method_9655(context, "block").method_9494().method_26204()))))
                        .then(class_2170.method_9247("remove")
                                .requires(class_2170.method_71774(class_2170.field_31839))
                                .then(class_2170.method_9244("block", class_2257.method_9653(buildContext))
                                        .executes(context -> removeBlock(context.getSource(), class_2257.method_9655(context, "block").method_9494().method_26204()))))
                        .then(class_2170.method_9247("list").executes(context -> list(context.getSource())))
                        .then(class_2170.method_9247("clear")
                                .requires(class_2170.method_71774(class_2170.field_31839))
                                .executes(context -> clear(context.getSource())))
        );
    }

    /**
     * config.toggle receives the source's level and returns the new enabled flag. Turning the
     * feature off clears every dimension's pending queue, so nothing that was already scheduled
     * falls later.
     */
    private static int toggle(class_2168 source) {
        GravityConfig config = GravityConfig.get();
        boolean enabled = config.toggle(source.method_9225());
        GravityConfig.save();
        if (!enabled) GravityManager.clearServer(source.method_9211());
        class_3222 player = source.method_44023();
        // Console and other non-player sources get no action bar, only the feedback message below.
        if (player != null) GravityNetworking.actionBar(player, enabled);
        source.method_9226(() -> class_2561.method_43471(enabled
                ? "dorredex.command.toggle_on"
                : "dorredex.command.toggle_off"), false);
        GravityNetworking.syncAll(source.method_9211());
        return 1;
    }

    private static int openGui(class_2168 source) {
        class_3222 player = source.method_44023();
        if (player == null) {
            source.method_9213(class_2561.method_43471("dorredex.command.gui_player_only"));
            return 0;
        }
        GravityNetworking.sync(player, true);
        return 1;
    }

    /**
     * Resolving the player throws CommandSyntaxException for non-player sources, and that
     * exception becomes a player-only error with result 0.
     */
    private static int addHeld(class_2168 source) {
        class_3222 player;
        try {
            player = source.method_9207();
        } catch (CommandSyntaxException exception) {
            source.method_9213(class_2561.method_43471("dorredex.command.add_held_player_only"));
            return 0;
        }
        // Only block items qualify, and the block the item places is the one added. Any other held
        // item gives the hold_block error.
        if (player.method_6047().method_7909() instanceof class_1747 blockItem) {
            return addBlock(source, blockItem.method_7711());
        }
        source.method_9213(class_2561.method_43471("dorredex.command.hold_block"));
        return 0;
    }

    /**
     * The config is saved even when the id was already present. The scan for newly listed blocks
     * runs only when a player executes the command, centred on that player's position. From the
     * console the block is listed, but nothing nearby is scheduled until an event reaches it.
     */
    private static int addBlock(class_2168 source, class_2248 block) {
        class_2960 id = class_7923.field_41175.method_10221(block);
        GravityConfig config = GravityConfig.get();
        boolean changed = config.addGravityBlock(id);
        GravityConfig.save();
        if (changed) {
            class_3222 player = source.method_44023();
            if (player != null) GravityManager.onBlockAdded(source.method_9225(), player.method_24515(), id);
        }
        String idText = id.toString();
        source.method_9226(() -> class_2561.method_43469(changed
                        ? "dorredex.command.added"
                        : "dorredex.command.already_present", idText), true);
        GravityNetworking.syncAll(source.method_9211());
        return changed ? 1 : 0;
    }

    /**
     * Blocks already queued under a removed id stay in GravityManager's pending queue. They still
     * do not fall, because tickWorld rechecks shouldFall, and shouldFall rejects unlisted ids.
     */
    private static int removeBlock(class_2168 source, class_2248 block) {
        class_2960 id = class_7923.field_41175.method_10221(block);
        GravityConfig config = GravityConfig.get();
        boolean changed = config.removeGravityBlock(id);
        GravityConfig.save();
        String idText = id.toString();
        source.method_9226(() -> class_2561.method_43469(changed
                        ? "dorredex.command.removed"
                        : "dorredex.command.not_in_list", idText), true);
        GravityNetworking.syncAll(source.method_9211());
        return changed ? 1 : 0;
    }

    /**
     * The result is the list size, so an empty list returns 0 along with the list_empty message.
     */
    private static int list(class_2168 source) {
        List<String> blocks = GravityConfig.get().sortedDorreDex();
        if (blocks.isEmpty()) {
            source.method_9226(() -> class_2561.method_43471("dorredex.command.list_empty"), false);
        } else {
            String values = String.join(", ", blocks);
            source.method_9226(() -> class_2561.method_43469("dorredex.command.list", blocks.size(), values), false);
        }
        return blocks.size();
    }

    /**
     * Empties the whole list and every dimension's pending queue. The result is the number of
     * entries removed, as reported by clearDorreDex.
     */
    private static int clear(class_2168 source) {
        GravityConfig config = GravityConfig.get();
        int count = config.clearDorreDex();
        GravityConfig.save();
        GravityManager.clearServer(source.method_9211());
        source.method_9226(() -> class_2561.method_43469("dorredex.command.cleared", count), true);
        GravityNetworking.syncAll(source.method_9211());
        return count;
    }
}
