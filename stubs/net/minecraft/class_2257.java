// Stand-in for the game's BlockStateArgument: a block id looked up in the block registry.
package net.minecraft;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class class_2257 implements ArgumentType<class_2247> {
    public static class_2257 method_9653(class_7157 buildContext) {
        return new class_2257();
    }

    public static class_2247 method_9655(CommandContext<class_2168> context, String name) {
        return context.getArgument(name, class_2247.class);
    }

    @Override
    public class_2247 parse(String word) throws CommandSyntaxException {
        // Bare ids only; the game also parses [properties] and {nbt}.
        class_2960 id = class_2960.method_12829(word);
        class_2248 block = id == null ? null : class_7923.field_41175.get(id);
        if (block == null) {
            throw new CommandSyntaxException("Unknown block type '" + word + "'");
        }
        return new class_2247(block.defaultState());
    }
}
