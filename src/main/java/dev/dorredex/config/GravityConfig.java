/*
 * Holds one shared settings object that is saved as pretty-printed JSON to dorredex.json in the
 * Fabric config directory. load replaces that object from disk and save writes it back, and both
 * run normalize first so clamped values and cleaned ids reach the file. The public string sets are
 * what gets stored. The transient id sets are lookup caches built from them, and addGravityBlock,
 * removeGravityBlock and clearDorreDex change both in step. Per-world switches in worldEnabled,
 * keyed by worldKey, override the global enabled flag.
 */
package dev.dorredex.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2960;
import net.minecraft.class_3218;

public final class GravityConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path PATH = FabricLoader.getInstance().getConfigDir().resolve("dorredex.json");

    public boolean enabled = true;
    public int fallDelay = 2;
    public boolean damageEntities = false;
    public boolean ignoreBlockEntities = true;
    public int maxBlocksPerTick = 128;
    public boolean debug = false;
    public Set<String> dorreDex = new LinkedHashSet<>();
    public Set<String> blacklist = new LinkedHashSet<>(List.of("minecraft:bedrock", "minecraft:barrier"));
    public Map<String, Boolean> worldEnabled = new LinkedHashMap<>();

    /**
     * Gson skips transient fields, so these caches are never written and must be rebuilt from
     * dorreDex and blacklist after every load.
     */
    private transient Set<class_2960> gravityBlockIds = new HashSet<>();
    private transient Set<class_2960> blacklistIds = new HashSet<>();

    /**
     * load assigns a new object here, so a reference taken from get before a reload keeps pointing
     * at the old settings.
     */
    private static GravityConfig INSTANCE = new GravityConfig();

    private GravityConfig() {
        rebuildCaches();
    }

    public static GravityConfig get() {
        return INSTANCE;
    }

    public static synchronized void load() {
        // When the file is missing, the defaults are written out so a fresh file appears on first
        // run.
        if (!Files.exists(PATH)) {
            INSTANCE = new GravityConfig();
            save();
            return;
        }

        try {
            String json = Files.readString(PATH, StandardCharsets.UTF_8);
            GravityConfig loaded = GSON.fromJson(json, GravityConfig.class);
            // Gson returns null for empty input, so an empty file falls back to defaults instead
            // of failing.
            INSTANCE = loaded == null ? new GravityConfig() : loaded;
            // Gson fills the fields after the constructor has built caches from the defaults, so
            // normalize must rebuild them from the loaded sets.
            INSTANCE.normalize();
            // Saving again stores the cleaned values, for example maxBlocksPerTick 10000 is
            // rewritten as 4096.
            save();
        } catch (IOException | RuntimeException exception) {
            try {
                Path backup = PATH.resolveSibling("dorredex.json.broken");
                Files.copy(PATH, backup, StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException ignored) {
            }
            INSTANCE = new GravityConfig();
            save();
        }
    }

    /**
     * An IOException comes back as a RuntimeException, which also escapes from load because load
     * calls this method.
     */
    public static synchronized void save() {
        INSTANCE.normalize();
        try {
            Files.createDirectories(PATH.getParent());
            Files.writeString(PATH, GSON.toJson(INSTANCE), StandardCharsets.UTF_8);
        } catch (IOException exception) {
            throw new RuntimeException("Unable to save " + PATH, exception);
        }
    }

    private void normalize() {
        fallDelay = Math.max(0, fallDelay);
        // Clamps to the range 1 to 4096, so 0 becomes 1 and 5000 becomes 4096.
        maxBlocksPerTick = Math.max(1, Math.min(maxBlocksPerTick, 4096));
        // Null fields can come from JSON that sets them to null or leaves out a field whose
        // default was dropped.
        if (dorreDex == null) {
            dorreDex = new LinkedHashSet<>();
        }
        if (blacklist == null) {
            blacklist = new LinkedHashSet<>();
        }
        if (worldEnabled == null) {
            worldEnabled = new LinkedHashMap<>();
        }

        // Entries for which method_12829 gives null are dropped. The rest are stored in their
        // toString form, so spellings with the same result merge into one entry, kept in
        // first-seen order.
        dorreDex = normalizeIds(dorreDex);
        blacklist = normalizeIds(blacklist);
        rebuildCaches();
    }

    private static Set<String> normalizeIds(Set<String> input) {
        Set<String> output = new LinkedHashSet<>();
        for (String entry : input) {
            class_2960 id = class_2960.method_12829(entry);
            if (id != null) {
                output.add(id.toString());
            }
        }
        return output;
    }

    private void rebuildCaches() {
        // New sets replace the old ones, so ids removed from the string sets do not linger.
        gravityBlockIds = new HashSet<>();
        blacklistIds = new HashSet<>();
        if (dorreDex != null) {
            for (String entry : dorreDex) {
                class_2960 id = class_2960.method_12829(entry);
                if (id != null) {
                    gravityBlockIds.add(id);
                }
            }
        }
        if (blacklist != null) {
            for (String entry : blacklist) {
                class_2960 id = class_2960.method_12829(entry);
                if (id != null) {
                    blacklistIds.add(id);
                }
            }
        }
    }

    public boolean isEnabled(class_3218 level) {
        // A per-world entry wins, and worlds without one follow the global enabled flag.
        return worldEnabled.getOrDefault(worldKey(level), this.enabled);
    }

    /**
     * Stores an explicit value even when it matches the global flag, and nothing is written to
     * disk until save runs.
     */
    public boolean toggle(class_3218 level) {
        String key = worldKey(level);
        boolean next = !isEnabled(level);
        worldEnabled.put(key, next);
        return next;
    }

    public static String worldKey(class_3218 level) {
        // Entries in worldEnabled only match if they use exactly the string this chain returns.
        return level.method_8503().method_27728().method_150();
    }

    public boolean containsGravityBlock(class_2960 id) {
        return gravityBlockIds.contains(id);
    }

    public boolean isBlacklisted(class_2960 id) {
        return blacklistIds.contains(id);
    }

    /**
     * The cache decides whether anything changed. The string set gets id.toString(), which matches
     * the form normalize writes.
     */
    public boolean addGravityBlock(class_2960 id) {
        boolean changed = gravityBlockIds.add(id);
        if (changed) {
            dorreDex.add(id.toString());
        }
        return changed;
    }

    public boolean removeGravityBlock(class_2960 id) {
        boolean changed = gravityBlockIds.remove(id);
        if (changed) {
            dorreDex.remove(id.toString());
        }
        return changed;
    }

    public int clearDorreDex() {
        // The size is read before clearing so the caller gets the number removed. The blacklist is
        // left alone.
        int count = gravityBlockIds.size();
        gravityBlockIds.clear();
        dorreDex.clear();
        return count;
    }

    public List<String> sortedDorreDex() {
        // Returns a sorted copy, so changing the list does not change the config.
        List<String> result = new ArrayList<>(dorreDex);
        result.sort(String::compareTo);
        return result;
    }

    public List<String> sortedBlacklist() {
        List<String> result = new ArrayList<>(blacklist);
        result.sort(String::compareTo);
        return result;
    }
}
