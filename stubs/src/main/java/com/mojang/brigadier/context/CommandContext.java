// Stand-in for Mojang's Brigadier (com.mojang.brigadier): source and parsed arguments handed to a running command, written for this project's host stand-in.
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class CommandContext<S> {
    private final S source;
    private final String input;
    private final Map<String, ParsedArgument<S, ?>> arguments;
    private final Command<S> command;
    private final List<CommandNode<S>> nodes;

    CommandContext(S source, String input, Map<String, ParsedArgument<S, ?>> arguments,
            Command<S> command, List<CommandNode<S>> nodes) {
        this.source = source;
        this.input = input;
        this.arguments = arguments;
        this.command = command;
        this.nodes = nodes;
    }

    public S getSource() {
        return source;
    }

    @SuppressWarnings("unchecked")
    public <V> V getArgument(String name, Class<V> clazz) {
        ParsedArgument<S, ?> argument = arguments.get(name);
        if (argument == null) {
            throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        }
        Object result = argument.getResult();
        // A null result fails here with "defined as null"; Brigadier's check calls getClass on the
        // result, so there null throws NullPointerException.
        if (boxed(clazz).isInstance(result)) {
            return (V) result;
        }
        String found = result == null ? "null" : result.getClass().getSimpleName();
        throw new IllegalArgumentException(
            "Argument '" + name + "' is defined as " + found + ", not " + clazz.getSimpleName());
    }

    public String getInput() {
        return input;
    }

    public Command<S> getCommand() {
        return command;
    }

    /**
     * These are plain tree nodes, not the ParsedCommandNode entries with string ranges that
     * Brigadier's getNodes returns.
     */
    public List<CommandNode<S>> getNodes() {
        return Collections.unmodifiableList(nodes);
    }

    private static Class<?> boxed(Class<?> clazz) {
        if (!clazz.isPrimitive()) {
            return clazz;
        }
        if (clazz == int.class) {
            return Integer.class;
        }
        if (clazz == float.class) {
            return Float.class;
        }
        if (clazz == double.class) {
            return Double.class;
        }
        if (clazz == boolean.class) {
            return Boolean.class;
        }
        if (clazz == long.class) {
            return Long.class;
        }
        if (clazz == short.class) {
            return Short.class;
        }
        if (clazz == byte.class) {
            return Byte.class;
        }
        if (clazz == char.class) {
            return Character.class;
        }
        return Void.class;
    }
}
