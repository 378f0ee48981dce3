/*
 * A two-string message, an action and a value, registered under a type built from "dorredex" and
 * "action", with a codec that writes and reads both strings.
 */
package dev.dorredex.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record GravityActionPayload(String action, String value) implements class_8710 {
    public static final class_8710.class_9154<GravityActionPayload> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("dorredex", "action"));

    public static final class_9139<class_9129, GravityActionPayload> CODEC = class_9139.method_56437(
            (buf, payload) -> {
                // The writer and reader use the same bounds, 64 for action and 512 for value, and
                // the order of the two writes must match the order of the two reads.
                buf.method_10788(payload.action(), 64);
                buf.method_10788(payload.value(), 512);
            },
            buf -> new GravityActionPayload(buf.method_10800(64), buf.method_10800(512))
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
