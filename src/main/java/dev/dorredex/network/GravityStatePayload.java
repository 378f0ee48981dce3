/*
 * A message with a JSON string and an openGui flag, registered under a type built from "dorredex"
 * and "state", with a codec that writes and reads both in a fixed order.
 */
package dev.dorredex.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record GravityStatePayload(String json, boolean openGui) implements class_8710 {
    public static final class_8710.class_9154<GravityStatePayload> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("dorredex", "state"));

    public static final class_9139<class_9129, GravityStatePayload> CODEC = class_9139.method_56437(
            (buf, payload) -> {
                // The JSON string is bounded to 262144 on both sides, and the boolean that follows
                // is read back with readBoolean in the same order.
                buf.method_10788(payload.json(), 262144);
                buf.method_52964(payload.openGui());
            },
            buf -> new GravityStatePayload(buf.method_10800(262144), buf.readBoolean())
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
