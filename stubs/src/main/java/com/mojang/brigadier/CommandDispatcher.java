// Stand-in for Mojang's Brigadier (com.mojang.brigadier): registers command trees, parses command lines and runs them, written for this project's host stand-in.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.context.ParsedArgument;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Resolves commands over the literal and argument tree only; unlike Brigadier, it has no
 * redirects, forks, result consumer or suggestions.
 */
public class CommandDispatcher<S> {
    private static final char SEPARATOR = ' ';
    private static final SimpleCommandExceptionType UNKNOWN_COMMAND =
        new SimpleCommandExceptionType(new LiteralMessage("Unknown command"));
    private static final SimpleCommandExceptionType UNKNOWN_ARGUMENT =
        new SimpleCommandExceptionType(new LiteralMessage("Incorrect argument for command"));
    private static final SimpleCommandExceptionType INCOMPLETE_COMMAND =
        new SimpleCommandExceptionType(new LiteralMessage("Unknown or incomplete command"));
    private static final SimpleCommandExceptionType EXPECTED_SEPARATOR = new SimpleCommandExceptionType(
        new LiteralMessage("Expected whitespace to end one argument, but found trailing data"));
    private static final DynamicCommandExceptionType EXPECTED_LITERAL =
        new DynamicCommandExceptionType(literal -> new LiteralMessage("Expected literal " + literal));

    private final RootCommandNode<S> root = new RootCommandNode<>();

    public CommandDispatcher() {
    }

    /**
     * Returns the root's literal child under that name, where Brigadier returns the newly built
     * node itself.
     */
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        CommandNode<S> registered = root.getChild(node.getName());
        if (registered instanceof LiteralCommandNode<S> literal) {
            return literal;
        }
        return node;
    }

    public RootCommandNode<S> getRoot() {
        return root;
    }

    public ParseResults<S> parse(String command, S source) {
        return parse(new StringReader(command), source);
    }

    public ParseResults<S> parse(StringReader command, S source) {
        return parseNodes(root, new StringReader(command), new CommandContextBuilder<>(source));
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(parse(input, source));
    }

    /**
     * Runs just the last matched node's command; Brigadier also follows redirects and forks and
     * informs a result consumer.
     */
    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        ImmutableStringReader reader = parse.getReader();
        CommandContextBuilder<S> context = parse.getContext();
        if (reader.canRead()) {
            if (parse.getExceptions().size() == 1) {
                throw parse.getExceptions().values().iterator().next();
            }
            if (context.getNodes().isEmpty()) {
                throw UNKNOWN_COMMAND.createWithContext(reader);
            }
            throw UNKNOWN_ARGUMENT.createWithContext(reader);
        }
        Command<S> command = context.getCommand();
        if (command == null) {
            // Brigadier reports a missing command with its plain unknown-command error, not this
            // separate message.
            throw INCOMPLETE_COMMAND.createWithContext(reader);
        }
        return command.run(context.build(reader.getString()));
    }

    private ParseResults<S> parseNodes(CommandNode<S> node, StringReader original, CommandContextBuilder<S> soFar) {
        Map<CommandNode<S>, CommandSyntaxException> errors = new LinkedHashMap<>();
        ParseResults<S> best = null;
        for (CommandNode<S> child : relevantChildren(node, original)) {
            if (!child.canUse(soFar.getSource())) {
                continue;
            }
            CommandContextBuilder<S> context = soFar.copy();
            StringReader reader = new StringReader(original);
            // Only syntax errors are caught here, so a runtime exception from an argument type
            // escapes parse; Brigadier records it as a parse error for that child.
            try {
                parseNode(child, reader, context);
                if (reader.canRead() && reader.peek() != SEPARATOR) {
                    throw EXPECTED_SEPARATOR.createWithContext(reader);
                }
            } catch (CommandSyntaxException e) {
                errors.put(child, e);
                continue;
            }
            context.withCommand(child.getCommand());
            ParseResults<S> candidate;
            if (reader.canRead(2)) {
                reader.skip();
                candidate = parseNodes(child, reader, context);
            } else {
                candidate = new ParseResults<>(context, reader, new LinkedHashMap<>());
            }
            if (best == null || isBetter(candidate, best)) {
                best = candidate;
            }
        }
        if (best != null) {
            return best;
        }
        return new ParseResults<>(soFar, original, errors);
    }

    private List<CommandNode<S>> relevantChildren(CommandNode<S> node, StringReader reader) {
        String input = reader.getString();
        int start = reader.getCursor();
        int end = input.indexOf(SEPARATOR, start);
        String word = input.substring(start, end < 0 ? input.length() : end);
        List<CommandNode<S>> result = new ArrayList<>();
        CommandNode<S> literal = node.getChild(word);
        if (literal instanceof LiteralCommandNode) {
            result.add(literal);
            return result;
        }
        for (CommandNode<S> child : node.getChildren()) {
            if (child instanceof ArgumentCommandNode) {
                result.add(child);
            }
        }
        return result;
    }

    private void parseNode(CommandNode<S> node, StringReader reader, CommandContextBuilder<S> context)
            throws CommandSyntaxException {
        if (node instanceof ArgumentCommandNode<S, ?> argument) {
            int start = reader.getCursor();
            Object result = argument.getType().parse(reader);
            context.withArgument(argument.getName(), new ParsedArgument<S, Object>(start, reader.getCursor(), result));
        } else {
            String literal = node.getName();
            String remaining = reader.getRemaining();
            boolean matches = remaining.startsWith(literal)
                && (remaining.length() == literal.length() || remaining.charAt(literal.length()) == SEPARATOR);
            if (!matches) {
                throw EXPECTED_LITERAL.createWithContext(reader, literal);
            }
            reader.setCursor(reader.getCursor() + literal.length());
        }
        context.withNode(node);
    }

    /**
     * Ranks by finished input, then fewer errors, then further cursor; Brigadier checks only
     * whether the error map is empty and keeps the earlier candidate on a tie.
     */
    private boolean isBetter(ParseResults<S> candidate, ParseResults<S> best) {
        boolean candidateDone = !candidate.getReader().canRead();
        boolean bestDone = !best.getReader().canRead();
        if (candidateDone != bestDone) {
            return candidateDone;
        }
        int candidateErrors = candidate.getExceptions().size();
        int bestErrors = best.getExceptions().size();
        if (candidateErrors != bestErrors) {
            return candidateErrors < bestErrors;
        }
        return candidate.getReader().getCursor() > best.getReader().getCursor();
    }
}
