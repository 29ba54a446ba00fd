// Stand-in for Brigadier's CommandDispatcher (registers command trees, parses and runs input, suggests).
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root;

    public CommandDispatcher() { this(new RootCommandNode<>()); }

    public CommandDispatcher(RootCommandNode<S> root) { this.root = root; }

    @SuppressWarnings("unchecked")
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> built = command.build();
        root.addChild(built);
        return (LiteralCommandNode<S>) root.getChild(built.getName());
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(parse(input, source));
    }

    /**
     * This stub runs only the command of the last parsed node in a single context; Brigadier also
     * follows redirects and forks, running one context per fork.
     */
    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        if (parse.getException() != null) throw parse.getException();
        List<CommandNode<S>> nodes = parse.getNodes();
        Command<S> command = nodes.isEmpty() ? null : nodes.get(nodes.size() - 1).getCommand();
        if (command == null) {
            throw new CommandSyntaxException("Unknown or incomplete command", parse.getInput(), parse.getInput().length());
        }
        return command.run(new CommandContext<>(parse.getSource(), parse.getInput(), parse.getArguments(), nodes, command));
    }

    public ParseResults<S> parse(String input, S source) {
        return parseNodes(root, new StringReader(input), source, new LinkedHashMap<>(), new ArrayList<>());
    }

    /** Tries the usable children of node at the reader's cursor; the first full match wins, else the furthest error. */
    private ParseResults<S> parseNodes(CommandNode<S> node, StringReader reader, S source,
                                       Map<String, Object> arguments, List<CommandNode<S>> path) {
        String input = reader.getString();
        List<CommandNode<S>> candidates = new ArrayList<>();
        for (CommandNode<S> child : node.getChildren()) {
            if (child.canUse(source) && child instanceof LiteralCommandNode<S> literal && literal.matches(reader)) {
                candidates.add(child);
            }
        }
        if (candidates.isEmpty()) {
            for (CommandNode<S> child : node.getChildren()) {
                if (child.canUse(source) && !(child instanceof LiteralCommandNode)) candidates.add(child);
            }
        }
        ParseResults<S> best = null;
        for (CommandNode<S> child : candidates) {
            StringReader r = new StringReader(reader);
            Map<String, Object> args = new LinkedHashMap<>(arguments);
            List<CommandNode<S>> nodes = new ArrayList<>(path);
            ParseResults<S> attempt;
            try {
                child.parse(r, args);
                if (r.canRead() && r.peek() != ' ') {
                    throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data",
                            input, r.getCursor());
                }
                nodes.add(child);
                if (!r.canRead()) {
                    return new ParseResults<>(input, source, nodes, args, r.getCursor(), null);
                }
                if (r.canRead(2) && !child.getChildren().isEmpty()) {
                    r.skip();
                    attempt = parseNodes(child, r, source, args, nodes);
                    if (attempt.getException() == null) return attempt;
                } else {
                    attempt = new ParseResults<>(input, source, nodes, args, r.getCursor(),
                            new CommandSyntaxException("Incorrect argument for command", input, r.getCursor()));
                }
            } catch (CommandSyntaxException e) {
                attempt = new ParseResults<>(input, source, nodes, args, e.getCursor() < 0 ? r.getCursor() : e.getCursor(), e);
            }
            // The stub keeps the attempt whose cursor got furthest, the earlier one on a tie.
            // Brigadier instead sorts the attempts to prefer one that read all the input, then one
            // without errors.
            if (best == null || attempt.getReader().getCursor() > best.getReader().getCursor()) best = attempt;
        }
        if (best != null) return best;
        String message = node == root ? "Unknown command" : "Incorrect argument for command";
        return new ParseResults<>(input, source, path, arguments, reader.getCursor(),
                new CommandSyntaxException(message, input, reader.getCursor()));
    }

    /** Completions for the last word of input: matching usable literals, and argument suggestions. */
    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) {
        // The stub takes raw text and completes only the word after the last space; Brigadier's
        // method takes a ParseResults, optionally with a cursor, instead of a string.
        int start = input.lastIndexOf(' ') + 1;
        CommandNode<S> parent = root;
        ParseResults<S> before = null;
        if (start > 0) {
            before = parse(input.substring(0, start - 1), source);
            if (before.getException() != null || before.getNodes().isEmpty()) return Suggestions.empty();
            parent = before.getNodes().get(before.getNodes().size() - 1);
        }
        CommandContext<S> context = before == null
                ? new CommandContext<>(source, input, new LinkedHashMap<>(), new ArrayList<>(), null)
                : new CommandContext<>(source, input, before.getArguments(), new ArrayList<>(before.getNodes()), null);
        List<Suggestions> all = new ArrayList<>();
        for (CommandNode<S> child : parent.getChildren()) {
            if (!child.canUse(source)) continue;
            try {
                all.add(child.listSuggestions(context, new SuggestionsBuilder(input, start)).join());
            } catch (CommandSyntaxException ignored) {
                // a provider that cannot suggest adds nothing
            }
        }
        return CompletableFuture.completedFuture(Suggestions.merge(all));
    }
}
