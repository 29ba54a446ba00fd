// Stand-in for Brigadier's Suggestions (a list of completions).
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class Suggestions {
    private static final Suggestions EMPTY = new Suggestions(Collections.emptyList());

    private final List<Suggestion> suggestions;

    public Suggestions(List<Suggestion> suggestions) {
        this.suggestions = Collections.unmodifiableList(new ArrayList<>(suggestions));
    }

    public List<Suggestion> getList() { return suggestions; }

    public static CompletableFuture<Suggestions> empty() { return CompletableFuture.completedFuture(EMPTY); }

    /** All suggestions of the given sets, each text once, in order of first appearance. */
    public static Suggestions merge(List<Suggestions> all) {
        // This stub keeps the first suggestion seen for each text, in input order, while
        // Brigadier's merge removes duplicate whole suggestions and sorts the result
        // case-insensitively.
        Map<String, Suggestion> seen = new LinkedHashMap<>();
        for (Suggestions s : all) for (Suggestion one : s.getList()) seen.putIfAbsent(one.getText(), one);
        return new Suggestions(new ArrayList<>(seen.values()));
    }

    @Override
    public String toString() { return "Suggestions" + suggestions; }
}
