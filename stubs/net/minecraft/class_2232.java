// Stand-in for Minecraft's identifier argument type.
package net.minecraft;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;

public class class_2232 {
    public static ArgumentType<class_2960> method_9441() {
        // Accepts any word; Minecraft rejects invalid identifier characters.
        return class_2960::new;
    }

    public static class_2960 method_9443(CommandContext<?> context, String name) {
        return (class_2960) context.arguments().get(name);
    }
}
