// Stand-in for Minecraft's AttributeMap (plain: an instance per attribute, made on demand).
package net.minecraft.world.entity.ai.attributes;

import com.google.common.collect.Multimap;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class AttributeMap {
    private final Map<Attribute, AttributeInstance> instances = new LinkedHashMap<>();

    public AttributeMap() {}

    /** getInstance: made with the attribute's default base value the first time it is asked for. */
    public AttributeInstance m_22146_(Attribute a) {
        return instances.computeIfAbsent(a, AttributeInstance::new);
    }

    /** getValue */
    public double m_22181_(Attribute a) { return m_22146_(a).m_22135_(); }

    /** addTransientAttributeModifiers (e.g. from equipment); a modifier already there is replaced. */
    public void m_22178_(Multimap<Attribute, AttributeModifier> mods) {
        mods.forEach((a, m) -> {
            AttributeInstance inst = m_22146_(a);
            inst.m_22120_(m.m_22209_());
            inst.m_22118_(m);
        });
    }

    /** removeAttributeModifiers */
    public void m_22161_(Multimap<Attribute, AttributeModifier> mods) {
        mods.forEach((a, m) -> m_22146_(a).m_22130_(m));
    }

    /** The instances made so far (stub-only). */
    public Collection<AttributeInstance> instances() { return Collections.unmodifiableCollection(instances.values()); }

    /** save */
    public ListTag m_22180_() {
        ListTag list = new ListTag();
        for (AttributeInstance i : instances.values()) list.add(i.m_22136_());
        return list;
    }

    /** load: attributes are found by description id; unknown ones are skipped. */
    public void m_22168_(ListTag list) {
        for (int i = 0; i < list.size(); i++) {
            CompoundTag t = list.m_128728_(i);
            Attribute a = Attribute.byDescriptionId(t.m_128461_("Name"));
            if (a != null) m_22146_(a).m_22113_(t);
        }
    }
}
