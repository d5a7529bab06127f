// Stand-in for Brigadier, which no registry here serves.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.LinkedHashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public CommandDispatcher() {
    }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new LinkedHashMap<>();
        CommandNode<S> node = root;
        // Brigadier reads input with a cursor and can take quoted or multi-word arguments; this
        // stub splits on single spaces, so every argument is exactly one word.
        for (String word : input.split(" ", -1)) {
            node = step(node, word, input, source, arguments);
        }
        Command<S> command = node.getCommand();
        if (command == null) {
            throw unknown(input);
        }
        return command.run(new CommandContext<>(source, arguments));
    }

    // Literal children whose name equals the word win; otherwise the first argument child whose type parses it.
    private CommandNode<S> step(CommandNode<S> node, String word, String input, S source, Map<String, Object> arguments)
            throws CommandSyntaxException {
        if (word.isEmpty()) {
            throw unknown(input);
        }
        for (CommandNode<S> child : node.getChildren()) {
            if (child instanceof LiteralCommandNode && child.getName().equals(word) && child.canUse(source)) {
                return child;
            }
        }
        CommandSyntaxException error = null;
        for (CommandNode<S> child : node.getChildren()) {
            if (child instanceof ArgumentCommandNode<S, ?> argument && child.canUse(source)) {
                try {
                    arguments.put(child.getName(), argument.getType().parse(word));
                    return child;
                } catch (CommandSyntaxException e) {
                    if (error == null) {
                        error = e;
                    }
                }
            }
        }
        throw error != null ? error : unknown(input);
    }

    private static CommandSyntaxException unknown(String input) {
        return new CommandSyntaxException("Unknown or incomplete command: " + input);
    }
}
