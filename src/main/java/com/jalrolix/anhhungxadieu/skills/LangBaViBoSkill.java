/*
 * Dodge skill that also grants passive buffs. On the server, onInitiate adds two MULTIPLY_TOTAL
 * attribute modifiers and a damage-taken listener, and onRemoved removes all three by their UUIDs.
 * The listener randomly cancels incoming damage, refunds stamina and nudges the player backward.
 * On a dodge, the client's getExecutionPacket writes a direction code and the camera yaw.
 * executeOnServer reads them in the same order to push the player, play an effect and a sound,
 * refund stamina and play the matching step animation.
 */
package com.jalrolix.anhhungxadieu.skills;

import com.jalrolix.anhhungxadieu.config.AHXDConfig;
import com.jalrolix.anhhungxadieu.util.AnimUtil;
import com.jalrolix.anhhungxadieu.util.EffectUtil;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import yesman.epicfight.api.client.camera.EpicFightCameraAPI;
import yesman.epicfight.api.utils.math.ValueModifier;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.network.client.CPSkillRequest;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.dodge.DodgeSkill;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.world.entity.eventlistener.PlayerEventListener;

/**
 * LangBaViBoSkill — Lăng Ba Vi Bộ (Dodge Skill).
 *
 * Nội tại (onInitiate):
 *   - +100% move_speed  : MULTIPLY_TOTAL SPD_UUID
 *   - +100% attack_speed: MULTIPLY_TOTAL ATK_UUID
 *   - 50% né đòn: listener TAKE_DAMAGE_EVENT_HURT
 *
 * Khi né đòn (50% random):
 *   - evt.attachValueModifier(ValueModifier.multiplier(0f)) → 0 sát thương
 *   - Hồi thêm 30% max stamina
 *   - Đẩy nhẹ 0.5 về phía sau
 *
 * Khi dùng dodge:
 *   - Đẩy theo hướng né (× lbvbSpeedMultiplier) + FX + âm thanh
 *   - Hồi 15% max stamina
 *   - Animation: dùng BIPED_STEP_* từ parent DodgeSkill
 */
public class LangBaViBoSkill extends DodgeSkill {

    /**
     * Fixed UUIDs let addPerm detect an existing modifier and let removeMod find it again later.
     */
    private static final java.util.UUID SPD_UUID =
            java.util.UUID.fromString("ee00ff11-9900-9900-9900-000000000001");
    private static final java.util.UUID ATK_UUID =
            java.util.UUID.fromString("ee00ff11-9900-9900-9900-000000000002");
    /** UUID listener sát thương trong PlayerEventListener (không phải Skill) */
    private static final java.util.UUID DODGE_LISTENER =
            java.util.UUID.fromString("ee00ff11-9900-9900-9900-000000000003");

    /**
     * Compared against nextFloat, which returns values in [0, 1), so 0.5 succeeds on about half of
     * the hits.
     */
    private static final float DODGE_CHANCE  = 0.5f;
    /**
     * Both values are fractions of max stamina; they are added to current stamina and the result
     * is capped at max.
     */
    private static final float STAMINA_ON_NE = 0.30f;
    private static final float STAMINA_ON_DASH = 0.15f;

    public LangBaViBoSkill(DodgeSkill.Builder builder) { super(builder); }

    public static DodgeSkill.Builder createSkillBuilder() {
        // The order given here defines the indices used in executeOnServer: forward 0, backward 1,
        // left 2, right 3, matching the direction codes.
        return DodgeSkill.createDodgeBuilder()
                .setAnimations(
                        Animations.BIPED_STEP_FORWARD,
                        Animations.BIPED_STEP_BACKWARD,
                        Animations.BIPED_STEP_LEFT,
                        Animations.BIPED_STEP_RIGHT
                );
    }

    @Override
    public void onInitiate(SkillContainer container) {
        super.onInitiate(container);
        if (container.getExecutor().isLogicalClient()) return;
        ServerPlayerPatch patch = container.getServerExecutor();
        if (patch == null) return;
        // addPerm skips a modifier whose UUID is already present, so initiating again does not
        // stack the two buffs.
        Player player = patch.getOriginal();

        // ── +100% tốc độ ─────────────────────────────────────────────────
        addPerm(player, Attributes.f_22279_,  SPD_UUID, "lbvb_spd",
                1.0, AttributeModifier.Operation.MULTIPLY_TOTAL);
        // ── +100% tốc độ đánh ─────────────────────────────────────────────
        addPerm(player, Attributes.f_22283_, ATK_UUID, "lbvb_atk",
                1.0, AttributeModifier.Operation.MULTIPLY_TOTAL);

        // ── 50% né đòn khi bị đánh ────────────────────────────────────────
        PlayerEventListener listener = patch.getEventListener();
        // Removing before adding keeps exactly one listener per player if onInitiate runs again.
        listener.removeListener(PlayerEventListener.EventType.TAKE_DAMAGE_EVENT_HURT, DODGE_LISTENER);
        listener.addEventListener(PlayerEventListener.EventType.TAKE_DAMAGE_EVENT_HURT,
                DODGE_LISTENER, evt -> {
            // Each damage-taken event rolls independently; a failed roll leaves the event and its
            // damage untouched.
            if (ThreadLocalRandom.current().nextFloat() < DODGE_CHANCE) {
                // Né đòn: 0 sát thương
                evt.attachValueModifier(ValueModifier.multiplier(0f));

                // Hồi stamina thêm (bonus né đòn)
                float maxStam = patch.getMaxStamina();
                // Example: with max 20 and current 5, the result is 5 + 6 = 11; at current 18 the
                // result is capped at 20.
                float newStam = Math.min(maxStam, patch.getStamina() + maxStam * STAMINA_ON_NE);
                patch.setStamina(newStam);

                if (player instanceof ServerPlayer sp)
                    sp.m_213846_(net.minecraft.network.chat.Component.m_237113_(
                            "§a[Lăng Ba Vi Bộ] §bNé! §7+§a"
                            + String.format("%.0f%%", STAMINA_ON_NE * 100) + " §7stamina."));

                // Đẩy nhẹ về phía sau lưng
                Vec3 look = player.m_20154_().m_82548_().m_82541_();
                Vec3 cur  = player.m_20184_();
                // Only X and Z receive the offset of 0.5 times the look vector computed above;
                // vertical motion is kept unchanged.
                player.m_20334_(cur.f_82479_ + look.f_82479_ * 0.5, cur.f_82480_, cur.f_82481_ + look.f_82481_ * 0.5);
                player.f_19864_ = true;
            }
        });

        // The message is sent on every server-side onInitiate, so re-initiation repeats it.
        if (player instanceof ServerPlayer sp)
            sp.m_213846_(net.minecraft.network.chat.Component.m_237113_(
                    "§a[Lăng Ba Vi Bộ] §7Nội tại kích hoạt! " +
                    "§e+100% speed §7| §e+100% attack §7| §b50% né đòn"));
    }

    @Override
    public void onRemoved(SkillContainer container) {
        // Mirrors onInitiate: both modifiers and the listener are removed by the same UUIDs, and
        // removeMod does nothing when the attribute instance is absent.
        super.onRemoved(container);
        if (container.getExecutor().isLogicalClient()) return;
        ServerPlayerPatch patch = container.getServerExecutor();
        if (patch == null) return;
        Player player = patch.getOriginal();
        removeMod(player, Attributes.f_22279_, SPD_UUID);
        removeMod(player, Attributes.f_22283_,  ATK_UUID);
        patch.getEventListener().removeListener(
                PlayerEventListener.EventType.TAKE_DAMAGE_EVENT_HURT, DODGE_LISTENER);
    }

    @Override
    public boolean canExecute(SkillContainer container) {
        if (!super.canExecute(container)) return false;
        // Minimum stamina (AHXDConfig.lbvbStaminaCost); nothing in this class deducts it.
        return container.getExecutor().getStamina() >= AHXDConfig.get().lbvbStaminaCost;
    }

    /**
     * Server: nhận hướng né từ client, thực thi dash + stamina bonus.
     * Sync animation lên tất cả client.
     */
    public void executeOnServer(SkillContainer container, FriendlyByteBuf args) {
        // The read order must match getExecutionPacket: the int direction code first, then the
        // float yaw.
        int   dirOrdinal = args.readInt();
        float yRot       = args.readFloat();

        ServerPlayerPatch serverPatch = container.getServerExecutor();
        if (serverPatch == null) return;
        Player player = serverPatch.getOriginal();

        double[] delta;
        double rad = Math.toRadians(yRot);
        // Forward comes from the yaw in degrees. At yaw 0, forward is (0, 1) on X/Z, so the
        // forward case gives (0, 0.65) and the backward case (0, -0.5) before the multiplier.
        double fwdX = -Math.sin(rad);
        double fwdZ =  Math.cos(rad);

        // Codes 1 to 3 select backward, left and right; 0 and any other value fall through to the
        // forward case.
        switch (dirOrdinal) {
            case 1  -> delta = new double[]{ -fwdX * 0.5,  -fwdZ * 0.5 };   // lùi
            // Sideways vectors are forward turned 90°; at yaw 0, left is (0.6, 0), which becomes
            // +0.9 on X with the default multiplier 1.5.
            case 2  -> delta = new double[]{  fwdZ * 0.6,  -fwdX * 0.6 };   // trái
            case 3  -> delta = new double[]{ -fwdZ * 0.6,   fwdX * 0.6 };   // phải
            default -> delta = new double[]{  fwdX * 0.65,  fwdZ * 0.65 };  // tiến
        }

        // AHXDConfig.lbvbSpeedMultiplier scales the delta (1.5: forward 0.975, sideways 0.9,
        // backward 0.75), added to the current horizontal motion.
        Vec3 cur = player.m_20184_();
        player.m_20334_(
                cur.f_82479_ + delta[0] * AHXDConfig.get().lbvbSpeedMultiplier,
                cur.f_82480_,
                cur.f_82481_ + delta[1] * AHXDConfig.get().lbvbSpeedMultiplier);
        player.f_19864_ = true;

        // FX + âm thanh
        if (player instanceof ServerPlayer sp) {
            // The direction passed to the effect is read after the motion was written, so it
            // already includes the dash delta.
            EffectUtil.fxLangBaViBo(
                    (ServerLevel) sp.m_9236_(),
                    sp,
                    player.m_20184_().m_82541_());
            sp.m_9236_().m_5594_(null, sp.m_20183_(),
                    SoundEvents.f_12277_,
                    net.minecraft.sounds.SoundSource.PLAYERS, 0.8f, 1.5f);
        }

        // Hồi stamina bonus khi dùng dodge
        float maxStam = serverPatch.getMaxStamina();
        // Dashing refunds 15% of max stamina; for example, max 20 adds 3, and the result is capped
        // at max.
        float newStam = Math.min(maxStam, serverPatch.getStamina() + maxStam * STAMINA_ON_DASH);
        serverPatch.setStamina(newStam);

        // Sync animation: BIPED_STEP_F/B/L/R = indices 0,1,2,3 trong animations[]
        int animIdx = Math.min(dirOrdinal, animations.length - 1);
        // Math.min caps the index at the last animation, so codes above 3 play the last entry.
        serverPatch.playAnimationSynchronized(animations[animIdx], 0f);
        // Sets the model's yaw to the value the client sent.
        serverPatch.setModelYRot(yRot, false);

        // AnimUtil: animation tùy chỉnh cho dash
        if (player instanceof ServerPlayer sp)
            AnimUtil.play(sp, "lang_ba_dash");
    }

    @OnlyIn(Dist.CLIENT)
    public Object getExecutionPacket(SkillContainer container, FriendlyByteBuf args) {
        Options options = Minecraft.m_91087_().f_91066_;
        boolean back  = options.f_92087_.m_90857_();
        boolean left  = options.f_92086_.m_90857_();
        boolean right = options.f_92088_.m_90857_();

        // Held keys are checked in priority order: back beats left, left beats right, and no held
        // key means forward (0).
        int dir = back ? 1 : left ? 2 : right ? 3 : 0;
        // The camera's forward yaw is sent so that the server builds its direction axes from the
        // same angle.
        float yRot = EpicFightCameraAPI.getInstance().getForwardYRot();
        args.writeInt(dir);
        args.writeFloat(yRot);
        return new CPSkillRequest(container.getSlot(), CPSkillRequest.WorkType.CAST, args);
    }

    private static void addPerm(Player p, net.minecraft.world.entity.ai.attributes.Attribute attr,
            java.util.UUID uuid, String name, double val, AttributeModifier.Operation op) {
        AttributeInstance inst = p.m_21051_(attr);
        // Adds the modifier only when the player has the attribute and no modifier with this UUID
        // exists yet, so repeated calls do not stack.
        if (inst != null && inst.m_22111_(uuid) == null)
            inst.m_22125_(new AttributeModifier(uuid, name, val, op));
    }

    private static void removeMod(Player p,
            net.minecraft.world.entity.ai.attributes.Attribute attr, java.util.UUID uuid) {
        AttributeInstance inst = p.m_21051_(attr);
        // A missing attribute instance is skipped without error.
        if (inst != null) inst.m_22120_(uuid);
    }
}
