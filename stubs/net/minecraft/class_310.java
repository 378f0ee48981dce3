// Stand-in for the game's client: the player it plays, the open screen and the window size.
package net.minecraft;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

public final class class_310 {
    public static final class_310 INSTANCE = new class_310();
    public class_3222 field_1724;
    public class_437 field_1755;
    public int width = 320;
    public int height = 240;

    private class_310() {
    }

    public void play(class_3222 player) {
        if (field_1724 != null) {
            field_1724.client = null;
        }
        field_1724 = player;
        player.client = this;
    }

    /**
     * The old screen is not told it was removed, unlike the game's setScreen.
     */
    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) {
            screen.init(this, width, height);
        }
    }

    public void tick() {
        ClientTickEvents.END_CLIENT_TICK.invoker().accept(this);
    }
}
