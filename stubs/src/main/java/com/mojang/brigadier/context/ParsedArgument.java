// Stand-in for Mojang's Brigadier (com.mojang.brigadier): a parsed argument value, written for this project's host stand-in.
package com.mojang.brigadier.context;

public class ParsedArgument<S, T> {
    private final T result;

    public ParsedArgument(int start, int end, T result) {
        this.result = result;
    }

    public T getResult() {
        return result;
    }
}
