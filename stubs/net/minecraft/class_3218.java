// Stand-in for the game's ServerLevel: blocks, block entities, falling blocks and game time.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    static final class_2680 AIR = class_7923.field_41175.state("air");
    private final MinecraftServer server;
    private final class_5321<class_1937> key;
    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    private final Map<class_2338, class_2586> blockEntities = new HashMap<>();
    public final List<class_1540> falling = new ArrayList<>();
    public long time;

    public class_3218(MinecraftServer server, String dimension) {
        this.server = server;
        this.key = new class_5321<>(class_2960.method_12829(dimension));
    }

    public MinecraftServer method_8503() {
        return server;
    }

    public class_5321<class_1937> method_27983() {
        return key;
    }

    public long method_75260() {
        return time;
    }

    public class_7923.Blocks method_30349() {
        return class_7923.field_41175;
    }

    public boolean method_31606(class_2338 pos) {
        // The overworld's default range is fixed here for every dimension; the game reads each
        // level's own height limits.
        return pos.y() < -64 || pos.y() > 319;
    }

    public boolean method_8477(class_2338 pos) {
        return !method_31606(pos);
    }

    public class_2680 method_8320(class_2338 pos) {
        // Unset positions read as air, even outside the build height, where the game gives void
        // air.
        return blocks.getOrDefault(pos, AIR);
    }

    public class_2586 method_8321(class_2338 pos) {
        return blockEntities.get(pos);
    }

    /** Stores the state, then updates the six neighbours as the game does. */
    public void setBlock(class_2338 pos, class_2680 state) {
        blocks.put(pos, state);
        if (state.method_26204().hasBlockEntity) {
            blockEntities.put(pos, new class_2586());
        } else {
            blockEntities.remove(pos);
        }
        for (int[] d : new int[][] {{0, -1, 0}, {0, 1, 0}, {-1, 0, 0}, {1, 0, 0}, {0, 0, -1}, {0, 0, 1}}) {
            method_8492(pos.method_10069(d[0], d[1], d[2]), state.method_26204(), null);
        }
    }

    /** The neighbour update that ServerLevelMixin hooks. */
    public void method_8492(class_2338 pos, class_2248 sourceBlock, class_9904 orientation) {
    }
}
