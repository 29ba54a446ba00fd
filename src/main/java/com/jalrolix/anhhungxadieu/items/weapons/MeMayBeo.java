/*
 * A sword item with GeckoLib animations whose hit strikes every living entity around the wielder.
 * The constructor takes the parent's main-hand attribute modifiers and adds extra entity reach to
 * them, and m_7167_ hands out that fixed map for the main hand only. On a hit, m_7579_ finds every
 * live living entity in a box around the attacker except the attacker, hurts each one for
 * Float.MAX_VALUE with a magic source, then plays sounds, messages the attacker and triggers the
 * "crit" clip. Particles and the animation trigger run only on a ServerLevel. The client builds
 * the renderer on first use.
 */
package com.jalrolix.anhhungxadieu.items.weapons;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.common.ForgeMod;

import org.jetbrains.annotations.Nullable;

import com.jalrolix.anhhungxadieu.client.renderer.AHXDWeaponRenderer;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Mẹ Mày Béo™ — Vũ khí God Roll, lore Việt Nam meme.
 * <p>
 * Grants: Float.MAX_VALUE | Crit: 100% | AoE: 7 blocks
 * Animations: weapon_ctrl → attack / crit / idle
 */
public class MeMayBeo extends SwordItem implements GeoItem {

    /* Animations */
    private static final RawAnimation ANIM_IDLE   =
            RawAnimation.begin().thenLoop("animation.item.idle");
    /**
     * Plays the attack clip once, then hands off to the looping idle clip.
     */
    private static final RawAnimation ANIM_ATTACK =
            RawAnimation.begin().thenPlay("animation.item.attack")
                                .thenLoop("animation.item.idle");
    private static final RawAnimation ANIM_CRIT   =
            RawAnimation.begin().thenPlay("animation.item.crit")
                                .thenLoop("animation.item.idle");

    /* Attribute UUIDs */
    private static final UUID REACH_UUID =
            UUID.fromString("b0b0cafe-dead-beef-1337-000000000042");

    /* Crit stats */
    private static final float TROLL_DAMAGE  = Float.MAX_VALUE;
    /**
     * Serves both as the reach bonus and as the radius the hit box grows by, so changing it
     * changes both.
     */
    private static final double EXTRA_REACH  = 7.0;
    /**
     * Passed to the parent as the attack-speed modifier; with the player's base speed of 4 this
     * gives 2.2 swings per second.
     */
    private static final float ATK_SPEED     = -1.8f;

    /**
     * Built once in the constructor and returned as-is for every main-hand query.
     */
    private final Multimap<Attribute, AttributeModifier> modifiers;
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /* Constructor */

    public MeMayBeo(Item.Properties props) {
        // Base damage is 1 plus whatever the THUONG tier adds; the parent constructor also sets up
        // the damage and speed modifiers that are copied below.
        super(AHXDWeaponTier.THUONG, 1, ATK_SPEED, props.m_41486_());
        // Registers the item so animations triggered on the server reach clients; triggerAnim in
        // m_7579_ relies on this.
        GeoItem.registerSyncedAnimatable(this);

        ImmutableMultimap.Builder<Attribute, AttributeModifier> builder = ImmutableMultimap.builder();
        // Keeps the parent's main-hand damage and speed modifiers, so the reach entry is added to
        // them rather than replacing them.
        builder.putAll(super.m_7167_(EquipmentSlot.MAINHAND));
        /* Extra entity reach in the main hand */
        builder.put(ForgeMod.ENTITY_REACH.get(), new AttributeModifier(
                REACH_UUID, "meo_reach", EXTRA_REACH, AttributeModifier.Operation.ADDITION));
        this.modifiers = builder.build();
    }

    /* Attributes */

    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        // Other slots fall through to the parent, so the reach bonus applies only while the item
        // is in the main hand.
        return slot == EquipmentSlot.MAINHAND ? this.modifiers : super.m_7167_(slot);
    }

    /**
     * Called when the holder hits an entity.
     * Every living entity within EXTRA_REACH (7) blocks of the attacker,
     * except the attacker itself, takes Float.MAX_VALUE damage.
     */
    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // This may run on either side; only the particle and animation steps below check for a
        // server level.
        Level level = attacker.m_9236_();

        /* AoE: box around the attacker, skip the attacker */
        AABB area = attacker.m_20191_().m_82400_(EXTRA_REACH);
        // The box is the attacker's box grown by 7 on every side, so corners reach farther than 7.
        // The struck target is usually inside it.
        List<LivingEntity> aoeTargets = level.m_6443_(
                LivingEntity.class, area,  
                e -> e != attacker && e.m_6084_()
        );

        /* Kill all AoE targets */
        for (LivingEntity t : aoeTargets) {
            // The damage is the same for every entity whatever its health, so one hit clears the
            // whole box, the struck target included when it lies inside it.
            t.m_6469_(level.m_269111_().m_269425_(), Float.MAX_VALUE);
            /* AoE particles per entity */
            if (level instanceof ServerLevel sl) {
                // Aimed at mid-body: y plus half the height, e.g. y + 0.9 for an entity 1.8 tall,
                // with 15 particles spread 0.4 on each axis.
                sl.m_8767_(ParticleTypes.f_123797_,
                        t.m_20185_(), t.m_20186_() + t.m_20206_() / 2.0F, t.m_20189_(),
                        15, 0.4, 0.4, 0.4, 0.3);
                // A smaller burst of 5 particles at the top of the entity's head.
                sl.m_8767_(ParticleTypes.f_123750_,
                        t.m_20185_(), t.m_20186_() + t.m_20206_(), t.m_20189_(),
                        5, 0.3, 0.3, 0.3, 0.05);
            }
        }

        /* Crit sounds */
        level.m_5594_(null, attacker.m_20183_(),
                SoundEvents.f_11789_, SoundSource.PLAYERS, 1.2f, 1.5f);
        // Layered on the first sound; both are played at the attacker's block with no excluded
        // player.
        level.m_5594_(null, attacker.m_20183_(),
                SoundEvents.f_12313_, SoundSource.PLAYERS, 1.0f, 1.8f);

        /* Notify attacker */
        if (!aoeTargets.isEmpty()) {
            // The count includes every entity in the box, e.g. "×3" after three were hit.
            attacker.m_213846_(Component.m_237113_(
                    "§e[Mẹ Mày Béo] §c§lCRIT! §7×§e" + aoeTargets.size() + " §7kẻ nhận damage!"));
        }

        /* Trigger crit animation */
        if (level instanceof ServerLevel sl) {
            // The id is stored on the stack and needs a server level; "weapon_ctrl" and "crit"
            // must match the names registered in registerControllers.
            triggerAnim(attacker, GeoItem.getOrAssignId(stack, sl), "weapon_ctrl", "crit");
        }

        // The effects above have run by now; the parent's result is returned unchanged.
        return super.m_7579_(stack, target, attacker);
    }

    /* Tooltip */

    @Override
    public void m_7373_(
            ItemStack stack,
            @Nullable Level worldIn,
            List<Component> tooltip,
            TooltipFlag flagIn
    ) {
        // The four lines are fixed text, added the same way whatever the flag or level.
        tooltip.add(Component.m_237113_("§5§lMẹ Mày Béo™"));
        tooltip.add(Component.m_237113_(
                "§7Damage: §c∞ (Float.MAX_VALUE - 1) §7| Crit: §e100% §7| AoE: §a7 block"));
        tooltip.add(Component.m_237113_("§7§o\"Mày béo, code béo, tương lai béo.\""));
        tooltip.add(Component.m_237113_("§c★ Lấy cảm hứng từ Phở Anh Hai ★"));
    }

    /* GeckoLib registration */

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar reg) {
        // The controller blends over 3 ticks and is the one triggerAnim addresses by name.
        reg.add(new AnimationController<>(this, "weapon_ctrl", 3, state -> {
                    // With nothing triggered the controller keeps looping idle; the triggered
                    // clips end by going back to that same loop.
                    return state.setAndContinue(ANIM_IDLE);
                })
                .triggerableAnim("attack", ANIM_ATTACK)
                .triggerableAnim("crit",   ANIM_CRIT));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    /* GeckoLib renderer (client), made on first use */
    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private AHXDWeaponRenderer<MeMayBeo> renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // Made on first request and then reused; "me_may_beo" picks this weapon's model
                // for the shared renderer class.
                if (renderer == null) renderer = new AHXDWeaponRenderer<>("me_may_beo");
                return renderer;
            }
        });
    }

    /* Repair */
    @Override public boolean isRepairable(ItemStack s) { return false; }

    /* Foil */
    @Override public boolean m_8120_(ItemStack s) { return true; }

    /* Enchantability */
    @Override public int m_6473_() { return 22; }
    /**
     * Any enchantment is accepted at the table, regardless of the enchantment passed in.
     */
    @Override public boolean canApplyAtEnchantingTable(ItemStack stack, Enchantment e) { return true; }
    /**
     * Books are accepted in the same way.
     */
    @Override public boolean isBookEnchantable(ItemStack s, ItemStack b) { return true; }

}
