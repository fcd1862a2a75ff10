// Stand-in for Minecraft's entity type: the registry maps it to its id.
package net.minecraft;

public class class_1299 {
}
