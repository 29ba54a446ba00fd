// Stand-in for Forge's LootModifierManager (stub-only: loads global loot modifiers from the classpath).
package net.minecraftforge.common.loot;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class LootModifierManager {
    private static final Logger LOGGER = LogManager.getLogger("LootModifierManager");
    private static final String INDEX = "data/forge/loot_modifiers/global_loot_modifiers.json";

    private static final Map<ResourceLocation, IGlobalLootModifier> MODIFIERS = new LinkedHashMap<>();

    /**
     * Stub-only: reads every global_loot_modifiers.json on the classpath ("replace": true drops the
     * entries listed before it), then decodes each listed modifier with the codec registered under its "type".
     * Returns the ids loaded, in order.
     */
    public static synchronized List<ResourceLocation> loadFromClasspath() {
        List<String> entries = new ArrayList<>();
        ClassLoader cl = classLoader();
        try {
            // Indexes come in class-loader order; Forge reads one per data pack, in pack order,
            // through its resource reload.
            Enumeration<URL> indexes = cl.getResources(INDEX);
            while (indexes.hasMoreElements()) {
                JsonObject index = read(indexes.nextElement()).getAsJsonObject();
                if (index.has("replace") && index.get("replace").getAsBoolean()) entries.clear();
                for (JsonElement e : index.getAsJsonArray("entries")) {
                    String id = e.getAsString();
                    entries.remove(id);
                    entries.add(id);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + INDEX, e);
        }

        IForgeRegistry<Codec<? extends IGlobalLootModifier>> codecs =
                ForgeRegistries.get(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS);
        MODIFIERS.clear();
        for (String entry : entries) {
            ResourceLocation id = LootConditions.parseId(entry).getOrThrow(false, LOGGER::error);
            String file = "data/" + id.m_135827_() + "/loot_modifiers/" + id.m_135815_() + ".json";
            // Only the first copy on the classpath is used; Forge takes the file from the highest
            // data pack.
            URL url = cl.getResource(file);
            if (url == null) {
                LOGGER.error("Loot modifier {} listed but {} is missing", id, file);
                continue;
            }
            try {
                JsonObject json = read(url).getAsJsonObject();
                if (!json.has("type")) {
                    LOGGER.error("Loot modifier {} has no \"type\"", id);
                    continue;
                }
                ResourceLocation type = LootConditions.parseId(json.get("type").getAsString()).getOrThrow(false, LOGGER::error);
                Codec<? extends IGlobalLootModifier> codec = codecs.getValue(type);
                if (codec == null) {
                    LOGGER.error("Loot modifier {} has unknown type {}", id, type);
                    continue;
                }
                DataResult<? extends IGlobalLootModifier> result = codec.parse(JsonOps.INSTANCE, json);
                if (result.isError()) {
                    LOGGER.error("Could not decode loot modifier {}: {}", id, result.error().get().message());
                    continue;
                }
                MODIFIERS.put(id, result.result().get());
            } catch (IOException | RuntimeException e) {
                LOGGER.error("Could not read loot modifier {}: {}", id, e.toString());
            }
        }
        return new ArrayList<>(MODIFIERS.keySet());
    }

    /** The loaded modifiers, in the order the index lists them. */
    public static synchronized List<IGlobalLootModifier> getAllLootMods() {
        return Collections.unmodifiableList(new ArrayList<>(MODIFIERS.values()));
    }

    private static JsonElement read(URL url) throws IOException {
        try (InputStream in = url.openStream(); Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r);
        }
    }

    private static ClassLoader classLoader() {
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        return cl != null ? cl : LootModifierManager.class.getClassLoader();
    }
}
