// Stand-in for Minecraft's Advancement (plain: an id and the names of its criteria, all required).
package net.minecraft.advancements;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

public class Advancement {
    private final ResourceLocation id;
    private final List<String> criteria;

    public Advancement(ResourceLocation id, List<String> criteria) {
        this.id = id;
        this.criteria = List.copyOf(criteria);
    }

    public ResourceLocation m_138327_() { return id; }

    /** Stub-only: the criteria names, in file order. */
    public List<String> getCriteriaNames() { return criteria; }

    @Override
    public String toString() { return "Advancement{" + id + "}"; }
}
