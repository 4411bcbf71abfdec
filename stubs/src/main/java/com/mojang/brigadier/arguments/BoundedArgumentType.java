// Stand-in for Mojang's Brigadier (com.mojang.brigadier): the bounds check the number arguments share, written for this project's host stand-in.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

abstract class BoundedArgumentType<T extends Comparable<T>> implements ArgumentType<T> {
    private final String kind;
    private final T minimum;
    private final T maximum;

    BoundedArgumentType(String kind, T minimum, T maximum) {
        this.kind = kind;
        this.minimum = minimum;
        this.maximum = maximum;
    }

    abstract T read(StringReader reader) throws CommandSyntaxException;

    /** Reads the number; one out of bounds fails with the cursor back at its start. */
    @Override
    public T parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        T result = read(reader);
        boolean low = result.compareTo(minimum) < 0;
        if (low || result.compareTo(maximum) > 0) {
            reader.setCursor(start);
            String bound = low ? "less than " + minimum : "more than " + maximum;
            throw new SimpleCommandExceptionType(new LiteralMessage(kind + " must not be " + bound + ", found " + result)).createWithContext(reader);
        }
        return result;
    }
}
