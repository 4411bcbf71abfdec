// Stand-in for Mojang's Brigadier (com.mojang.brigadier): a message holding a fixed string, written for this project's host stand-in.
package com.mojang.brigadier;

public class LiteralMessage implements Message {
    private final String string;

    public LiteralMessage(String string) {
        this.string = string;
    }

    @Override
    public String getString() {
        return string;
    }

    @Override
    public String toString() {
        return string;
    }
}
