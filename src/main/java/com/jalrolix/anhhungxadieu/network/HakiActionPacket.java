/*
 * Client-to-server packet that carries one action byte and runs the chosen Haki skill for the
 * sender. handle queues the work onto the server thread, drops packets with no sending player, and
 * switches on the byte to one of three handlers. Codes other than 0, 1 and 2 do nothing. The two
 * toggles flip a state kept in HakiManager by player UUID. The dash checks a cooldown, picks the
 * target most in line with the player's view and deals half its current health. Every handler that
 * gets past its early returns ends by sending a SyncHakiPacket, so the client's HUD follows the
 * server.
 */
package com.jalrolix.anhhungxadieu.network;

import com.jalrolix.anhhungxadieu.haki.HakiManager;
import com.jalrolix.anhhungxadieu.util.EffectUtil;

import java.util.Comparator;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

/**
 * Packet C→S: player activates a Haki skill.
 * Action codes: 0=VuTrang_Toggle, 1=HacThiem_Dash, 2=QuanSat_Toggle
 */
public class HakiActionPacket {

    /**
     * These values must stay equal to the cases in handle's switch and to what the client sends.
     */
    public static final byte ACTION_VU_TRANG   = 0;
    public static final byte ACTION_HAC_THIEM  = 1;
    public static final byte ACTION_QUAN_SAT   = 2;

    final byte action;

    public HakiActionPacket(byte action) { this.action = action; }

    /**
     * The whole payload is this one byte; decode reads exactly one byte back.
     */
    public void encode(FriendlyByteBuf buf) { buf.writeByte(action); }
    public static HakiActionPacket decode(FriendlyByteBuf buf) {
        return new HakiActionPacket(buf.readByte());
    }

    public static void handle(HakiActionPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        // Queued onto the main server thread, because world and player changes must not run on the
        // network thread.
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // A null sender means no player is attached to the connection, so there is nothing to
            // act on.
            if (player == null) return;
            // There is no default case, so an unknown code is silently ignored.
            switch (pkt.action) {
                case ACTION_VU_TRANG  -> handleVuTrang(player);
                case ACTION_HAC_THIEM -> handleHacThiem(player);
                case ACTION_QUAN_SAT  -> handleQuanSat(player);
            }
        });
        // Marked handled at once, before the queued work runs.
        ctx.get().setPacketHandled(true);
    }

    // ── Vũ Trang Toggle ───────────────────────────────────────
    private static void handleVuTrang(ServerPlayer player) {
        // Returns the state after the flip, which picks the on or off message and sound.
        boolean now = HakiManager.toggleVuTrang(player.m_20148_());
        if (now) {
            player.m_213846_(Component.m_237113_("§8[Haki Vũ Trang] §cBẬT §7— Sát thương ×2!"));
            player.m_9236_().m_5594_(null, player.m_20183_(),
                    SoundEvents.f_11668_, SoundSource.PLAYERS, 0.6f, 1.8f);
            EffectUtil.fxHakiVuTrangOn((ServerLevel) player.m_9236_(), player);
        } else {
            player.m_213846_(Component.m_237113_("§8[Haki Vũ Trang] §7TẮT."));
            player.m_9236_().m_5594_(null, player.m_20183_(),
                    SoundEvents.f_12442_, SoundSource.PLAYERS, 0.5f, 1.5f);
        }
        // Sync to client for HUD
        ModNetwork.sendToPlayer(new SyncHakiPacket(player), player);
    }

    // ── Hắc Thiểm Dash ───────────────────────────────────────
    private static void handleHacThiem(ServerPlayer player) {
        long cd = HakiManager.hacThiemCooldownRemaining(player.m_20148_());
        if (cd > 0) {
            player.m_213846_(Component.m_237113_(
                    "§5[Hắc Thiểm] §7Hồi chiêu: §e" + (cd / 1000 + 1) + " §7giây."));
            return;
        }

        // Find living entities in front (within 6 blocks, in look direction)
        Vec3 pos  = player.m_146892_();
        Vec3 look = player.m_20154_();
        // The search segment runs 6 blocks from the eyes along the unit look vector.
        Vec3 end  = pos.m_82549_(look.m_82490_(6));

        // Grown by 1.5 on every side, so entities just beside or slightly behind the player can
        // fall inside the box too.
        AABB box   = new AABB(pos, end).m_82400_(1.5);
        List<LivingEntity> targets = player.m_9236_().m_6443_(
                LivingEntity.class, box, e -> e != player && e.m_6084_());

        // Pick the one most in front
        targets.sort(Comparator.comparingDouble(e -> -look.m_82526_(
                e.m_20182_().m_82546_(pos).m_82541_())));

        // Returns before the cooldown is marked, so a miss costs nothing.
        if (targets.isEmpty()) {
            player.m_213846_(Component.m_237113_("§5[Hắc Thiểm] §7Không có mục tiêu."));
            return;
        }

        LivingEntity target = targets.get(0);

        // Animation + particles
        EffectUtil.fxHacThiem((ServerLevel) player.m_9236_(), player, target);

        // 50% current HP
        float currentHp = target.m_21223_();
        // Half of current, not maximum, health, e.g. a target at 20 HP takes 10.
        float damage = currentHp * 0.50f;

        // Player dashes toward target
        Vec3 dashDir = target.m_20182_().m_82546_(player.m_20182_()).m_82541_();
        // Horizontal push of 1.5 toward the target from foot position, with a fixed upward 0.3
        // regardless of height difference.
        player.m_20334_(dashDir.f_82479_ * 1.5, 0.3, dashDir.f_82481_ * 1.5);
        // Flags the player so the new velocity is sent to their client.
        player.f_19864_ = true;

        // Deal 50% current HP
        target.m_6469_(player.m_9236_().m_269111_().m_269075_(player), damage);

        // The cooldown starts only after a target was actually hit.
        HakiManager.markHacThiemUsed(player.m_20148_());

        player.m_213846_(Component.m_237113_(
                "§5[Hắc Thiểm] §7Gây §c" + (int)damage + " §7sát thương (50% HP). CD 30s."));
        player.m_9236_().m_5594_(null, target.m_20183_(),
                SoundEvents.f_12090_, SoundSource.PLAYERS, 0.8f, 0.5f);
        ModNetwork.sendToPlayer(new SyncHakiPacket(player), player);
    }

    // ── Quan Sát Toggle ───────────────────────────────────────
    private static void handleQuanSat(ServerPlayer player) {
        boolean now = HakiManager.toggleQuanSat(player.m_20148_());
        if (now) {
            player.m_213846_(Component.m_237113_("§b[Haki Quan Sát] §aBẬT §7— Mọi đòn đánh đều crit!"));
            player.m_9236_().m_5594_(null, player.m_20183_(),
                    SoundEvents.f_144243_, SoundSource.PLAYERS, 0.7f, 1.5f);
            EffectUtil.fxHakiQuanSatOn((ServerLevel) player.m_9236_(), player);
        } else {
            player.m_213846_(Component.m_237113_("§b[Haki Quan Sát] §7TẮT."));
            player.m_9236_().m_5594_(null, player.m_20183_(),
                    SoundEvents.f_12442_, SoundSource.PLAYERS, 0.5f, 1.5f);
        }
        // Sent in both branches so the HUD shows the new state.
        ModNetwork.sendToPlayer(new SyncHakiPacket(player), player);
    }

}
