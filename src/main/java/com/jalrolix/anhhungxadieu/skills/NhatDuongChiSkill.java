/*
 * Active skill run on the server. executeOnServer computes damage from the caster's cultivation
 * realm and faction, then picks the nearest living entity close to the aim line within RANGE. It
 * applies damage, two mob effects, a visual effect, sounds and a chat summary to that target. If
 * no entity qualifies, a miss sound plays and nothing else happens. canExecute gates the cast on a
 * minimum stamina, and the client packet adds no data to the arguments.
 */
package com.jalrolix.anhhungxadieu.skills;

import com.jalrolix.anhhungxadieu.cultivation.CultivationCapability;
import com.jalrolix.anhhungxadieu.cultivation.CultivationData;
import com.jalrolix.anhhungxadieu.faction.Faction;
import com.jalrolix.anhhungxadieu.faction.FactionCapability;
import com.jalrolix.anhhungxadieu.faction.FactionData;
import com.jalrolix.anhhungxadieu.util.AnimUtil;
import com.jalrolix.anhhungxadieu.util.EffectUtil;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.util.LazyOptional;

import yesman.epicfight.network.client.CPSkillRequest;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillBuilder;
import yesman.epicfight.skill.SkillCategories;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

/**
 * NhatDuongChiSkill — Nhất Dương Chỉ (Active).
 *
 * Sát thương cơ bản = BASE_DAMAGE + cảnh giới tu vi × DMG_PER_REALM.
 * Đại Lý bonus: ×1.2 sát thương.
 *
 * Cơ chế:
 *   - Quét AABB trong 12 block phía trước
 *   - Chọn mục tiêu gần nhất nằm sát hướng nhìn
 *   - Slowness 3s + Weakness 2s lên mục tiêu
 *   - Nếu mục tiêu guard → phá guard + bonus ×1.5 dmg
 */
public class NhatDuongChiSkill extends Skill {

    /**
     * Minimum stamina that canExecute requires before a cast.
     */
    private static final float STAMINA_COST  = 25f;
    /**
     * Length of the aim line, and also the largest distance along it that target selection
     * accepts.
     */
    private static final double RANGE        = 12.0;
    private static final float BASE_DAMAGE   = 3000f;
    private static final float DMG_PER_REALM = 500f;
    private static final float ARMOR_NEGATION = 0.7f;

    public NhatDuongChiSkill(SkillBuilder<?> builder) { super(builder); }

    public static SkillBuilder<NhatDuongChiSkill> createSkillBuilder() {
        return new SkillBuilder<NhatDuongChiSkill>()
                .setCategory(SkillCategories.IDENTITY)
                .setActivateType(ActivateType.ONE_SHOT)
                .setResource(Resource.STAMINA);
    }

    @Override
    public boolean canExecute(SkillContainer container) {
        if (!super.canExecute(container)) return false;
        return container.getExecutor().getStamina() >= STAMINA_COST;
    }

    public void executeOnServer(SkillContainer container, FriendlyByteBuf args) {
        ServerPlayerPatch serverPatch = container.getServerExecutor();
        if (serverPatch == null) return;
        ServerPlayer player = serverPatch.getOriginal();

        // ── 1. Tính sát thương ───────────────────────────────────────────
        int realmLevel = getRealmLevel(player);
        // Example: realm 3 gives 3000 + 3 × 500 = 4500; Đại Lý membership raises it to 5400, and a
        // guarding target raises it further to 8100. Without cultivation data, realm 1 gives 3500.
        float damage = BASE_DAMAGE + realmLevel * DMG_PER_REALM;
        boolean isDaiLy = isDaiLyMember(player);
        if (isDaiLy) damage *= 1.2f;

        // ── 2. Raycast tìm mục tiêu ──────────────────────────────────────
        Vec3 look = player.m_20154_();
        Vec3 start = player.m_146892_();
        Vec3 end   = start.m_82549_(look.m_82490_(RANGE));
        // The box from start to end, grown by 0.5, is only a coarse filter; the loop below applies
        // the precise test.
        AABB hitBox = new AABB(start, end).m_82400_(0.5);

        java.util.List<LivingEntity> candidates =
                player.m_9236_().m_6443_(LivingEntity.class, hitBox,
                        e -> e != player && e.m_6084_());

        LivingEntity target = null;
        double minDist = Double.MAX_VALUE;
        for (LivingEntity e : candidates) {
            // Measures to the entity's vertical middle: its position raised by half of m_20206_,
            // taken relative to start.
            Vec3 toEntity = e.m_20182_().m_82520_(0, e.m_20206_()/2, 0).m_82546_(start);
            double dot = toEntity.m_82526_(look.m_82541_());
            // dot is the distance along the aim line; entities behind start or beyond RANGE are
            // skipped.
            if (dot < 0 || dot > RANGE) continue;
            double dist = toEntity.m_82546_(look.m_82490_(dot)).m_82553_();
            // Accepts entities within 1.5 of the point at distance dot on the line and keeps the
            // smallest dot. minDist therefore tracks the distance along the line, not the sideways
            // offset.
            if (dist < 1.5 && dot < minDist) { minDist = dot; target = e; }
        }

        if (target == null) {
            // Miss hoàn toàn
            player.m_9236_().m_5594_(null, player.m_20183_(),
                    SoundEvents.f_11687_,
                    net.minecraft.sounds.SoundSource.PLAYERS, 0.8f, 1.8f);
            // Returns before any damage, effects or message.
            return;
        }

        // ── 3. Guard check ────────────────────────────────────────────────
        boolean isGuarding = isTargetGuarding(target);
        if (isGuarding) {
            damage *= 1.5f; // Nhất Dương Chỉ mạnh hơn khi phá guard
            // breakGuard acts only on Player targets; other guarding entities still receive the
            // 1.5× bonus.
            breakGuard(target);
        }

        // ── 4. Gây sát thương ────────────────────────────────────────────
        DamageSource src = player.m_269291_().m_269075_(player);

        // Cộng thêm sát thương theo giáp mục tiêu
        float armorMitigated = target.m_21230_() * 0.3f;
        // Adds 5% of the 70% of m_21230_ that remains after the 30% cut, i.e. 3.5% of it. For
        // example, a value of 20 gives 20 − 6 = 14, which adds 0.7 damage.
        float effectiveDmg   = damage + (target.m_21230_() - armorMitigated) * 0.05f;

        target.m_6469_(src, effectiveDmg);

        // Debuff
        target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 1));
        // Durations are in ticks, 60 and 40; amplifier 1 is the second level of its effect and 0
        // the first.
        target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 40, 0));

        // ── 5. VFX + Sound ───────────────────────────────────────────────
        EffectUtil.fxNhatDuongChi((ServerLevel) player.m_9236_(), player);
        AnimUtil.play(player, "nhat_duong_chi");

        player.m_9236_().m_5594_(null, target.m_20183_(),
                SoundEvents.f_12090_,
                net.minecraft.sounds.SoundSource.PLAYERS, 0.4f, 2.0f);
        player.m_9236_().m_5594_(null, player.m_20183_(),
                SoundEvents.f_11687_,
                net.minecraft.sounds.SoundSource.PLAYERS, 1.0f, 2.0f);

        // These tags are appended to the summary only when the guard bonus or the faction bonus
        // applied.
        String guardMsg = isGuarding ? " §c[Phá Thủ!]" : "";
        String daiLyMsg = isDaiLy ? " §6[Đại Lý Bonus]" : "";
        player.m_213846_(Component.m_237113_(
                "§b[Nhất Dương Chỉ] §7→ §e" + target.m_7755_().getString()
                + " §7gây §c" + String.format("%.1f", effectiveDmg) + " §7sát thương."
                + guardMsg + daiLyMsg));
    }

    @OnlyIn(Dist.CLIENT)
    public Object getExecutionPacket(SkillContainer container, FriendlyByteBuf args) {
        return new CPSkillRequest(container.getSlot(), CPSkillRequest.WorkType.CAST, args);
    }

    // ── Helpers ──────────────────────────────────────────────────────────

    private int getRealmLevel(ServerPlayer player) {
        LazyOptional<CultivationData> opt = CultivationCapability.get(player);
        // Falls back to realm 1 when the capability is absent or resolves empty.
        return opt.isPresent()
                ? opt.resolve().map(CultivationData::getRealmLevel).orElse(1) : 1;
    }

    private boolean isDaiLyMember(ServerPlayer player) {
        LazyOptional<FactionData> opt = FactionCapability.get(player);
        // Returns false when the capability is missing or the faction id does not equal
        // Faction.DAI_LY.id.
        return opt.isPresent()
                ? opt.resolve().map(d -> Faction.DAI_LY.id.equals(d.getFactionId())).orElse(false)
                : false;
    }

    private boolean isTargetGuarding(LivingEntity entity) {
        return entity.m_21254_();
    }

    private void breakGuard(LivingEntity entity) {
        // Non-player entities are left unchanged.
        if (entity instanceof Player p) p.m_5810_();
    }
}
