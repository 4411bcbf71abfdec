// Stand-in for Mojang's Brigadier (com.mojang.brigadier): bounded float argument, written for this project's host stand-in.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class FloatArgumentType extends BoundedArgumentType<Float> {
    private FloatArgumentType(float minimum, float maximum) {
        super("Float", minimum, maximum);
    }

    /**
     * Only the two-bound factory exists here; Brigadier also offers floatArg() and floatArg(min).
     */
    public static FloatArgumentType floatArg(float min, float max) {
        return new FloatArgumentType(min, max);
    }

    public static float getFloat(CommandContext<?> context, String name) {
        return context.getArgument(name, float.class);
    }

    @Override
    Float read(StringReader reader) throws CommandSyntaxException {
        return reader.readFloat();
    }
}
