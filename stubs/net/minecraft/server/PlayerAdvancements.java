// Stand-in for Minecraft's PlayerAdvancements (plain: progress per advancement, kept in <world>/advancements/<uuid>.json).
package net.minecraft.server;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.resources.ResourceLocation;

public class PlayerAdvancements {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private final Path file;
    private final ServerAdvancementManager manager;
    private final Map<Advancement, AdvancementProgress> progress = new LinkedHashMap<>();

    public PlayerAdvancements(Path file, ServerAdvancementManager manager) {
        this.file = file;
        this.manager = manager;
        load();
    }

    public AdvancementProgress m_135996_(Advancement adv) {
        return progress.computeIfAbsent(adv, a -> new AdvancementProgress(a.getCriteriaNames()));
    }

    /** award: grants one criterion; returns whether it was newly granted. */
    public boolean m_135988_(Advancement adv, String criterion) {
        // Only records the criterion; unlike Minecraft, finishing an advancement here gives no
        // rewards and no chat announcement.
        return m_135996_(adv).m_8196_(criterion);
    }

    private void load() {
        if (!Files.exists(file)) return;
        try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            JsonObject root = JsonParser.parseReader(r).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : root.entrySet()) {
                Advancement adv = manager.m_136041_(new ResourceLocation(e.getKey()));
                if (adv == null || !e.getValue().isJsonObject()) continue;
                JsonObject criteria = e.getValue().getAsJsonObject().getAsJsonObject("criteria");
                AdvancementProgress p = m_135996_(adv);
                if (criteria != null) for (String c : criteria.keySet()) p.m_8196_(c);
            }
        } catch (IOException e) {
            throw new UncheckedIOException("could not read advancements " + file, e);
        }
    }

    /** Stub-only: writes the progress file (criteria granted, and whether each advancement is done). */
    public void save() {
        JsonObject root = new JsonObject();
        for (Map.Entry<Advancement, AdvancementProgress> e : progress.entrySet()) {
            JsonObject criteria = new JsonObject();
            // Each criterion is written as "granted"; Minecraft stores the time it was granted
            // instead, and also writes a DataVersion entry.
            for (String c : e.getValue().m_8220_()) criteria.addProperty(c, "granted");
            if (criteria.size() == 0) continue;
            JsonObject o = new JsonObject();
            o.add("criteria", criteria);
            o.addProperty("done", e.getValue().m_8193_());
            root.add(e.getKey().m_138327_().toString(), o);
        }
        try {
            Files.createDirectories(file.getParent());
            try (Writer w = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
                GSON.toJson(root, w);
            }
        } catch (IOException e) {
            throw new UncheckedIOException("could not write advancements " + file, e);
        }
    }
}
