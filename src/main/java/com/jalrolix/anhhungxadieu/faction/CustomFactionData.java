/*
 * Holds one player-made faction (id, name, owner, member UUIDs and creation time in epoch
 * milliseconds) and converts it to and from an NBT CompoundTag. The full constructor puts the
 * owner into members. save writes the members as a list of UUID strings, and load parses them
 * back, dropping entries that do not parse. Members are exposed only as an unmodifiable view, so
 * changes go through addMember and removeMember.
 */
package com.jalrolix.anhhungxadieu.faction;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;

public class CustomFactionData {
    public static final String KEY_ID      = "id";
    public static final String KEY_NAME    = "name";
    public static final String KEY_OWNER   = "ownerId";
    public static final String KEY_ONAME   = "ownerName";
    public static final String KEY_MEMBERS = "members";
    public static final String KEY_TIME    = "createdAt";

    private String id; private String name;
    private UUID   ownerId; private String ownerName;
    /**
     * A set, so adding an existing member changes nothing and getMemberCount counts each UUID
     * once.
     */
    private final Set<UUID> members = new HashSet<>();
    private long createdAt;

    /**
     * Used by load, which assigns every field before returning the instance.
     */
    public CustomFactionData() {}
    public CustomFactionData(String id, String name, UUID ownerId, String ownerName) {
        this.id=id; this.name=name; this.ownerId=ownerId;
        this.ownerName=ownerName; this.createdAt=System.currentTimeMillis();
        members.add(ownerId);
    }

    public String getId()        { return id; }
    public String getName()      { return name; }
    public UUID   getOwnerId()   { return ownerId; }
    public String getOwnerName() { return ownerName; }
    public Set<UUID> getMembers(){ return Collections.unmodifiableSet(members); }
    public int    getMemberCount(){ return members.size(); }
    public long   getCreatedAt() { return createdAt; }
    /**
     * Independent of members: removeMember leaves ownerId unchanged, so isOwner and isMember can
     * disagree for the same UUID.
     */
    public boolean isOwner(UUID p) { return ownerId.equals(p); }
    public boolean isMember(UUID p){ return members.contains(p); }
    public void addMember(UUID p)   { members.add(p); }
    public void removeMember(UUID p){ members.remove(p); }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_(KEY_ID, id); tag.m_128359_(KEY_NAME, name);
        tag.m_128359_(KEY_OWNER, ownerId.toString());
        tag.m_128359_(KEY_ONAME, ownerName);
        tag.m_128356_(KEY_TIME, createdAt);
        ListTag ml = new ListTag();
        // HashSet iteration order is not fixed, so the order of the saved list can differ between
        // saves of the same members.
        for (UUID m : members) ml.add(StringTag.m_129297_(m.toString()));
        tag.m_128365_(KEY_MEMBERS, ml);
        return tag;
    }
    public static CustomFactionData load(CompoundTag tag) {
        CustomFactionData d = new CustomFactionData();
        d.id=tag.m_128461_(KEY_ID); d.name=tag.m_128461_(KEY_NAME);
        // A malformed owner string makes UUID.fromString throw out of load; unlike member entries,
        // it is not caught.
        d.ownerId=UUID.fromString(tag.m_128461_(KEY_OWNER));
        d.ownerName=tag.m_128461_(KEY_ONAME);
        d.createdAt=tag.m_128454_(KEY_TIME);
        // 8 = kiểu StringTag
        ListTag ml = tag.m_128437_(KEY_MEMBERS, 8);
        for (Tag t : ml) {
            // Bỏ qua UUID không hợp lệ
            try { d.members.add(UUID.fromString(t.m_7916_())); } catch (Exception e) { }
        }
        return d;
    }
}
