// Stand-in for the game's server: the overworld and the nether, the players, the command dispatcher and ticks.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7157;

public class MinecraftServer {
    public final class_3218 overworld = new class_3218(this, "minecraft:overworld");
    public final class_3218 nether = new class_3218(this, "minecraft:the_nether");
    private final String saveName;
    private final List<class_3222> players = new ArrayList<>();
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    /** Starts the server: the commands are registered now, as the game does. */
    public MinecraftServer(String saveName) {
        this.saveName = saveName;
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157(), class_2170.class_5364.ALL);
    }

    public record PlayerList(List<class_3222> method_14571) {
    }

    public record WorldData(String method_150) {
    }

    public PlayerList method_3760() {
        return new PlayerList(players);
    }

    public WorldData method_27728() {
        return new WorldData(saveName);
    }

    /**
     * This stub has only the overworld and the nether, while the game's server also holds the End.
     */
    public Iterable<class_3218> method_3738() {
        return List.of(overworld, nether);
    }

    public class_2168 console() {
        return new class_2168(overworld, null, 4);
    }

    public void join(class_3222 player) {
        players.add(player);
        ServerPlayerEvents.JOIN.invoker().accept(player);
    }

    public int runCommand(class_2168 source, String line) throws CommandSyntaxException {
        return dispatcher.execute(line, source);
    }

    /**
     * A tick only moves each level's time on by one and fires END_WORLD_TICK, while the game's
     * server also runs entities, blocks and START_WORLD_TICK.
     */
    public void tick() {
        for (class_3218 level : method_3738()) {
            level.time++;
            ServerTickEvents.END_WORLD_TICK.invoker().accept(level);
        }
    }
}
