/*
 * Drives the client side of the gravity feature through TestGame's shared client. Key mappings are
 * looked up in KeyBindingHelper.REGISTERED, clicked, and then handled by CLIENT.tick().
 * GravityScreen is worked by pressing its buttons, typing into its text box and rendering it into
 * a class_332 that keeps every string drawn. Each test method gets its own TestGame, which resets
 * the settings and closes any open screen, so no result carries over from an earlier test.
 */
package dev.dorredex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.dorredex.client.GravityScreen;
import dev.dorredex.config.GravityConfig;

import java.util.List;
import java.util.stream.Collectors;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class ClientTest {
    /**
     * JUnit builds a new test instance for every test method, so each test starts from a fresh
     * TestGame with default settings and the client playing the game master.
     */
    private final TestGame game = new TestGame();

    /**
     * Returns the first registered mapping bound to the given GLFW key code; orElseThrow raises
     * NoSuchElementException when no mapping uses that code.
     */
    private static class_304 key(int code) {
        return KeyBindingHelper.REGISTERED.stream().filter(mapping -> mapping.key == code).findFirst().orElseThrow();
    }

    /**
     * The H click only takes effect on the following tick; the cast yields null when no screen
     * opened and throws ClassCastException when a different screen did.
     */
    private static GravityScreen openScreen() {
        key(GLFW.GLFW_KEY_H).click();
        TestGame.CLIENT.tick();
        return (GravityScreen) TestGame.CLIENT.field_1755;
    }

    private static List<class_4185> buttons(class_437 screen) {
        return screen.widgets.stream().filter(class_4185.class::isInstance).map(class_4185.class::cast).collect(Collectors.toList());
    }

    /**
     * Labels are compared as the plain text of message.toString(), and a label that is not on
     * screen throws NoSuchElementException.
     */
    private static class_4185 button(class_437 screen, String label) {
        return buttons(screen).stream().filter(button -> button.message.toString().equals(label)).findFirst().orElseThrow();
    }

    /**
     * Keeps widget order, which is the order the assertions expect the ids in.
     */
    private static List<String> removeLabels(class_437 screen) {
        return buttons(screen).stream().map(button -> button.message.toString()).filter(label -> label.startsWith("Remove ")).collect(Collectors.toList());
    }

    /**
     * One render pass with every numeric argument zero; the fresh class_332 holds only what this
     * pass drew.
     */
    private static List<String> drawn(class_437 screen) {
        class_332 graphics = new class_332();
        screen.method_25394(graphics, 0, 0, 0);
        return graphics.drawn;
    }

    @Test
    void keysSendTheirActions() {
        // Gravity starts enabled, so the first G click plus a tick turns it off.
        key(GLFW.GLFW_KEY_G).click();
        TestGame.CLIENT.tick();
        assertFalse(GravityConfig.get().isEnabled(game.level));
        // Two clicks before a single tick still act twice, which gives the three action-bar
        // messages checked below.
        key(GLFW.GLFW_KEY_G).click();
        key(GLFW.GLFW_KEY_G).click();
        TestGame.CLIENT.tick();
        assertEquals(List.of("Gravity Blocks: off", "Gravity Blocks: on", "Gravity Blocks: off"), game.op.actionBar);
        assertInstanceOf(GravityScreen.class, openScreen());

        // With no local player the tick consumes the click without sending anything: method_1436
        // is false afterwards and no fourth message appears.
        TestGame.CLIENT.field_1724 = null;
        key(GLFW.GLFW_KEY_G).click();
        TestGame.CLIENT.tick();
        assertFalse(key(GLFW.GLFW_KEY_G).method_1436());
        assertEquals(3, game.op.actionBar.size());
    }

    @Test
    void screenPagesRemovesAndAdds() {
        // Seven ids at three per page: sorted, page 1 is chest, cobblestone and dirt, page 2 is
        // gravel, sand and stone, and page 3 holds water alone, hence "Page 1 / 3".
        for (String id : List.of("stone", "dirt", "sand", "gravel", "cobblestone", "water", "chest")) TestGame.list("minecraft:" + id);
        GravityScreen screen = openScreen();
        assertEquals(List.of("Remove minecraft:chest", "Remove minecraft:cobblestone", "Remove minecraft:dirt"), removeLabels(screen));
        assertTrue(drawn(screen).contains("Page 1 / 3"));
        // field_22763 false means the button is inactive: Previous on the first page, and Next on
        // the last.
        assertFalse(button(screen, "Previous").field_22763);
        button(screen, "Next").press();
        button(screen, "Next").press();
        assertEquals(List.of("Remove minecraft:water"), removeLabels(screen));
        assertTrue(drawn(screen).contains("Page 3 / 3"));
        assertFalse(button(screen, "Next").field_22763);
        button(screen, "Previous").press();
        // Back on page 2, removing sand reflows the list, so water moves up from page 3 to sit
        // beside gravel and stone.
        button(screen, "Remove minecraft:sand").press();
        assertFalse(game.listed().contains("minecraft:sand"));
        assertEquals(List.of("Remove minecraft:gravel", "Remove minecraft:stone", "Remove minecraft:water"), removeLabels(screen));

        class_342 box = (class_342) screen.widgets.stream().filter(class_342.class::isInstance).findFirst().orElseThrow();
        int messages = game.op.chat.size();
        // Blank input adds nothing and produces no chat message, so the count taken just before
        // stays the same.
        box.type("   ");
        button(screen, "Add").press();
        assertEquals(messages, game.op.chat.size());
        box.type("minecraft:sand");
        button(screen, "Add").press();
        assertTrue(game.listed().contains("minecraft:sand"));
    }

    @Test
    void screenFollowsStateAndPermissions() {
        GravityScreen screen = openScreen();
        // The toggle's label follows the state: pressing "Gravity: on" relabels it "Gravity: off",
        // and pressing that turns gravity back on.
        button(screen, "Gravity: on").press();
        button(screen, "Gravity: off").press();
        List<String> drawn = drawn(screen);
        assertTrue(drawn.contains("No gravity blocks yet."));
        // The settings line shows the defaults that GravityConfig.load() writes for a new settings
        // file.
        assertTrue(drawn.contains("Delay 2 ticks, hurts entities: no, ignores block entities: yes, max 128 a tick, debug: no"));
        // No drawn text may contain a raw "dorredex." key; if one does, the failure message lists
        // everything drawn.
        assertTrue(drawn.stream().noneMatch(text -> text.contains("dorredex.")), drawn::toString);
        button(screen, "Close").press();
        assertNull(TestGame.CLIENT.field_1755);

        // The client now plays the plain player (permission level 0), so the reopened screen is
        // read-only: its edit buttons are inactive and no text box is editable.
        TestGame.CLIENT.play(game.player);
        screen = openScreen();
        assertTrue(drawn(screen).contains("Read only: only game masters can edit the list."));
        assertFalse(button(screen, "Add held block").field_22763);
        assertFalse(button(screen, "Add").field_22763);
        assertTrue(screen.widgets.stream().filter(class_342.class::isInstance).noneMatch(box -> ((class_342) box).editable));
    }
}
