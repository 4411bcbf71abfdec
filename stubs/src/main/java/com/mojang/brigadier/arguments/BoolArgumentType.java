// Stand-in for Mojang's Brigadier (com.mojang.brigadier): true/false argument, written for this project's host stand-in.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

public class BoolArgumentType implements ArgumentType<Boolean> {
    private static final SimpleCommandExceptionType EXPECTED_BOOL =
        new SimpleCommandExceptionType(new LiteralMessage("Expected bool"));
    private static final DynamicCommandExceptionType INVALID_BOOL = new DynamicCommandExceptionType(
        value -> new LiteralMessage("Invalid bool, expected true or false but found '" + value + "'"));

    private BoolArgumentType() {
    }

    public static BoolArgumentType bool() {
        return new BoolArgumentType();
    }

    public static boolean getBool(CommandContext<?> context, String name) {
        return context.getArgument(name, boolean.class);
    }

    @Override
    public Boolean parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        String value = reader.readString();
        if (value.isEmpty()) {
            throw EXPECTED_BOOL.createWithContext(reader);
        }
        if (value.equals("true")) {
            return true;
        }
        if (value.equals("false")) {
            return false;
        }
        reader.setCursor(start);
        throw INVALID_BOOL.createWithContext(reader, value);
    }
}
