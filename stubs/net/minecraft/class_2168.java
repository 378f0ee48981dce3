// Stand-in for the game's CommandSourceStack: a player or the console, its permission level and the messages it received.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public final class class_2168 {
    private final class_3218 level;
    private final class_3222 player;
    private final int permissionLevel;
    /** A player's chat, or the console's own list. */
    public final List<String> messages;

    public class_2168(class_3218 level, class_3222 player, int permissionLevel) {
        this.level = level;
        this.player = player;
        this.permissionLevel = permissionLevel;
        this.messages = player == null ? new ArrayList<>() : player.chat;
    }

    public class_3218 method_9225() {
        return level;
    }

    public MinecraftServer method_9211() {
        return level.method_8503();
    }

    public class_3222 method_44023() {
        return player;
    }

    public class_3222 method_9207() throws CommandSyntaxException {
        if (player == null) {
            throw new CommandSyntaxException("A player is required to run this command here");
        }
        return player;
    }

    public int method_75037() {
        return permissionLevel;
    }

    /**
     * broadcastToOps is ignored here; in the game a true value also sends the message to other
     * operators.
     */
    public void method_9226(Supplier<class_2561> message, boolean broadcastToOps) {
        messages.add(message.get().toString());
    }

    public void method_9213(class_2561 message) {
        messages.add(message.toString());
    }
}
