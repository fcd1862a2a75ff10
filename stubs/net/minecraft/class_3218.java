// Stand-in for Minecraft's server world: its key and the entities in it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_3218 {
    private final class_5321 key;
    public final List<class_1297> entities = new ArrayList<>();

    public class_3218(class_5321 key) {
        this.key = key;
    }

    public class_5321 method_27983() {
        return key;
    }

    public Iterable<class_1297> method_27909() {
        return entities;
    }
}
