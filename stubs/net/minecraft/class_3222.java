// Stand-in for the game's ServerPlayer: level, position, held stack, permission level and what it was shown.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.entity.event.v1.ServerEntityWorldChangeEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;

public class class_3222 {
    private class_3218 level;
    private final int permissionLevel;
    public class_2338 pos = new class_2338(0, 64, 0);
    public class_1799 hand = new class_1799(new class_1792());
    public final List<String> chat = new ArrayList<>();
    public final List<String> actionBar = new ArrayList<>();
    /** The client that plays this player, if any. */
    public class_310 client;

    public class_3222(class_3218 level, int permissionLevel) {
        this.level = level;
        this.permissionLevel = permissionLevel;
    }

    public class_3218 method_51469() {
        return level;
    }

    public class_2338 method_24515() {
        return pos;
    }

    public class_1799 method_6047() {
        return hand;
    }

    public void method_7353(class_2561 message, boolean overlay) {
        (overlay ? actionBar : chat).add(message.toString());
    }

    public class_2168 method_64396() {
        return new class_2168(level, this, permissionLevel);
    }

    /**
     * Only the level is swapped; the game also moves the player to its new position.
     */
    public void changeDimension(class_3218 destination) {
        class_3218 origin = level;
        level = destination;
        ServerEntityWorldChangeEvents.AFTER_PLAYER_CHANGE_WORLD.invoker().afterChangeWorld(this, origin, destination);
    }

    /**
     * Only the after-break event fires; Fabric API's before-break event, which can cancel, is
     * never raised here.
     */
    public void breakBlock(class_2338 at) {
        class_2680 state = level.method_8320(at);
        class_2586 blockEntity = level.method_8321(at);
        level.setBlock(at, class_3218.AIR);
        PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(level, this, at, state, blockEntity);
    }

    /** Places the held block as the game's BlockItem does; false when nothing was placed. */
    public boolean place(class_2338 at) {
        return hand.method_7909() instanceof class_1747 item
                && item.method_7708(new class_1750(level, at), item.method_7711().defaultState());
    }
}
