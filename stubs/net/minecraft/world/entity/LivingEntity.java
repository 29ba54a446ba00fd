// Stand-in for Minecraft's LivingEntity (plain: attributes, health, effects with their time, hurt/death events, hands).
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/**
 * Adds attributes, health, timed effects, two hands and main-hand item modifiers to an entity,
 * with hurt and death passing through Forge events. Hurting here posts only LivingHurtEvent and
 * takes its amount straight from health. Minecraft also posts LivingAttackEvent and
 * LivingDamageEvent and applies armor, resistance, absorption and invulnerability ticks. Effects
 * here only count down, with no per-tick action such as poison damage and no Forge effect events
 * when they are added. A plain living entity is discarded the moment it dies, whereas Minecraft
 * drops loot and removes it after the death animation. Main-hand modifiers are swapped only when
 * the held item type changes, while Minecraft compares the whole stack each tick.
 */
public class LivingEntity extends Entity {
    private final AttributeMap attributes = new AttributeMap();
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private float health;
    private boolean dead;
    private boolean blocking;
    private ItemStack mainHand = ItemStack.f_41583_;
    private ItemStack offHand = ItemStack.f_41583_;
    /** The main-hand item's attribute modifiers applied now (kept, since the stack held then may have been emptied or moved). */
    private Multimap<Attribute, AttributeModifier> appliedMainHand = ImmutableMultimap.of();
    private Item appliedMainHandItem;
    private DamageSource lastDamageSource;

    public LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        this(type, level, java.util.UUID.randomUUID());
    }

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level, java.util.UUID uuid) {
        super(type, level, uuid);
        defineAttribute(Attributes.f_22276_, 20.0);
        defineAttribute(Attributes.f_22284_, 0.0);
        defineAttribute(Attributes.f_22285_, 0.0);
        defineAttribute(Attributes.f_22278_, 0.0);
        defineAttribute(Attributes.f_22279_, 0.7);
        this.health = (float) m_21233_();
    }

    /** Sets an attribute's base value (the entity type's default). */
    protected void defineAttribute(Attribute attribute, double base) {
        attributes.m_22146_(attribute).m_22100_(base);
    }

    // ── attributes ──
    public AttributeMap m_21204_() { return attributes; }

    public AttributeInstance m_21051_(Attribute attribute) { return attributes.m_22146_(attribute); }

    public double m_21133_(Attribute attribute) { return attributes.m_22181_(attribute); }

    public int m_21230_() { return (int) Math.floor(m_21133_(Attributes.f_22284_)); }

    // ── health ──
    public float m_21223_() { return health; }

    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }

    public void m_21153_(float value) { health = Math.max(0.0F, Math.min(value, m_21233_())); }

    public void m_5634_(float amount) {
        if (health > 0.0F) m_21153_(health + amount);
    }

    @Override
    public boolean m_6084_() { return !m_213877_() && health > 0.0F; }

    /**
     * hurt: LivingHurtEvent first (canceled: nothing happens), then the event's amount is taken from health;
     * at 0 LivingDeathEvent is posted and, unless canceled, the entity dies.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_9236_() != null && m_9236_().f_46443_) return false;
        if (m_213877_() || dead || health <= 0.0F) return false;
        if (source.isFire() && m_21023_(MobEffects.f_19607_)) return false;
        LivingHurtEvent event = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        float dmg = event.getAmount();
        lastDamageSource = source;
        if (dmg > 0.0F) m_21153_(health - dmg);
        if (health <= 0.0F) m_6667_(source);
        return true;
    }

    /** die: posts LivingDeathEvent; unless canceled the entity is dead (non-players leave the level). */
    public void m_6667_(DamageSource source) {
        if (dead) return;
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        dead = true;
        onDied();
    }

    /** What happens after death: a plain living entity is discarded. */
    protected void onDied() { m_146870_(); }

    /** Stub-only: whether the entity died. */
    public boolean isDeadFlag() { return dead; }

    // ── effects ──
    public boolean m_7292_(MobEffectInstance effect) {
        MobEffectInstance old = activeEffects.get(effect.m_19544_());
        if (old == null) {
            activeEffects.put(effect.m_19544_(), effect);
            return true;
        }
        return old.m_19558_(effect);
    }

    public boolean m_21023_(MobEffect effect) { return activeEffects.containsKey(effect); }

    public MobEffectInstance m_21124_(MobEffect effect) { return activeEffects.get(effect); }

    public boolean m_21195_(MobEffect effect) { return activeEffects.remove(effect) != null; }

    public Collection<MobEffectInstance> m_21220_() { return activeEffects.values(); }

    // ── hands and equipment modifiers ──
    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? mainHandStack() : offHandStack();
    }

    public void m_21008_(InteractionHand hand, ItemStack stack) {
        if (stack == null) stack = ItemStack.f_41583_;
        if (hand == InteractionHand.MAIN_HAND) setMainHandStack(stack);
        else setOffHandStack(stack);
        updateEquipmentModifiers();
    }

    public ItemStack m_21205_() { return m_21120_(InteractionHand.MAIN_HAND); }

    protected ItemStack mainHandStack() { return mainHand; }

    protected void setMainHandStack(ItemStack stack) { mainHand = stack; }

    protected ItemStack offHandStack() { return offHand; }

    protected void setOffHandStack(ItemStack stack) { offHand = stack; }

    /** Applies the main-hand item's attribute modifiers, removing those of the item held before (as vanilla does each tick). */
    public void updateEquipmentModifiers() {
        ItemStack now = mainHandStack();
        Item item = now.m_41619_() ? null : now.m_41720_();
        if (item == appliedMainHandItem) return;
        Multimap<Attribute, AttributeModifier> mods = item == null ? ImmutableMultimap.of() : item.m_7167_(EquipmentSlot.MAINHAND);
        attributes.m_22161_(appliedMainHand);
        attributes.m_22178_(mods);
        appliedMainHand = mods;
        appliedMainHandItem = item;
    }

    public boolean m_21254_() { return blocking; }

    /** Stub-only: starts or stops blocking. */
    public void setBlocking(boolean blocking) { this.blocking = blocking; }

    /** stopUsingItem: ends blocking. */
    public void m_5810_() { blocking = false; }

    // ── tick ──
    @Override
    public void m_8119_() {
        super.m_8119_();
        updateEquipmentModifiers();
        activeEffects.values().removeIf(e -> !e.tick());
    }

    // ── save / load ──
    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128365_("Attributes", attributes.m_22180_());
        ListTag effects = new ListTag();
        for (MobEffectInstance e : activeEffects.values()) effects.add(e.m_19555_(new CompoundTag()));
        tag.m_128365_("ActiveEffects", effects);
        tag.m_128350_("Health", health);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("Attributes")) attributes.m_22168_(tag.m_128437_("Attributes", 10));
        if (tag.m_128441_("ActiveEffects")) {
            ListTag effects = tag.m_128437_("ActiveEffects", 10);
            for (int i = 0; i < effects.size(); i++) {
                MobEffectInstance e = MobEffectInstance.m_19560_(effects.m_128728_(i));
                if (e != null) activeEffects.put(e.m_19544_(), e);
            }
        }
        if (tag.m_128441_("Health")) m_21153_(tag.m_128457_("Health"));
    }
}
