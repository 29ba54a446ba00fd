// Stand-in for Minecraft's AttributeInstance (plain: base value, modifiers, the vanilla value formula).
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * Works out an attribute's value from its base and its modifiers using the vanilla formula, and
 * saves and loads only the base and the permanent modifiers. The saved Name is the attribute's
 * description id, whereas Minecraft writes the attribute's registry key there.
 */
public class AttributeInstance {
    private final Attribute attribute;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
    private final Set<UUID> permanent = new HashSet<>();
    private double baseValue;

    public AttributeInstance(Attribute attribute) {
        this.attribute = attribute;
        this.baseValue = attribute.m_22082_();
    }

    /** getAttribute */
    public Attribute m_22099_() { return attribute; }

    /** setBaseValue */
    public void m_22100_(double v) { this.baseValue = v; }

    /** getModifiers(Operation) */
    public Set<AttributeModifier> m_22116_(AttributeModifier.Operation op) {
        return modifiers.values().stream().filter(m -> m.m_22217_() == op).collect(Collectors.toSet());
    }

    /** getModifier */
    public AttributeModifier m_22111_(UUID id) { return modifiers.get(id); }

    private void add(AttributeModifier m) {
        if (modifiers.containsKey(m.m_22209_())) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        modifiers.put(m.m_22209_(), m);
    }

    /** addTransientModifier */
    public void m_22118_(AttributeModifier m) {
        add(m);
    }

    /** addPermanentModifier */
    public void m_22125_(AttributeModifier m) {
        add(m);
        permanent.add(m.m_22209_());
    }

    /** removeModifier(UUID) */
    public void m_22120_(UUID id) {
        modifiers.remove(id);
        permanent.remove(id);
    }

    /** removeModifier(AttributeModifier) */
    public void m_22130_(AttributeModifier m) { m_22120_(m.m_22209_()); }

    /** getValue: v = base + sum(ADDITION); r = v + v * sum(MULTIPLY_BASE); r *= each (1 + MULTIPLY_TOTAL); clamped. */
    public double m_22135_() {
        double v = baseValue;
        for (AttributeModifier m : m_22116_(AttributeModifier.Operation.ADDITION)) v += m.m_22218_();
        double r = v;
        for (AttributeModifier m : m_22116_(AttributeModifier.Operation.MULTIPLY_BASE)) r += v * m.m_22218_();
        for (AttributeModifier m : m_22116_(AttributeModifier.Operation.MULTIPLY_TOTAL)) r *= 1.0 + m.m_22218_();
        return attribute.m_6740_(r);
    }

    /** save: base value and the permanent modifiers. */
    public CompoundTag m_22136_() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("Name", attribute.m_22087_());
        tag.m_128347_("Base", baseValue);
        ListTag list = new ListTag();
        for (AttributeModifier m : modifiers.values()) {
            if (!permanent.contains(m.m_22209_())) continue;
            CompoundTag mt = new CompoundTag();
            mt.m_128359_("Name", m.m_22214_());
            mt.m_128347_("Amount", m.m_22218_());
            mt.m_128405_("Operation", m.m_22217_().m_22235_());
            mt.m_128362_("UUID", m.m_22209_());
            list.add(mt);
        }
        tag.m_128365_("Modifiers", list);
        return tag;
    }

    /** load: the base value and the permanent modifiers saved by m_22136_. */
    public void m_22113_(CompoundTag tag) {
        baseValue = tag.m_128459_("Base");
        if (tag.m_128425_("Modifiers", Tag.TAG_LIST)) {
            ListTag list = tag.m_128437_("Modifiers", Tag.TAG_COMPOUND);
            for (int i = 0; i < list.size(); i++) {
                CompoundTag mt = list.m_128728_(i);
                AttributeModifier m = new AttributeModifier(mt.m_128342_("UUID"), mt.m_128461_("Name"),
                        mt.m_128459_("Amount"), AttributeModifier.Operation.m_22236_(mt.m_128451_("Operation")));
                modifiers.remove(m.m_22209_());
                permanent.remove(m.m_22209_());
                m_22125_(m);
            }
        }
    }
}
