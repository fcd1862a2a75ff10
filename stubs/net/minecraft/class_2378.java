// Stand-in for Minecraft's registry: values and their ids.
package net.minecraft;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_2378<T> {
    public final Map<T, class_2960> ids = new LinkedHashMap<>();

    public class_2960 method_10221(T value) {
        return ids.get(value);
    }

    public Collection<class_2960> method_10235() {
        return ids.values();
    }
}
