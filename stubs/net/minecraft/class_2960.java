// Stand-in for Minecraft's identifier, namespace:path; a word without ':' reads as minecraft:word.
package net.minecraft;

public record class_2960(String id) {
    public class_2960 {
        // No character check here; Minecraft rejects ids with invalid characters.
        if (!id.contains(":")) id = "minecraft:" + id;
    }

    @Override
    public String toString() {
        return id;
    }
}
