// Stand-in for Minecraft's registries: a handful of entity types.
package net.minecraft;

public class class_7923 {
    public static final class_2378<class_1299> field_41177 = new class_2378<>();

    static {
        for (String id : "player zombie skeleton creeper cow pig".split(" ")) field_41177.ids.put(new class_1299(), new class_2960(id));
    }
}
