// Stand-in for Minecraft's DimensionDataStorage (plain: named SavedData kept in <world>/data/<name>.dat through NbtIo).
package net.minecraft.world.level.storage;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final File dataFolder;
    private final Map<String, SavedData> cache = new LinkedHashMap<>();

    public DimensionDataStorage(File dataFolder) {
        this.dataFolder = dataFolder;
    }

    private File file(String name) { return new File(dataFolder, name + ".dat"); }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        SavedData data = cache.get(name);
        if (data == null) {
            File f = file(name);
            if (f.exists()) {
                try {
                    CompoundTag root = NbtIo.readCompressed(f);
                    data = load.apply(root.m_128469_("data"));
                } catch (IOException e) {
                    // A file that cannot be read throws here; Minecraft's storage logs the error
                    // and falls back to create.
                    throw new UncheckedIOException("could not read saved data " + f, e);
                }
            } else {
                data = create.get();
            }
            cache.put(name, data);
        }
        return (T) data;
    }

    /** Stub-only: writes every dirty SavedData to its file. */
    public void save() {
        for (Map.Entry<String, SavedData> e : cache.entrySet()) {
            SavedData data = e.getValue();
            if (!data.m_77760_()) continue;
            // Only the data compound is written; Minecraft's SavedData also stores a DataVersion
            // beside it.
            CompoundTag root = new CompoundTag();
            root.m_128365_("data", data.m_7176_(new CompoundTag()));
            try {
                dataFolder.mkdirs();
                NbtIo.writeCompressed(root, file(e.getKey()));
            } catch (IOException ex) {
                throw new UncheckedIOException("could not write saved data " + e.getKey(), ex);
            }
            data.m_77757_(false);
        }
    }
}
