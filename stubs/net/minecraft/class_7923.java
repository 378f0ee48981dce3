// Stand-in for the game's built-in registries: a block registry of a few vanilla blocks.
package net.minecraft;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class class_7923 {
    public static final Blocks field_41175 = new Blocks();

    private class_7923() {
    }

    public static final class Blocks {
        private final Map<class_2960, class_2248> blocks = new HashMap<>();
        private final Map<class_2248, class_2960> ids = new HashMap<>();

        private Blocks() {
            for (String name : List.of("air", "stone", "dirt", "sand", "gravel", "cobblestone", "bedrock", "barrier", "water", "chest")) {
                boolean air = name.equals("air");
                class_2248 block = new class_2248(air, air || name.equals("water"), name.equals("chest"));
                blocks.put(class_2960.method_60655("minecraft", name), block);
                ids.put(block, class_2960.method_60655("minecraft", name));
            }
        }

        public boolean method_10250(class_2960 id) {
            return blocks.containsKey(id);
        }

        public class_2960 method_10221(class_2248 block) {
            return ids.get(block);
        }

        /**
         * An unknown id gives null here, while the game's block registry falls back to air.
         */
        public class_2248 get(class_2960 id) {
            return blocks.get(id);
        }

        public class_2680 state(String id) {
            return get(class_2960.method_12829(id)).defaultState();
        }
    }
}
