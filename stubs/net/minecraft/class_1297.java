// Stand-in for Minecraft's entity: it has a type and stays in its world until discarded.
package net.minecraft;

public class class_1297 {
    private final class_1299 type;
    private final class_3218 world;

    public class_1297(class_1299 type, class_3218 world) {
        this.type = type;
        this.world = world;
    }

    public class_1299 method_5864() {
        return type;
    }

    public void method_31472() {
        if (world.entities.remove(this)) System.out.println(class_7923.field_41177.method_10221(type) + " left " + world.method_27983().method_29177());
    }
}
