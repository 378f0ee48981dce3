// Stand-in for the game's RegistryFriendlyByteBuf: strings with a length limit, and booleans.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Queue;

public final class class_9129 {
    private final Queue<Object> values = new ArrayDeque<>();

    public void method_10788(String value, int maxLength) {
        values.add(checkLength(value, maxLength));
    }

    public String method_10800(int maxLength) {
        return checkLength((String) values.remove(), maxLength);
    }

    public void method_52964(boolean value) {
        values.add(value);
    }

    public boolean readBoolean() {
        return (Boolean) values.remove();
    }

    /**
     * This stub throws IllegalArgumentException, while the game's buffer throws EncoderException
     * on write and DecoderException on read.
     */
    private static String checkLength(String value, int maxLength) {
        if (value.length() > maxLength) {
            throw new IllegalArgumentException("String too long (" + value.length() + " > " + maxLength + ")");
        }
        return value;
    }
}
