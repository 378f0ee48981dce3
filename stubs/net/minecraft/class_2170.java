// Stand-in for the game's Commands: node builders and the game masters' permission check.
package net.minecraft;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;

import java.util.function.Predicate;

public final class class_2170 {
    public static final Check field_31839 = new Check(2);

    private class_2170() {
    }

    public static ArgumentBuilder<class_2168> method_9247(String literal) {
        return new ArgumentBuilder<>(literal, null);
    }

    public static ArgumentBuilder<class_2168> method_9244(String name, ArgumentType<?> type) {
        return new ArgumentBuilder<>(name, type);
    }

    public static Predicate<class_2168> method_71774(Check check) {
        return source -> check.method_75022(source.method_75037());
    }

    public record Check(int level) {
        public boolean method_75022(int permissionLevel) {
            return permissionLevel >= level;
        }
    }

    public enum class_5364 {
        /**
         * Only ALL exists here; the game also has the dedicated and integrated selections.
         */
        ALL
    }
}
