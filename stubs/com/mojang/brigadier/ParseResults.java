// Stand-in for Brigadier's ParseResults (how far an input got through the tree, and why it stopped).
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ParseResults<S> {
    private final String input;
    private final S source;
    private final List<CommandNode<S>> nodes;
    private final Map<String, Object> arguments;
    private final int cursor;
    private final CommandSyntaxException exception;

    ParseResults(String input, S source, List<CommandNode<S>> nodes, Map<String, Object> arguments, int cursor,
                 CommandSyntaxException exception) {
        this.input = input;
        this.source = source;
        this.nodes = nodes;
        this.arguments = arguments;
        this.cursor = cursor;
        this.exception = exception;
    }

    public String getInput() { return input; }

    public S getSource() { return source; }

    /** The nodes matched, root excluded. */
    public List<CommandNode<S>> getNodes() { return Collections.unmodifiableList(nodes); }

    Map<String, Object> getArguments() { return arguments; }

    public StringReader getReader() {
        StringReader reader = new StringReader(input);
        reader.setCursor(cursor);
        return reader;
    }

    /** Why parsing stopped, or null if the whole input matched nodes. */
    public CommandSyntaxException getException() { return exception; }
}
