// Stand-in for Brigadier's ArgumentType: parses one typed word, or throws with a message.
package com.mojang.brigadier.arguments;

public interface ArgumentType<T> {
    T parse(String word);
}
