// Stand-in for Brigadier's CommandDispatcher: runs a typed line through the command tree word by word.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final ArgumentBuilder<S> root = new ArgumentBuilder<>("", null);

    public void register(ArgumentBuilder<S> command) {
        root.then(command);
    }

    public int execute(String line, S source) {
        CommandContext<S> context = new CommandContext<>(source, new HashMap<>());
        ArgumentBuilder<S> node = walk(line, context);
        // Throws IllegalArgumentException for an unknown or incomplete line; Brigadier throws its
        // checked CommandSyntaxException instead.
        if (node.command == null) throw new IllegalArgumentException("Unknown or incomplete command: " + line);
        return node.command.applyAsInt(context);
    }

    public CompletableFuture<List<String>> getCompletionSuggestions(String line, S source) {
        CommandContext<S> context = new CommandContext<>(source, new HashMap<>());
        int cut = line.lastIndexOf(' ') + 1;
        String typed = line.substring(cut);
        List<String> found = new ArrayList<>();
        for (ArgumentBuilder<S> child : walk(line.substring(0, cut), context).children) {
            if (!child.requirement.test(source)) continue;
            if (child.type == null && child.name.startsWith(typed)) found.add(child.name);
            if (child.suggestions != null) found.addAll(child.suggestions.getSuggestions(context, typed).join());
        }
        return CompletableFuture.completedFuture(found);
    }

    private ArgumentBuilder<S> walk(String line, CommandContext<S> context) {
        ArgumentBuilder<S> node = root;
        for (String word : line.split(" ")) {
            if (!word.isEmpty()) node = step(node, word, context);
        }
        return node;
    }

    private ArgumentBuilder<S> step(ArgumentBuilder<S> node, String word, CommandContext<S> context) {
        // Children are tried in registration order, and any argument child takes the word;
        // Brigadier prefers a matching literal over argument siblings.
        for (ArgumentBuilder<S> child : node.children) {
            if (!child.requirement.test(context.getSource())) continue;
            if (child.type == null && child.name.equals(word)) return child;
            if (child.type != null) {
                context.arguments().put(child.name, child.type.parse(word));
                return child;
            }
        }
        throw new IllegalArgumentException("Unknown command at: " + word);
    }
}
