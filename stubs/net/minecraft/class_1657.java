// Stand-in for Minecraft's player entity.
package net.minecraft;

public class class_1657 extends class_1297 {
    public class_1657(class_1299 type, class_3218 world) {
        super(type, world);
    }
}
