// Stand-in for Minecraft's command source: its server, its permission level, and where its feedback goes.
package net.minecraft;

import java.util.function.Consumer;
import java.util.function.Supplier;
import net.minecraft.server.MinecraftServer;

public record class_2168(MinecraftServer method_9211, int level, Consumer<String> output) {
    public boolean method_9259(int needed) {
        return level >= needed;
    }

    /**
     * broadcast is ignored here; Minecraft also relays the feedback to operators when it is true.
     */
    public void method_9226(Supplier<class_2561> text, boolean broadcast) {
        output.accept(text.get().getString());
    }
}
