/*
 * Makes listed blocks fall after a delay once nothing holds them up. Event hooks test each
 * candidate with shouldFall and queue it in PENDING, which is static per-dimension state shared by
 * every caller. tickWorld runs at the end of each world tick; it drains due entries, rechecks them
 * and spawns falling entities. Each spawn then rechecks the block above, so stacked blocks can
 * follow one after another.
 */
package dev.dorredex;

import dev.dorredex.config.GravityConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1540;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

public final class GravityManager {
    // Per dimension: packed block position -> game time at which it is due to fall
    private static final Map<class_5321<class_1937>, LinkedHashMap<Long, Long>> PENDING = new HashMap<>();
    /**
     * A radius of 8 gives a 17×17×17 cube, which is 4913 positions per onBlockAdded call.
     */
    private static final int ADD_SCAN_RADIUS = 8;

    private GravityManager() {
    }

    /**
     * The first failing check logs its reason and returns false. A true result needs all of the
     * following: enabled in this level; listed; not blacklisted; position loaded; state not air;
     * the position below passing the same check the hooks use and loaded; the state below either
     * air or passing method_45474; and no block entity when ignoreBlockEntities is set.
     */
    public static boolean shouldFall(class_3218 level, class_2338 pos, class_2680 state) {
        GravityConfig config = GravityConfig.get();
        if (!config.isEnabled(level)) {
            debug(level, pos, state, "disabled");
            return false;
        }
        class_2960 blockId = class_7923.field_41175.method_10221(state.method_26204());
        if (!config.containsGravityBlock(blockId)) {
            debug(level, pos, state, "not in list");
            return false;
        }
        if (config.isBlacklisted(blockId)) {
            debug(level, pos, state, "blacklisted");
            return false;
        }
        if (!level.method_8477(pos)) {
            debug(level, pos, state, "position not loaded");
            return false;
        }
        if (state.method_26215()) {
            debug(level, pos, state, "air state");
            return false;
        }
        class_2338 belowPos = pos.method_10074();
        if (level.method_31606(belowPos) || !level.method_8477(belowPos)) {
            debug(level, pos, state, "supported below / below not loaded");
            return false;
        }
        class_2680 below = level.method_8320(belowPos);
        if (!below.method_26215() && !below.method_45474()) {
            debug(level, pos, state, "supported below");
            return false;
        }
        if (config.ignoreBlockEntities && level.method_8321(pos) != null) {
            debug(level, pos, state, "block entity ignored");
            return false;
        }
        debug(level, pos, state, "eligible; scheduling/falling");
        return true;
    }

    public static void onPlayerPlaced(class_3218 level, class_2338 pos) {
        class_2680 state = level.method_8320(pos);
        if (shouldFall(level, pos, state)) schedule(level, pos);
    }

    /**
     * Only the block directly above is considered, so a break at y=64 tests y=65.
     */
    public static void onSupportBroken(class_3218 level, class_2338 brokenPos) {
        class_2338 candidate = brokenPos.method_10084();
        if (level.method_31606(candidate) || !level.method_8477(candidate)) return;
        class_2680 state = level.method_8320(candidate);
        if (shouldFall(level, candidate, state)) schedule(level, candidate);
    }

    public static void onNeighborChanged(class_3218 level, class_2338 pos) {
        if (level.method_31606(pos) || !level.method_8477(pos)) return;
        class_2680 state = level.method_8320(pos);
        if (shouldFall(level, pos, state)) schedule(level, pos);
    }

    public static void onBlockAdded(class_3218 level, class_2338 center, class_2960 addedId) {
        for (int dx = -ADD_SCAN_RADIUS; dx <= ADD_SCAN_RADIUS; dx++) {
            for (int dy = -ADD_SCAN_RADIUS; dy <= ADD_SCAN_RADIUS; dy++) {
                for (int dz = -ADD_SCAN_RADIUS; dz <= ADD_SCAN_RADIUS; dz++) {
                    class_2338 pos = center.method_10069(dx, dy, dz);
                    if (level.method_31606(pos) || !level.method_8477(pos)) continue;
                    class_2680 state = level.method_8320(pos);
                    class_2960 id = class_7923.field_41175.method_10221(state.method_26204());
                    if (addedId.equals(id) && shouldFall(level, pos, state)) schedule(level, pos);
                }
            }
        }
    }

    /**
     * The due time is the level time plus fallDelay, for example 1000 + 20 = 1020. If the position
     * is already queued, merging with Math::min keeps the earlier time, so scheduling it again
     * never postpones a fall.
     */
    private static void schedule(class_3218 level, class_2338 pos) {
        GravityConfig config = GravityConfig.get();
        long due = level.method_75260() + config.fallDelay;
        PENDING.computeIfAbsent(level.method_27983(), ignored -> new LinkedHashMap<>()).merge(pos.method_10063(), due, Math::min);
    }

    public static void clearWorld(class_3218 level) {
        PENDING.remove(level.method_27983());
    }

    public static void clearServer(MinecraftServer server) {
        for (class_3218 level : server.method_3738()) clearWorld(level);
    }

    /**
     * Each call takes at most maxBlocksPerTick due entries, scanning in insertion order; entries
     * that are not yet due are skipped but kept. For example, with a cap of 2 at time 50, the
     * queue A@50, B@60, C@45, D@50 yields A and C, and D waits for a later tick.
     */
    public static void tickWorld(class_3218 level) {
        GravityConfig config = GravityConfig.get();
        LinkedHashMap<Long, Long> queue = PENDING.get(level.method_27983());
        if (queue == null || queue.isEmpty()) return;
        long now = level.method_75260();
        List<Long> duePositions = new ArrayList<>(Math.min(config.maxBlocksPerTick, queue.size()));
        Iterator<Map.Entry<Long, Long>> iterator = queue.entrySet().iterator();
        while (iterator.hasNext() && duePositions.size() < config.maxBlocksPerTick) {
            Map.Entry<Long, Long> entry = iterator.next();
            // Due entries are removed during the scan, before any spawn happens, because
            // spawnFalling can schedule new entries into this same map.
            if (entry.getValue() <= now) {
                duePositions.add(entry.getKey());
                iterator.remove();
            }
        }
        for (long packedPos : duePositions) {
            class_2338 pos = class_2338.method_10092(packedPos);
            if (level.method_31606(pos) || !level.method_8477(pos)) continue;
            class_2680 state = level.method_8320(pos);
            // The world may have changed since the position was scheduled, so eligibility is
            // tested again.
            if (!shouldFall(level, pos, state)) continue;
            spawnFalling(level, pos, state);
        }
        // An emptied queue is dropped so the next tick returns early. It is kept when spawns have
        // queued new positions.
        if (queue.isEmpty()) PENDING.remove(level.method_27983());
    }

    /**
     * Block-entity data is read from pos before the falling entity is created there, and is then
     * attached to that entity. Afterwards onSupportBroken tests the block above pos, so a stack
     * can keep falling, one block per fallDelay.
     */
    private static void spawnFalling(class_3218 level, class_2338 pos, class_2680 state) {
        if (!shouldFall(level, pos, state)) return;
        GravityConfig config = GravityConfig.get();
        class_2586 blockEntity = level.method_8321(pos);
        class_2487 savedBlockEntityData = blockEntity == null ? null : blockEntity.method_38244(level.method_30349());
        class_1540 falling = class_1540.method_40005(level, pos, state);
        falling.field_7193 = true;
        if (savedBlockEntityData != null) falling.field_7194 = savedBlockEntityData;
        if (config.damageEntities) falling.method_6965(2.0F, 40);
        onSupportBroken(level, pos);
    }

    /**
     * Logs only when the config's debug flag is on, recording the block id, position, dimension
     * and reason.
     */
    private static void debug(class_3218 level, class_2338 pos, class_2680 state, String reason) {
        if (!GravityConfig.get().debug) return;
        class_2960 id = class_7923.field_41175.method_10221(state.method_26204());
        DorreDex.LOGGER.info("[Gravity Blocks] {} at {} in {}: {}", id, pos, level.method_27983().method_29177(), reason);
    }
}
