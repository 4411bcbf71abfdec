// Stand-in for Mojang's Brigadier (com.mojang.brigadier): double argument, written for this project's host stand-in.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class DoubleArgumentType extends BoundedArgumentType<Double> {
    private DoubleArgumentType() {
        super("Double", -Double.MAX_VALUE, Double.MAX_VALUE);
    }

    /**
     * Only the unbounded factory exists here; Brigadier also offers doubleArg(min) and
     * doubleArg(min, max).
     */
    public static DoubleArgumentType doubleArg() {
        return new DoubleArgumentType();
    }

    public static double getDouble(CommandContext<?> context, String name) {
        return context.getArgument(name, double.class);
    }

    @Override
    Double read(StringReader reader) throws CommandSyntaxException {
        return reader.readDouble();
    }
}
