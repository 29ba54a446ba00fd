/*
 * Shared base for the mod's GeckoLib-animated swords. The constructor fixes the main-hand
 * attribute modifiers once: the sword's own damage and speed plus a flat +3.5 reach. It also
 * registers the item so that animations triggered on the server are synced. Subclasses supply
 * getItemName(), which names the lazily built client renderer. They call triggerWeaponAnim from
 * their hit logic to fire the "attack" or "crit" animation on the "weapon_ctrl" controller. That
 * animation plays once and then falls back to the looping idle animation. Enchanting is open to
 * any enchantment, from tables and books.
 */
package com.jalrolix.anhhungxadieu.items.weapons;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.common.ForgeMod;

import com.jalrolix.anhhungxadieu.client.renderer.AHXDWeaponRenderer;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Base class for all AHXD custom swords.
 * GeckoLib animatable + swing/crit animations + range via attribute modifier.
 */
public abstract class AHXDBaseSword extends SwordItem implements GeoItem {

    // ---- Animation keys ----
    protected static final RawAnimation ANIM_IDLE   = RawAnimation.begin().thenLoop("animation.item.idle");
    /**
     * Plays the one-shot swing and then returns to the idle loop; ANIM_CRIT follows the same
     * pattern.
     */
    protected static final RawAnimation ANIM_ATTACK = RawAnimation.begin().thenPlay("animation.item.attack").thenLoop("animation.item.idle");
    protected static final RawAnimation ANIM_CRIT   = RawAnimation.begin().thenPlay("animation.item.crit").thenLoop("animation.item.idle");

    // Extra reach bonus
    private static final UUID REACH_UUID  = UUID.fromString("a3f0b2c1-1a2b-3c4d-5e6f-700000000001");
    /**
     * Added through ADDITION under a fixed UUID, so every query returns a modifier with the same
     * identity. The value is added to the entity reach attribute.
     */
    private static final double EXTRA_REACH = 3.5;

    /**
     * Built once in the constructor and returned as-is for the main hand.
     */
    private final Multimap<Attribute, AttributeModifier> defaultModifiers;
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Subclasses return a name such as "kiem_thuong"; the renderer is built from it.
     */
    protected abstract String getItemName();

    // ---- Constructor ----
    public AHXDBaseSword(Tier tier, int attackDamage, float attackSpeed, Item.Properties props) {
        super(tier, attackDamage, attackSpeed, props);
        // Needed so that animations triggered server-side through triggerAnim reach clients.
        GeoItem.registerSyncedAnimatable(this);

        // Bake constant modifiers: base attributes + reach (computed once)
        ImmutableMultimap.Builder<Attribute, AttributeModifier> b = ImmutableMultimap.builder();
        // SwordItem's main-hand damage and speed modifiers are copied first, so the reach is added
        // on top of them rather than replacing them.
        b.putAll(super.m_7167_(EquipmentSlot.MAINHAND));
        b.put(ForgeMod.ENTITY_REACH.get(), new AttributeModifier(
                REACH_UUID, "AHXD weapon reach", EXTRA_REACH, AttributeModifier.Operation.ADDITION));
        defaultModifiers = b.build();
    }

    // ---- Constant attribute modifiers (reach + base) ----
    @Override
    @SuppressWarnings({"deprecation", "removal"})
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        // Only the main hand gets the reach bonus; every other slot defers to SwordItem.
        return slot == EquipmentSlot.MAINHAND ? defaultModifiers : super.m_7167_(slot);
    }

    // ---- GeckoLib controllers ----

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar reg) {
        // The controller name and trigger names must match the strings used in triggerWeaponAnim.
        // The 3 is the transition length in ticks.
        reg.add(new AnimationController<>(this, "weapon_ctrl", 3, this::defaultPredicate)
                .triggerableAnim("attack", ANIM_ATTACK)
                .triggerableAnim("crit",   ANIM_CRIT));
    }

    protected <T extends AHXDBaseSword> PlayState defaultPredicate(AnimationState<T> state) {
        return state.setAndContinue(ANIM_IDLE);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }

    // ---- GeckoLib renderer (client), made on first use from getItemName() ----

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private AHXDWeaponRenderer<AHXDBaseSword> renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // Created on first request and reused after that, so only the client ever builds
                // it.
                if (renderer == null) renderer = new AHXDWeaponRenderer<>(getItemName());
                return renderer;
            }
        });
    }

    // ---- Trigger animation helper ----

    protected void triggerWeaponAnim(ItemStack stack, LivingEntity attacker, boolean isCrit) {
        // Runs only on a server level. getOrAssignId gives the stack an animation ID if it has
        // none yet.
        if (attacker.m_9236_() instanceof ServerLevel sl) {
            triggerAnim(attacker, GeoItem.getOrAssignId(stack, sl), "weapon_ctrl", isCrit ? "crit" : "attack");
        }
    }

    // ---- Item properties ----

    @Override
    public boolean m_8120_(ItemStack s) { return true; }

    /**
     * Accepts every enchantment at the table, with no check on type; isBookEnchantable does the
     * same for books.
     */
    @Override
    public boolean canApplyAtEnchantingTable(ItemStack s, Enchantment e) { return true; }

    @Override
    public boolean isBookEnchantable(ItemStack s, ItemStack book) { return true; }

    /**
     * A fixed enchantability of 22 for all subclasses, whatever tier was passed in.
     */
    @Override
    public int m_6473_() { return 22; }
}
