// Stand-in for Minecraft's command source helpers.
package net.minecraft;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

public interface class_2172 {
    static CompletableFuture<List<String>> method_9264(Stream<String> ids, String typed) {
        // Case-sensitive here; Minecraft lowercases the typed text first.
        return CompletableFuture.completedFuture(ids.filter(id -> id.startsWith(typed)).toList());
    }
}
