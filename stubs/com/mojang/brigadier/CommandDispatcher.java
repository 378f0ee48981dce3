// Stand-in for Brigadier's CommandDispatcher: walks a typed line word by word through the nodes a source may see.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S>> roots = new ArrayList<>();

    public void register(ArgumentBuilder<S> command) {
        roots.add(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        List<ArgumentBuilder<S>> candidates = roots;
        ArgumentBuilder<S> node = null;
        // Splitting on spaces makes every argument exactly one word, whereas Brigadier reads input
        // with a StringReader, so quoted or greedy arguments can span spaces there.
        for (String word : input.trim().split(" +")) {
            node = match(candidates, word, source, arguments);
            candidates = node.children;
        }
        if (node == null || node.command == null) {
            throw new CommandSyntaxException("Incomplete command: " + input);
        }
        return node.command.run(new CommandContext<>(source, arguments));
    }

    // Literals win over arguments; a node the source may not see does not exist for it.
    private ArgumentBuilder<S> match(List<ArgumentBuilder<S>> nodes, String word, S source, Map<String, Object> arguments)
            throws CommandSyntaxException {
        CommandSyntaxException failure = null;
        for (ArgumentBuilder<S> node : nodes) {
            if (node.requirement.test(source) && node.type == null && node.name.equals(word)) {
                return node;
            }
        }
        for (ArgumentBuilder<S> node : nodes) {
            if (!node.requirement.test(source) || node.type == null) {
                continue;
            }
            try {
                arguments.put(node.name, node.type.parse(word));
                return node;
            } catch (CommandSyntaxException exception) {
                failure = exception;
            }
        }
        throw failure != null ? failure : new CommandSyntaxException("Unknown command at '" + word + "'");
    }
}
