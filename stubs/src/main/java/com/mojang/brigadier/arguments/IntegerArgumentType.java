// Stand-in for Mojang's Brigadier (com.mojang.brigadier): bounded integer argument, written for this project's host stand-in.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class IntegerArgumentType extends BoundedArgumentType<Integer> {
    private IntegerArgumentType(int minimum, int maximum) {
        super("Integer", minimum, maximum);
    }

    /**
     * Only the two-bound factory exists here; Brigadier also offers integer() and integer(min).
     */
    public static IntegerArgumentType integer(int min, int max) {
        return new IntegerArgumentType(min, max);
    }

    public static int getInteger(CommandContext<?> context, String name) {
        return context.getArgument(name, int.class);
    }

    @Override
    Integer read(StringReader reader) throws CommandSyntaxException {
        return reader.readInt();
    }
}
