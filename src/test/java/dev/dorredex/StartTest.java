/*
 * Checks start-up: the launcher refuses to run past the ownership check. GravityConfig.load()
 * fills in defaults, clamps and cleans the values it reads, and moves an unparseable file aside,
 * writing the result back each time.
 */
package dev.dorredex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.dorredex.config.GravityConfig;

import java.nio.file.Files;
import java.util.List;

import net.fabricmc.loader.impl.Launcher;

import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void launcherStopsAtTheOwnershipGuard() {
        // The refusal is a SecurityException whose message names the signature resource that was
        // looked for.
        SecurityException refused = assertThrows(SecurityException.class, Launcher::launch);
        assertTrue(refused.getMessage().contains("/dorredex-ownership.sig"));
    }

    @Test
    void missingSettingsFileGetsDefaults() throws Exception {
        Files.deleteIfExists(TestGame.CONFIG);
        GravityConfig.load();
        JsonObject written = JsonParser.parseString(Files.readString(TestGame.CONFIG)).getAsJsonObject();
        // The defaults are a delay of 2, at most 128 blocks per tick, and a blacklist of bedrock
        // then barrier.
        assertEquals(2, written.get("fallDelay").getAsInt());
        assertEquals(128, written.get("maxBlocksPerTick").getAsInt());
        assertEquals("[\"minecraft:bedrock\",\"minecraft:barrier\"]", written.get("blacklist").toString());
    }

    @Test
    void settingsFileIsNormalizedAndWrittenBack() throws Exception {
        Files.createDirectories(TestGame.CONFIG.getParent());
        // Worked example: fallDelay -5 is raised to 0, maxBlocksPerTick 10000 is cut to 4096,
        // "stone" becomes minecraft:stone and merges with its duplicate, and "Not An Id!" is
        // dropped.
        Files.writeString(TestGame.CONFIG, "{\"fallDelay\": -5, \"maxBlocksPerTick\": 10000, \"dorreDex\": [\"stone\", \"minecraft:stone\", \"Not An Id!\"]}");
        GravityConfig.load();
        assertEquals(0, GravityConfig.get().fallDelay);
        assertEquals(4096, GravityConfig.get().maxBlocksPerTick);
        assertEquals(List.of("minecraft:stone"), GravityConfig.get().sortedDorreDex());
        String written = Files.readString(TestGame.CONFIG);
        assertTrue(written.contains("\"maxBlocksPerTick\": 4096"));
        assertTrue(written.contains("\"minecraft:stone\""));
        assertFalse(written.contains("Not An Id!"));
    }

    @Test
    void brokenSettingsFileIsKeptAsideAndDefaultsUsed() throws Exception {
        Files.createDirectories(TestGame.CONFIG.getParent());
        Files.writeString(TestGame.CONFIG, "{ \"fallDelay\": [");
        GravityConfig.load();
        // The broken text is kept byte for byte in dorredex.json.broken beside the settings file,
        // and a fresh default file takes its place.
        assertEquals("{ \"fallDelay\": [", Files.readString(TestGame.CONFIG.resolveSibling("dorredex.json.broken")));
        assertEquals(2, GravityConfig.get().fallDelay);
        assertTrue(Files.readString(TestGame.CONFIG).contains("\"fallDelay\": 2"));
    }
}
