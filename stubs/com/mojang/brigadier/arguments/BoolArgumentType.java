// Stand-in for Brigadier's BoolArgumentType: takes only true or false.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

public class BoolArgumentType {
    public static ArgumentType<Boolean> bool() {
        // Throws IllegalArgumentException where Brigadier throws CommandSyntaxException.
        return word -> switch (word) {
            case "true" -> true;
            case "false" -> false;
            default -> throw new IllegalArgumentException("Expected true or false, found: " + word);
        };
    }

    public static boolean getBool(CommandContext<?> context, String name) {
        return (Boolean) context.arguments().get(name);
    }
}
