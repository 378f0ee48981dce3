/*
 * Holds the latest settings snapshot from the server in one static field, which apply replaces and
 * GravityScreen reads through get. Until the first packet arrives, get returns the local defaults,
 * which have editing turned off.
 */
package dev.dorredex.client;

import com.google.gson.Gson;

import dev.dorredex.network.GravityStateSnapshot;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class GravityClientState {
    private static final Gson GSON = new Gson();
    private static GravityStateSnapshot state = defaults();

    private GravityClientState() {
    }

    public static void apply(String json) {
        // Gson returns null for empty input, which falls back to the defaults below.
        GravityStateSnapshot decoded = GSON.fromJson(json, GravityStateSnapshot.class);
        if (decoded == null) {
            decoded = defaults();
        }
        // Only the two lists are patched, so callers can iterate them without null checks.
        if (decoded.dorreDex == null) {
            decoded.dorreDex = List.of();
        }
        if (decoded.blacklist == null) {
            decoded.blacklist = List.of();
        }
        // The snapshot is swapped in one assignment, so readers see either the old object or the
        // new one.
        state = decoded;
    }

    public static GravityStateSnapshot get() {
        return state;
    }

    private static GravityStateSnapshot defaults() {
        GravityStateSnapshot value = new GravityStateSnapshot();
        value.enabled = true;
        value.dorreDex = List.of();
        value.blacklist = List.of("minecraft:bedrock", "minecraft:barrier");
        value.fallDelay = 2;
        value.damageEntities = false;
        value.ignoreBlockEntities = true;
        value.maxBlocksPerTick = 128;
        value.debug = false;
        // Keeps the screen read-only until the server reports that the player may edit.
        value.canEdit = false;
        return value;
    }
}
