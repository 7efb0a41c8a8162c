// Stand-in for Brigadier's CommandDispatcher: a tree of literal and argument nodes, parsed word by word.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    public void register(LiteralArgumentBuilder<S> command) {
        root.then(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        Command<S> command = find(root, new ArrayDeque<>(Arrays.asList(input.trim().split(" +"))), arguments, source);
        if (command == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return command.run(new CommandContext<>(source, arguments));
    }

    private Command<S> find(ArgumentBuilder<S, ?> node, Deque<String> words, Map<String, Object> arguments, S source) throws CommandSyntaxException {
        if (words.isEmpty()) return node.getCommand();
        CommandSyntaxException error = null;
        // Takes the first child, in registration order, that consumes every word. Brigadier
        // instead prefers a matching literal over arguments and ranks competing parses.
        for (ArgumentBuilder<S, ?> child : node.getArguments()) {
            if (!child.getRequirement().test(source)) continue;
            Deque<String> rest = new ArrayDeque<>(words);
            try {
                Object value = child.parse(rest);
                Command<S> command = value == null ? null : find(child, rest, arguments, source);
                if (command != null) {
                    arguments.put(child.getName(), value);
                    return command;
                }
            } catch (CommandSyntaxException e) {
                error = e;
            }
        }
        if (error != null) throw error;
        return null;
    }
}
