// Stand-in for Brigadier's ArgumentType; it parses one word (Brigadier is served by no registry
// here).
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    T parse(String word) throws CommandSyntaxException;
}
