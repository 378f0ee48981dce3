// Stand-in for Fabric Loader: the config folder under the game directory and the one mod, read from fabric.mod.json.
package net.fabricmc.loader.api;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Optional;

import net.fabricmc.loader.api.metadata.ModMetadata;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private final JsonObject modJson;

    private FabricLoader() {
        try (Reader reader = new InputStreamReader(FabricLoader.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            modJson = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (Exception exception) {
            throw new IllegalStateException("Cannot read fabric.mod.json", exception);
        }
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /** The game directory is the working directory. */
    public Path getConfigDir() {
        return Path.of("config").toAbsolutePath();
    }

    public JsonObject modJson() {
        return modJson;
    }

    public Optional<ModContainer> getModContainer(String id) {
        ModMetadata metadata = new ModMetadata(modJson);
        // Any other id, such as minecraft or fabricloader, gives empty here, though Fabric Loader
        // lists those as mods.
        return metadata.getId().equals(id) ? Optional.of(new ModContainer(metadata)) : Optional.empty();
    }
}
