// Stand-in for Brigadier, which no registry here serves.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringArgumentType implements ArgumentType<String> {
    private StringArgumentType() {
    }

    public static StringArgumentType word() {
        return new StringArgumentType();
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public String parse(String word) throws CommandSyntaxException {
        // Brigadier's word() allows only letters, digits and _-.+; here any spaceless text passes.
        if (word.isEmpty() || word.indexOf(' ') >= 0) {
            throw new CommandSyntaxException("Expected word, found '" + word + "'");
        }
        return word;
    }
}
