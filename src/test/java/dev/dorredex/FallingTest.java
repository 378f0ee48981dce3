/*
 * Drives GravityManager through TestGame's server ticks and uses level.falling to record each
 * block that turned into a falling entity (class_1540), in the order they appeared. A block gets
 * queued by being placed, by losing its support, by a neighbour update or by the add command's
 * nearby scan. It falls once the fall delay has passed, and the settings decide which blocks may
 * fall and how many fall per tick.
 */
package dev.dorredex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.dorredex.config.GravityConfig;

import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.class_1540;
import net.minecraft.class_2338;
import net.minecraft.class_3218;

import org.junit.jupiter.api.Test;

class FallingTest {
    private final TestGame game = new TestGame();
    private final class_3218 level = game.level;

    /**
     * Positions come back in spawn order, so the assertions check order as well as membership.
     */
    private List<class_2338> fallen() {
        return level.falling.stream().map(falling -> falling.pos).collect(Collectors.toList());
    }

    private boolean isAir(class_2338 pos) {
        return level.method_8320(pos).method_26215();
    }

    @Test
    void placedBlockFallsAfterTheDelay() {
        // Sand is listed before it is placed; the floating block falls, and the one resting on
        // stone stays.
        TestGame.list("minecraft:sand");
        game.op.hand = TestGame.held("minecraft:sand");
        class_2338 floating = new class_2338(0, 70, 0);
        class_2338 grounded = new class_2338(5, 65, 0);
        game.set(grounded.method_10074(), "minecraft:stone");
        assertTrue(game.op.place(floating));
        assertTrue(game.op.place(grounded));
        // With the default delay of 2, the block is still there after one tick and gone after the
        // second.
        game.ticks(1);
        assertFalse(isAir(floating));
        game.ticks(1);
        assertTrue(isAir(floating));
        assertEquals(List.of(floating), fallen());
        assertEquals(TestGame.state("minecraft:sand"), level.falling.get(0).state);
        assertFalse(isAir(grounded));
    }

    @Test
    void brokenSupportDropsTheColumnBottomFirst() {
        class_2338 support = new class_2338(0, 64, 0);
        game.set(support, "minecraft:stone");
        for (int y = 1; y <= 3; y++) game.set(support.method_10069(0, y, 0), "minecraft:sand");
        TestGame.list("minecraft:sand");
        // Breaking the stone leaves the whole sand column unsupported; six ticks drop all three
        // blocks, lowest first.
        game.op.breakBlock(support);
        game.ticks(6);
        assertEquals(List.of(support.method_10069(0, 1, 0), support.method_10069(0, 2, 0), support.method_10069(0, 3, 0)), fallen());
    }

    @Test
    void neighbourUpdateDropsAnUnsupportedBlock() {
        class_2338 support = new class_2338(0, 64, 0);
        game.set(support, "minecraft:stone");
        game.set(support.method_10084(), "minecraft:gravel");
        TestGame.list("minecraft:gravel");
        // Replacing the support with air is not a player break, so this fall comes through the
        // neighbour-update path.
        game.set(support, "minecraft:air");
        game.ticks(2);
        assertEquals(List.of(support.method_10084()), fallen());
    }

    @Test
    void rulesDecideWhatFallsAndHowMany() throws Exception {
        GravityConfig config = GravityConfig.get();
        TestGame.list("minecraft:bedrock");
        TestGame.list("minecraft:sand");
        TestGame.list("minecraft:chest");
        class_2338 floating = new class_2338(0, 70, 0);
        // Bedrock is on the default blacklist, so listing it does not make it fall.
        assertFalse(GravityManager.shouldFall(level, floating, TestGame.state("minecraft:bedrock")));
        assertTrue(GravityManager.shouldFall(level, floating, TestGame.state("minecraft:sand")));

        class_2338 chest = new class_2338(10, 70, 0);
        game.set(chest, "minecraft:chest");
        level.method_8321(chest).data.put("Items", "diamond");
        // With ignoreBlockEntities at its default of true, a chest that holds items stays put.
        assertFalse(GravityManager.shouldFall(level, chest, TestGame.state("minecraft:chest")));
        config.ignoreBlockEntities = false;
        config.damageEntities = true;
        // Placing stone beside the chest updates it, and after the delay the falling chest carries
        // the chest's data in field_7194 and hurts entities.
        game.set(chest.method_10069(1, 0, 0), "minecraft:stone");
        game.ticks(2);
        class_1540 fallingChest = level.falling.get(0);
        assertEquals("diamond", fallingChest.field_7194.get("Items"));
        assertTrue(fallingChest.hurtsEntities);

        // Three floating sand blocks are queued together with a cap of one per tick. On the delay
        // tick one falls, making 2 with the chest, and the next two ticks add one each, making 4.
        // Capped blocks therefore wait rather than being dropped.
        config.maxBlocksPerTick = 1;
        for (int x = 20; x <= 24; x += 2) {
            game.set(new class_2338(x, 70, 0), "minecraft:sand");
            game.set(new class_2338(x, 71, 0), "minecraft:stone");
        }
        game.ticks(2);
        assertEquals(2, level.falling.size());
        game.ticks(2);
        assertEquals(4, level.falling.size());

        // Toggling gravity off for this world makes shouldFall false even for a listed,
        // unsupported block.
        game.run(game.console, "gravity toggle");
        assertFalse(GravityManager.shouldFall(level, floating, TestGame.state("minecraft:sand")));
    }

    @Test
    void addScansNearbyAndClearOrToggleDropPending() throws Exception {
        // The add command scans around the player: it finds sand 3 blocks away but not sand 9
        // blocks away.
        class_2338 near = game.op.method_24515().method_10069(3, 5, 0);
        class_2338 far = game.op.method_24515().method_10069(9, 5, 0);
        game.set(near, "minecraft:sand");
        game.set(far, "minecraft:sand");
        game.run(game.op.method_64396(), "gravity add minecraft:sand");
        game.ticks(2);
        assertEquals(List.of(near), fallen());

        // The stone queues the far sand; clearing the list drops that pending fall, so listing
        // sand again before the ticks does not bring it back.
        game.set(far.method_10084(), "minecraft:stone");
        game.run(game.console, "gravity clear");
        TestGame.list("minecraft:sand");
        game.ticks(2);
        assertFalse(isAir(far));

        // In the same way, toggling off and on drops the fall that the dirt just queued.
        game.set(far.method_10084(), "minecraft:dirt");
        game.run(game.console, "gravity toggle");
        game.run(game.console, "gravity toggle");
        game.ticks(2);
        assertFalse(isAir(far));
    }
}
