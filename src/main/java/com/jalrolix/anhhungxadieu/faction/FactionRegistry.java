package com.jalrolix.anhhungxadieu.faction;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Lưu trữ danh sách tất cả custom factions trên server.
 * Persist vào dữ liệu thế giới qua SavedData.
 */
public class FactionRegistry extends SavedData {

    public static final String DATA_NAME = "ahxd_factions";

    /**
     * Keys are lower-cased ids. Insertion order is kept, so saving, allFactions and
     * getPlayerFaction's first match all follow creation or load order.
     */
    private final Map<String, CustomFactionData> factions = new LinkedHashMap<>();

    public FactionRegistry() {}

    public static FactionRegistry get(MinecraftServer server) {
        ServerLevel overworld = server.m_129783_();
        return overworld.m_8895_()
                .m_164861_(FactionRegistry::load, FactionRegistry::new, DATA_NAME);
    }

    // ── CRUD ─────────────────────────────────────────────────────────────────

    /** Tạo faction mới. Trả về false nếu id đã tồn tại. */
    public boolean createFaction(CustomFactionData data) {
        // Ids are case-insensitive: "Red" and "red" map to the same key and the second one is
        // refused.
        String key = data.getId().toLowerCase();
        // Không cho trùng id custom đã có
        if (factions.containsKey(key)) return false;
        // Không cho trùng vanilla enum id
        if (Faction.byId(key) != null) return false;
        factions.put(key, data);
        m_77762_();
        return true;
    }

    /** Lấy custom faction data theo id, rỗng nếu không tồn tại */
    public Optional<CustomFactionData> getFaction(String id) {
        return Optional.ofNullable(factions.get(id.toLowerCase()));
    }

    /** Kiểm tra custom faction id có tồn tại không */
    public boolean hasFaction(String id) {
        return factions.containsKey(id.toLowerCase());
    }

    /** Xóa faction */
    public boolean deleteFaction(String id) {
        boolean removed = factions.remove(id.toLowerCase()) != null;
        if (removed) m_77762_();
        return removed;
    }

    /** Tất cả custom factions */
    public Collection<CustomFactionData> allFactions() {
        // This is a read-only view of the live map, so later creates and deletes show through it.
        return Collections.unmodifiableCollection(factions.values());
    }

    /** Tìm faction mà player thuộc về, rỗng nếu không có */
    public Optional<CustomFactionData> getPlayerFaction(UUID playerId) {
        // This is a linear scan. Nothing here stops a player from joining several factions; the
        // earliest one in map order is returned.
        return factions.values().stream()
                .filter(f -> f.isMember(playerId))
                .findFirst();
    }

    /** Thêm member vào faction */
    public boolean addMember(String factionId, UUID playerId) {
        CustomFactionData f = factions.get(factionId.toLowerCase());
        // Returns true whenever the faction exists, whether or not membership actually changed.
        if (f == null) return false;
        f.addMember(playerId);
        m_77762_();
        return true;
    }

    /** Xóa member khỏi faction */
    public boolean removeMember(String factionId, UUID playerId) {
        CustomFactionData f = factions.get(factionId.toLowerCase());
        if (f == null) return false;
        f.removeMember(playerId);
        m_77762_();
        return true;
    }

    // ── NBT ──────────────────────────────────────────────────────────────────

    @Override
    public @Nonnull CompoundTag m_7176_(@Nonnull CompoundTag tag) {
        ListTag list = new ListTag();
        for (CustomFactionData f : factions.values()) {
            list.add(f.save());
        }
        tag.m_128365_("factions", list);
        return tag;
    }

    public static FactionRegistry load(CompoundTag tag) {
        FactionRegistry reg = new FactionRegistry();
        ListTag list = tag.m_128437_("factions", 10);
        for (Tag t : list) {
            // Each list entry is cast to CompoundTag.
            CustomFactionData d = CustomFactionData.load((CompoundTag) t);
            // If two saved entries share an id regardless of case, the later one replaces the
            // earlier.
            reg.factions.put(d.getId().toLowerCase(), d);
        }
        return reg;
    }
}
