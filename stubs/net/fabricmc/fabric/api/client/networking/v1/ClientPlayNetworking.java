// Stand-in for Fabric API's ClientPlayNetworking: a loopback from the client to the player it plays.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_8710;

public final class ClientPlayNetworking {
    private static final Map<class_8710.class_9154<?>, BiConsumer<?, Context>> RECEIVERS = new HashMap<>();

    private ClientPlayNetworking() {
    }

    public record Context(class_310 client) {
    }

    public static <T extends class_8710> void registerGlobalReceiver(class_8710.class_9154<T> type, BiConsumer<T, Context> receiver) {
        RECEIVERS.put(type, receiver);
    }

    public static boolean canReceive(class_8710.class_9154<?> type) {
        return RECEIVERS.containsKey(type);
    }

    public static boolean canSend(class_8710.class_9154<?> type) {
        return class_310.INSTANCE.field_1724 != null && ServerPlayNetworking.canReceive(type);
    }

    /**
     * Fabric API's send throws IllegalStateException when the client is not in a game; this stub
     * has no such check and hands the payload straight to the server receiver.
     */
    public static void send(class_8710 payload) {
        ServerPlayNetworking.receive(class_310.INSTANCE.field_1724, PayloadTypeRegistry.playC2S().transmit(payload));
    }

    /** A payload that came from the server. */
    @SuppressWarnings("unchecked")
    public static void receive(class_310 client, class_8710 payload) {
        ((BiConsumer<class_8710, Context>) RECEIVERS.get(payload.method_56479())).accept(payload, new Context(client));
    }
}
