// Stand-in for Minecraft's ServerAdvancementManager (plain: advancements read from data/<ns>/advancements/**.json on the classpath).
package net.minecraft.server;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;

public class ServerAdvancementManager {
    private final Map<ResourceLocation, Advancement> advancements = new LinkedHashMap<>();

    public Advancement m_136041_(ResourceLocation id) { return advancements.get(id); }

    /** Stub-only: adds one advancement. */
    public void add(Advancement adv) { advancements.put(adv.m_138327_(), adv); }

    /** Stub-only: reads every data/<ns>/advancements/**.json found on the classpath (id <ns>:<path without .json>). */
    public void loadFromClasspath() {
        try {
            Enumeration<URL> roots = ServerAdvancementManager.class.getClassLoader().getResources("data");
            while (roots.hasMoreElements()) {
                URI uri = roots.nextElement().toURI();
                if ("jar".equals(uri.getScheme())) {
                    FileSystem fs;
                    try {
                        fs = FileSystems.newFileSystem(uri, Map.of());
                    } catch (FileSystemAlreadyExistsException e) {
                        fs = FileSystems.getFileSystem(uri);
                    }
                    loadFrom(fs.getPath("/data"));
                } else {
                    loadFrom(Paths.get(uri));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("could not read advancements", e);
        }
    }

    private void loadFrom(Path dataDir) throws IOException {
        if (!Files.isDirectory(dataDir)) return;
        List<Path> namespaces;
        try (Stream<Path> s = Files.list(dataDir)) { namespaces = s.toList(); }
        for (Path ns : namespaces) {
            Path advDir = ns.resolve("advancements");
            if (!Files.isDirectory(advDir)) continue;
            List<Path> files;
            try (Stream<Path> s = Files.walk(advDir)) { files = s.filter(p -> p.toString().endsWith(".json")).sorted().toList(); }
            for (Path f : files) {
                String rel = advDir.relativize(f).toString().replace('\\', '/');
                String path = rel.substring(0, rel.length() - ".json".length());
                String nsName = ns.getFileName().toString().replace("/", "");
                ResourceLocation id = new ResourceLocation(nsName, path);
                try (Reader r = Files.newBufferedReader(f, StandardCharsets.UTF_8)) {
                    JsonObject json = JsonParser.parseReader(r).getAsJsonObject();
                    List<String> criteria = new ArrayList<>();
                    if (json.has("criteria")) criteria.addAll(json.getAsJsonObject("criteria").keySet());
                    // Only the id and criterion names are kept; Minecraft also reads the parent,
                    // display, rewards and requirements from these files.
                    add(new Advancement(id, criteria));
                } catch (RuntimeException e) {
                    // One malformed file stops the whole load here; Minecraft logs the error and
                    // skips only that advancement.
                    throw new UncheckedIOException(new IOException("bad advancement " + f, e));
                }
            }
        }
    }
}
