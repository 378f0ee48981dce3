// Stand-in for the game's Component: a translatable key with arguments, read through the mod's lang file.
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

public final class class_2561 {
    private static final Map<String, String> LANGUAGE = load();
    private final String key;
    private final Object[] args;

    private class_2561(String key, Object[] args) {
        this.key = key;
        this.args = args;
    }

    public static class_2561 method_43471(String key) {
        return new class_2561(key, new Object[0]);
    }

    public static class_2561 method_43469(String key, Object... args) {
        return new class_2561(key, args);
    }

    /** The text as the game shows it; a key with no entry reads as the key. */
    @Override
    public String toString() {
        // The game's Component.toString gives a debug form, not this text; getString gives the
        // text there.
        String format = LANGUAGE.get(key);
        return format == null ? key : String.format(format, Arrays.stream(args).map(String::valueOf).toArray());
    }

    private static Map<String, String> load() {
        try (Reader reader = new InputStreamReader(class_2561.class.getResourceAsStream("/assets/dorredex/lang/en_us.json"), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, new TypeToken<Map<String, String>>() { }.getType());
        } catch (Exception exception) {
            throw new IllegalStateException("Cannot read the language file", exception);
        }
    }
}
