/*
 * Keeps one player's cultivation progress: exp toward the next realm, a realm level from 1 to 15,
 * a breakthrough count, a meditation tick counter and a flight flag. addExp accumulates exp and
 * reports when the bar reaches the next realm's expRequired. tryBreakthrough then checks the exp
 * and any material requirement, resets the bar and moves up one realm. penalizeDeath trims the
 * bar, save and load map the persisted fields to NBT, and copyFrom moves the same fields between
 * instances; meditating is in none of these, so a loaded or copied record starts with it false.
 */
package com.jalrolix.anhhungxadieu.cultivation;

import net.minecraft.nbt.CompoundTag;

public class CultivationData {

    public static final String NBT_KEY = "AHXDCultivation";
    private static final String KEY_EXP        = "cultivationExp";
    private static final String KEY_REALM      = "realmLevel";
    private static final String KEY_SESSIONS   = "totalSessions";
    private static final String KEY_MED_TICKS  = "meditationTicks";
    private static final String KEY_FLY        = "flyUnlocked";

    private int     cultivationExp   = 0;
    private int     realmLevel       = 1;
    private int     totalSessions    = 0;
    private int     meditationTicks  = 0;
    private boolean meditating       = false;
    private boolean flyUnlocked      = false;

    // ── Getters ──────────────────────────────────────────────────────────
    public int               getCultivationExp()  { return cultivationExp; }
    public int               getRealmLevel()      { return realmLevel; }
    public int               getTotalSessions()   { return totalSessions; }
    public int               getMeditationTicks() { return meditationTicks; }
    public boolean           isMeditating()       { return meditating; }
    public boolean           isFlyUnlocked()      { return flyUnlocked; }

    public CultivationRealm  getRealm()           { return CultivationRealm.byLevel(realmLevel); }
    /** Returns expRequired for next realm, or -1 if max. */
    public int getExpToNextRealm() {
        CultivationRealm next = getRealm().next();
        // -1 happens only at realm 15, whose next() is null. For realm 1 this returns 1200, the
        // expRequired of realm 2.
        return next == null ? -1 : next.expRequired;
    }

    // ── Setters ──────────────────────────────────────────────────────────
    public void setMeditating(boolean val)  { this.meditating = val; }
    public void setFlyUnlocked(boolean val) { this.flyUnlocked = val; }
    public void tickMeditation()            { meditationTicks++; }
    public void resetMeditationTicks()      { meditationTicks = 0; }

    /**
     * Add exp.  Returns true if the exp bar is now full and breakthrough
     * is eligible (material check is not done here).
     */
    public boolean addExp(int amount) {
        // At the cap the exp is not added at all, so the bar stops growing.
        if (realmLevel >= 15) return false; // already max
        cultivationExp += amount;
        CultivationRealm next = getRealm().next();
        if (next == null) return false;
        // Example: at realm 1 with 1150 exp, addExp(60) gives 1210, which meets realm 2's 1200 and
        // returns true.
        return cultivationExp >= next.expRequired;
    }

    /**
     * Attempt to advance to the next realm.
     * @param bypassMaterial true when the player has provided the required material
     * @return true if breakthrough succeeded
     */
    public boolean tryBreakthrough(boolean bypassMaterial) {
        CultivationRealm cur  = getRealm();
        CultivationRealm next = cur.next();
        if (next == null) return false;
        if (cultivationExp < next.expRequired) return false;
        // Leaving realm 6 or realms 10 to 12 needs bypassMaterial to be true; the other steps pass
        // on exp alone.
        if (cur.requiresGoldMaterial() || cur.requiresRedMaterial()) {
            if (!bypassMaterial) return false;
        }
        // Surplus exp above the requirement is dropped, and totalSessions counts successful
        // breakthroughs.
        cultivationExp = 0;
        realmLevel     = next.level;
        totalSessions++;
        return true;
    }

    /** Death penalty: lose (fraction) of the current bar, down to 0. */
    public void penalizeDeath(float lossFraction) {
        if (realmLevel <= 1) return;
        // The loss is truncated to an int: with a 0.15 fraction, 1000 exp loses 150 and 999 loses
        // 149. Realm 1 players lose nothing.
        cultivationExp = Math.max(0, cultivationExp - (int)(cultivationExp * lossFraction));
    }

    // ── NBT ──────────────────────────────────────────────────────────────
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_(KEY_EXP,       cultivationExp);
        tag.m_128405_(KEY_REALM,     realmLevel);
        tag.m_128405_(KEY_SESSIONS,  totalSessions);
        tag.m_128405_(KEY_MED_TICKS, meditationTicks);
        tag.m_128379_(KEY_FLY,       flyUnlocked);
        return tag;
    }

    public void load(CompoundTag tag) {
        if (tag == null) return;
        cultivationExp  = tag.m_128451_(KEY_EXP);
        // Missing keys read as 0, so an empty tag gives realm 1. Out-of-range stored levels are
        // clamped into 1 to 15.
        realmLevel      = Math.max(1, Math.min(15, tag.m_128451_(KEY_REALM)));
        totalSessions   = tag.m_128451_(KEY_SESSIONS);
        meditationTicks = tag.m_128451_(KEY_MED_TICKS);
        // The flag is true only when the key exists and holds true.
        flyUnlocked     = tag.m_128441_(KEY_FLY) && tag.m_128471_(KEY_FLY);
    }

    /** Copy all persisted data from another instance. */
    public void copyFrom(CultivationData other) {
        this.cultivationExp  = other.cultivationExp;
        this.realmLevel      = other.realmLevel;
        this.totalSessions   = other.totalSessions;
        this.meditationTicks = other.meditationTicks;
        this.flyUnlocked     = other.flyUnlocked;
    }
}
