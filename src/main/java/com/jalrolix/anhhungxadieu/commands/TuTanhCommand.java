/*
 * Provides /tutanh for viewing a player's cultivation progress from CultivationCapability and,
 * behind a level-2 requirement, editing it. Changes are written by building a CompoundTag and
 * passing it to CultivationData.load. Realm changes then call CultivationEventHandler.onRealmUp,
 * and a SyncCultivationPacket refreshes the client. Data with zero sessions and zero EXP is first
 * reset to realm 1 with 1 EXP.
 */
package com.jalrolix.anhhungxadieu.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.jalrolix.anhhungxadieu.cultivation.CultivationCapability;
import com.jalrolix.anhhungxadieu.cultivation.CultivationData;
import com.jalrolix.anhhungxadieu.cultivation.CultivationRealm;
import com.jalrolix.anhhungxadieu.events.CultivationEventHandler;
import com.jalrolix.anhhungxadieu.network.ModNetwork;
import com.jalrolix.anhhungxadieu.network.SyncCultivationPacket;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * /tutanh — xem cảnh giới hiện tại
 * /tutanh <canh> — đặt cảnh giới về số cho trước (1-15)
 * /tutanh max   — đặt cảnh giới 15
 * /tutanh reset — về cảnh giới 1
 * /tutanh exp <n> — thêm EXP
 */
public class TuTanhCommand {
    /**
     * The literals max, reset and exp sit beside the integer argument canh (1–15), and all four
     * carry the level-2 requirement while the bare command has none. The EXP amount is limited to
     * 1–10,000,000.
     */
    public static void register(CommandDispatcher<CommandSourceStack> d) {
        d.register(Commands.m_82127_("tutanh")
            .executes(c -> showInfo(c.getSource()))
            .then(Commands.m_82127_("max").requires(s -> s.m_6761_(2))
                .executes(c -> setRealm(c.getSource(), 15)))
            .then(Commands.m_82127_("reset").requires(s -> s.m_6761_(2))
                .executes(c -> setRealm(c.getSource(), 1)))
            .then(Commands.m_82127_("exp").requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("so", IntegerArgumentType.integer(1, 10_000_000))
                    .executes(c -> addExp(c.getSource(), IntegerArgumentType.getInteger(c, "so")))))
            .then(Commands.m_82129_("canh", IntegerArgumentType.integer(1, 15)).requires(s -> s.m_6761_(2))
                .executes(c -> setRealm(c.getSource(), IntegerArgumentType.getInteger(c, "canh"))))
        );
    }

    private static int showInfo(CommandSourceStack src) {
        if (!(src.m_81373_() instanceof ServerPlayer p)) return 0;
        CultivationCapability.get(p).ifPresent(data -> {
            CultivationRealm r = data.getRealm();
            int exp = data.getCultivationExp();
            int need = data.getExpToNextRealm();
            p.m_213846_(Component.m_237113_("§6[Tu Luyện] §7Cảnh: §e" + r.viName + " §7(§e" + r.level + "/15§7)"));
            // A negative amount from getExpToNextRealm is shown as MAX.
            p.m_213846_(Component.m_237113_("§7EXP: §e" + exp + "§7/" + (need<0?"MAX":need)));
            p.m_213846_(Component.m_237113_("§7Sessions: §e" + data.getTotalSessions()));
            p.m_213846_(Component.m_237113_("§7Dùng: §e/tutanh <1-15> §7hoặc §e/tutanh max §7hoặc §e/tutanh exp <n>"));
        });
        return 1;
    }

    private static int setRealm(CommandSourceStack src, int targetLevel) {
        if (!(src.m_81373_() instanceof ServerPlayer p)) return 0;
        CultivationCapability.get(p).ifPresent(data -> {
            // Auto-init nếu chưa có dữ liệu tu luyện
            if (data.getTotalSessions() == 0 && data.getCultivationExp() == 0)
                resetData(data, 1);

            int current = data.getRealmLevel();
            // Returning here skips onRealmUp and the sync when the level would not change.
            if (targetLevel == current) {
                p.m_213846_(Component.m_237113_("§7Đã ở cảnh §e" + CultivationRealm.byLevel(targetLevel).viName));
                return;
            }

            // Set trực tiếp qua load()
            CultivationRealm targetRealm = CultivationRealm.byLevel(targetLevel);
            CompoundTag tag = new CompoundTag();
            // The target realm starts halfway to its expRequired: a value of 1,000 sets 500 EXP.
            // totalSessions is raised to at least the target level (3 sessions with target 10
            // gives 10), and the flight unlock is carried over.
            tag.m_128405_("cultivationExp",  targetRealm.expRequired / 2);
            tag.m_128405_("realmLevel",      targetLevel);
            tag.m_128405_("totalSessions",   Math.max(data.getTotalSessions(), targetLevel));
            tag.m_128405_("meditationTicks", 0);
            tag.m_128379_("flyUnlocked",     data.isFlyUnlocked());
            data.load(tag);

            // onRealmUp is called for every target that differs from the current level, including
            // lower ones such as reset to 1.
            CultivationEventHandler.onRealmUp(p, data, targetRealm);
            ModNetwork.sendToPlayer(new SyncCultivationPacket(data), p);
            p.m_213846_(Component.m_237113_("§6[Tu Tạnh] §7→ §e"
                + targetRealm.viName + " §7(cảnh §e" + targetLevel + "§7)!"));
        });
        return 1;
    }

    private static int addExp(CommandSourceStack src, int amount) {
        if (!(src.m_81373_() instanceof ServerPlayer p)) return 0;
        CultivationCapability.get(p).ifPresent(data -> {
            // Same init as in setRealm; resetData writes 1 EXP, so this check does not fire again
            // for that player.
            if (data.getTotalSessions() == 0 && data.getCultivationExp() == 0) resetData(data, 1);
            boolean canBreak = data.addExp(amount);
            CultivationRealm cur = data.getRealm();
            // Auto-breakthrough happens only when addExp reports enough EXP, the current realm
            // needs neither gold nor red material, and a next realm exists; otherwise the EXP is
            // only stored.
            boolean needsMat = cur.requiresGoldMaterial() || cur.requiresRedMaterial();
            if (canBreak && !needsMat) { CultivationRealm next=cur.next(); if(next!=null){ data.tryBreakthrough(true); CultivationEventHandler.onRealmUp(p,data,next); } }
            ModNetwork.sendToPlayer(new SyncCultivationPacket(data), p);
            p.m_213846_(Component.m_237113_("§6[Tu Tạnh] §7+§e" + amount + " §7EXP → §e"
                + data.getCultivationExp() + "§7/§e" + data.getExpToNextRealm() + " §7EXP"));
        });
        return 1;
    }

    /** Ghi đè dữ liệu: exp=amount, cảnh giới 1, totalSessions=0 */
    private static void resetData(CultivationData data, int amount) {
        // Both callers pass amount 1, and the tag carries the same five keys that setRealm writes.
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("cultivationExp", amount);
        tag.m_128405_("realmLevel", 1);
        tag.m_128405_("totalSessions", 0);
        tag.m_128405_("meditationTicks", 0);
        tag.m_128379_("flyUnlocked", false);
        data.load(tag);
    }
}
