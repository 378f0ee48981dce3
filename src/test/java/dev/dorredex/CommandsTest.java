/*
 * Runs /gravity subcommands through TestGame.run as the game master (op, level 2), the plain
 * player (level 0) or the console. Each test checks the last feedback line, the resulting list and
 * the settings file written to disk.
 */
package dev.dorredex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.class_1792;
import net.minecraft.class_1799;

import org.junit.jupiter.api.Test;

class CommandsTest {
    private final TestGame game = new TestGame();

    @Test
    void toggleFlipsThisSavesFlag() throws Exception {
        // A plain player may toggle and also gets the new state on its action bar; the change is
        // written to the file at once, and the console can toggle it back.
        assertEquals("Gravity Blocks disabled in this world.", game.run(game.player.method_64396(), "gravity toggle"));
        assertEquals("Gravity Blocks: off", TestGame.last(game.player.actionBar));
        assertTrue(Files.readString(TestGame.CONFIG).contains("\"world\": false"));
        assertEquals("Gravity Blocks enabled in this world.", game.run(game.console, "gravity toggle"));
        assertTrue(Files.readString(TestGame.CONFIG).contains("\"world\": true"));
    }

    @Test
    void guiFromTheConsoleFails() throws Exception {
        // Opening the screen needs a player, so the console gets a refusal message rather than an
        // exception.
        assertEquals("Only a player can open the Gravity screen.", game.run(game.console, "gravity gui"));
    }

    @Test
    void addHeldTakesTheBlockInHand() throws Exception {
        game.op.hand = TestGame.held("minecraft:sand");
        assertEquals("Added minecraft:sand to the gravity list.", game.run(game.op.method_64396(), "gravity add held"));
        // A plain class_1792 is not a block item, so the held-block check refuses it.
        game.op.hand = new class_1799(new class_1792());
        assertEquals("Hold a block in your main hand.", game.run(game.op.method_64396(), "gravity add held"));
        // The console has no hand, so add held is refused for it; only the sand from the first
        // call ends up listed.
        assertEquals("Only a player can add the held block.", game.run(game.console, "gravity add held"));
        assertEquals(List.of("minecraft:sand"), game.listed());
    }

    @Test
    void addBlockIsForGameMastersAndKnownIds() throws Exception {
        assertEquals("Added minecraft:stone to the gravity list.", game.run(game.op.method_64396(), "gravity add minecraft:stone"));
        // A bare "stone" resolves to minecraft:stone, so the console gets the duplicate message.
        assertEquals("minecraft:stone is already on the gravity list.", game.run(game.console, "gravity add stone"));
        // A plain player and an unknown id both fail while the command is parsed, before anything
        // is added, so only stone stays listed.
        assertThrows(CommandSyntaxException.class, () -> game.run(game.player.method_64396(), "gravity add minecraft:sand"));
        assertThrows(CommandSyntaxException.class, () -> game.run(game.op.method_64396(), "gravity add minecraft:no_such_block"));
        assertEquals(List.of("minecraft:stone"), game.listed());
    }

    @Test
    void removeTakesAnIdOffTheList() throws Exception {
        TestGame.list("minecraft:dirt");
        assertEquals("Removed minecraft:dirt from the gravity list.", game.run(game.console, "gravity remove minecraft:dirt"));
        // Removing an id that is not listed reports that fact instead of failing.
        assertEquals("minecraft:dirt is not on the gravity list.", game.run(game.console, "gravity remove minecraft:dirt"));
    }

    @Test
    void listShowsSortedIdsWithTheirCount() throws Exception {
        assertEquals("The gravity list is empty.", game.run(game.player.method_64396(), "gravity list"));
        TestGame.list("minecraft:sand");
        TestGame.list("minecraft:gravel");
        // Ids come out sorted, with gravel before sand although sand was added first, and the
        // count appears in parentheses.
        assertEquals("Gravity blocks (2): minecraft:gravel, minecraft:sand", game.run(game.player.method_64396(), "gravity list"));
    }

    @Test
    void clearEmptiesTheList() throws Exception {
        TestGame.list("minecraft:sand");
        TestGame.list("minecraft:gravel");
        // Clear reports how many ids it removed and writes an empty dorreDex array to the file.
        assertEquals("Cleared 2 blocks from the gravity list.", game.run(game.console, "gravity clear"));
        assertEquals(List.of(), game.listed());
        assertTrue(Files.readString(TestGame.CONFIG).contains("\"dorreDex\": []"));
    }
}
