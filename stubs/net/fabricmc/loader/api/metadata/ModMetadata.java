// Stand-in for Fabric Loader's ModMetadata: id, licence and authors from fabric.mod.json.
package net.fabricmc.loader.api.metadata;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class ModMetadata {
    private final JsonObject json;

    public ModMetadata(JsonObject json) {
        this.json = json;
    }

    public String getId() {
        return json.get("id").getAsString();
    }

    /**
     * Fabric Loader gives a collection of licences here; this stub gives one string.
     */
    public String getLicense() {
        return json.get("license").getAsString();
    }

    public Collection<Person> getAuthors() {
        List<Person> authors = new ArrayList<>();
        for (JsonElement author : json.getAsJsonArray("authors")) {
            authors.add(author::getAsString);
        }
        return authors;
    }
}
