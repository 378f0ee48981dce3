/*
 * Sends GravityActionPayloads from the client to the server through the ClientPlayNetworking
 * loopback, so each action runs as whichever player TestGame.CLIENT currently plays. Reads
 * GravityClientState to see what the server synced back. Permissions, list edits, settings and
 * screen requests are all decided at the server end.
 */
package dev.dorredex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.dorredex.client.GravityClientState;
import dev.dorredex.client.GravityScreen;
import dev.dorredex.config.GravityConfig;
import dev.dorredex.network.GravityActionPayload;

import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1792;
import net.minecraft.class_1799;

import org.junit.jupiter.api.Test;

class NetworkTest {
    private final TestGame game = new TestGame();

    /**
     * The payload goes out as the player the client plays at the moment of the call, so switching
     * CLIENT.play changes who is acting.
     */
    private static void send(String action, String value) {
        ClientPlayNetworking.send(new GravityActionPayload(action, value));
    }

    @Test
    void clientsHoldTheServersState() throws Exception {
        assertTrue(GravityClientState.get().canEdit);
        // The blacklist arrives sorted, although the settings file keeps it as bedrock then
        // barrier.
        assertEquals(List.of("minecraft:barrier", "minecraft:bedrock"), GravityClientState.get().blacklist);
        TestGame.CLIENT.play(game.player);
        // The world change fires TestGame's resync hook, so the client's state now reflects the
        // plain player, who may not edit.
        game.player.changeDimension(game.server.nether);
        assertFalse(GravityClientState.get().canEdit);
        // An edit by the game master is pushed to this client too, although it plays another
        // player.
        game.run(game.op.method_64396(), "gravity add minecraft:sand");
        assertEquals(List.of("minecraft:sand"), GravityClientState.get().dorreDex);
        assertEquals(128, GravityClientState.get().maxBlocksPerTick);
    }

    @Test
    void clientActionsActOnTheServer() {
        send("add_block", "minecraft:sand");
        assertEquals(List.of("minecraft:sand"), game.listed());
        // An invalid id gets a chat reply, and nothing is listed.
        send("add_block", "not_a_block");
        assertEquals("Unknown block: not_a_block", TestGame.last(game.op.chat));
        send("remove_block", "minecraft:sand");
        assertEquals(List.of(), game.listed());
        game.op.hand = TestGame.held("minecraft:gravel");
        send("add_held", "");
        // The held block is added, and the client's copy of the list is updated to match.
        assertEquals(List.of("minecraft:gravel"), GravityClientState.get().dorreDex);
        game.op.hand = new class_1799(new class_1792());
        send("add_held", "");
        assertEquals("Hold a block in your main hand.", TestGame.last(game.op.chat));
        send("clear", "");
        assertEquals(List.of(), game.listed());
        send("toggle", "");
        assertFalse(GravityConfig.get().isEnabled(game.level));
        assertEquals("Gravity Blocks: off", TestGame.last(game.op.actionBar));

        // The plain player's actions are refused with a chat message and leave the list unchanged.
        TestGame.CLIENT.play(game.player);
        send("add_block", "minecraft:sand");
        assertEquals("You do not have permission to edit the gravity list.", TestGame.last(game.player.chat));
        assertEquals(List.of(), game.listed());
    }

    @Test
    void guiRequestsOpenTheScreenOnThatPlayersClient() throws Exception {
        // The command makes the server open the screen on the client; after the screen is closed,
        // the request_gui action opens it again.
        game.server.runCommand(game.op.method_64396(), "gravity gui");
        assertInstanceOf(GravityScreen.class, TestGame.CLIENT.field_1755);
        TestGame.CLIENT.method_1507(null);
        send("request_gui", "");
        assertInstanceOf(GravityScreen.class, TestGame.CLIENT.field_1755);
    }

    @Test
    void overlongActionValueIsRefusedByItsCodec() {
        // A value of 513 characters is over the codec's limit, so send throws before the server
        // sees it.
        assertThrows(IllegalArgumentException.class, () -> send("add_block", "a".repeat(513)));
        assertEquals(List.of(), game.listed());
    }
}
