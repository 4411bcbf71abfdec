// Stand-in for Mojang's Brigadier (com.mojang.brigadier): read-only view of a string reader, written for this project's host stand-in.
package com.mojang.brigadier;

public interface ImmutableStringReader {
    String getString();

    int getCursor();

    boolean canRead();

    String getRemaining();
}
