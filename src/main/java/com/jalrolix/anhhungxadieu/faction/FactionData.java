/*
 * Per-player faction membership: the id and display name of a built-in Faction or a custom
 * faction, a custom flag, the last join time in milliseconds and a rank. An empty id means no
 * faction. Both join methods set every field and restart the change cooldown, while leaving clears
 * membership and keeps the join time. save, load and copyFrom move the same five fields to NBT or
 * between instances.
 */
package com.jalrolix.anhhungxadieu.faction;

import net.minecraft.nbt.CompoundTag;

public class FactionData {
    public static final String NBT_KEY = "AHXDFaction";
    private static final String KEY_ID     = "factionId";
    private static final String KEY_NAME   = "factionName";
    private static final String KEY_CUSTOM = "isCustom";
    private static final String KEY_JOIN   = "joinTimestamp";
    private static final String KEY_RANK   = "factionRank";

    private String  factionId     = "";
    private String  factionName   = "";
    private boolean isCustom      = false;
    private long    joinTimestamp = 0;
    private int     factionRank   = 0;

    public boolean  hasFaction()     { return !factionId.isEmpty(); }
    public String   getFactionId()   { return factionId; }
    public String   getFactionName() { return factionName; }
    public boolean  isCustomFaction(){ return isCustom; }
    public long     getJoinTimestamp(){ return joinTimestamp; }
    public int      getFactionRank() { return factionRank; }

    public Faction getFaction() {
        // Custom factions give null even though hasFaction is true, because their ids are not
        // Faction ids; unknown built-in ids also give null through byId.
        if (!hasFaction() || isCustom) return null;
        return Faction.byId(factionId);
    }

    /**
     * Counted from the last join, also after leaving; a player who never joined is free. Times are
     * in milliseconds.
     */
    public boolean canChangeFaction(long cooldownMs) {
        if (joinTimestamp == 0) return true;
        // With cooldownMs 3600000, a join 1000000 ms ago fails, and a join exactly 3600000 ms ago
        // passes because the test is >=.
        return (System.currentTimeMillis() - joinTimestamp) >= cooldownMs;
    }
    public long remainingCooldown(long cooldownMs) {
        if (joinTimestamp == 0) return 0;
        // With the same numbers, 3600000 - 1000000 = 2600000 ms remain; max clamps overdue waits
        // to 0, matching canChangeFaction.
        return Math.max(0, cooldownMs - (System.currentTimeMillis() - joinTimestamp));
    }

    public void joinFaction(Faction f) {
        factionId = f.id; factionName = f.viName;
        // Rank starts over at 0 on every join, including rejoining the same faction.
        isCustom  = false; joinTimestamp = System.currentTimeMillis(); factionRank = 0;
    }
    public void joinCustom(String id, String displayName) {
        factionId = id; factionName = displayName;
        isCustom  = true; joinTimestamp = System.currentTimeMillis(); factionRank = 0;
    }
    /**
     * joinTimestamp is kept, so the cooldown still runs from the last join.
     */
    public void leaveFaction() { factionId = ""; factionName = ""; isCustom = false; factionRank = 0; }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_(KEY_ID,    factionId);
        tag.m_128359_(KEY_NAME,  factionName);
        tag.m_128379_(KEY_CUSTOM, isCustom);
        tag.m_128356_(KEY_JOIN,  joinTimestamp);
        tag.m_128405_(KEY_RANK,  factionRank);
        return tag;
    }
    public void load(CompoundTag tag) {
        // A null tag leaves current values as they are; otherwise every field is overwritten from
        // the tag.
        if (tag == null) return;
        factionId     = tag.m_128461_(KEY_ID);
        factionName   = tag.m_128461_(KEY_NAME);
        isCustom      = tag.m_128471_(KEY_CUSTOM);
        joinTimestamp = tag.m_128454_(KEY_JOIN);
        factionRank   = tag.m_128451_(KEY_RANK);
    }
    /**
     * Copies all five fields, including joinTimestamp, so the change cooldown carries over to this
     * instance.
     */
    public void copyFrom(FactionData other) {
        factionId = other.factionId; factionName = other.factionName;
        isCustom  = other.isCustom;  joinTimestamp = other.joinTimestamp; factionRank = other.factionRank;
    }
}
