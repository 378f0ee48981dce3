// Stand-in for Fabric API's ServerPlayNetworking: a loopback to the client that plays each player.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.class_8710;

public final class ServerPlayNetworking {
    private static final Map<class_8710.class_9154<?>, BiConsumer<?, Context>> RECEIVERS = new HashMap<>();

    private ServerPlayNetworking() {
    }

    public record Context(class_3222 player) {
    }

    /**
     * A second receiver for the same type replaces the first here, whereas Fabric API keeps the
     * first and returns false.
     */
    public static <T extends class_8710> void registerGlobalReceiver(class_8710.class_9154<T> type, BiConsumer<T, Context> receiver) {
        RECEIVERS.put(type, receiver);
    }

    public static boolean canReceive(class_8710.class_9154<?> type) {
        return RECEIVERS.containsKey(type);
    }

    public static boolean canSend(class_3222 player, class_8710.class_9154<?> type) {
        return player.client != null && ClientPlayNetworking.canReceive(type);
    }

    public static void send(class_3222 player, class_8710 payload) {
        ClientPlayNetworking.receive(player.client, PayloadTypeRegistry.playS2C().transmit(payload));
    }

    /** A payload that came from the player's client. */
    @SuppressWarnings("unchecked")
    public static void receive(class_3222 player, class_8710 payload) {
        ((BiConsumer<class_8710, Context>) RECEIVERS.get(payload.method_56479())).accept(payload, new Context(player));
    }
}
