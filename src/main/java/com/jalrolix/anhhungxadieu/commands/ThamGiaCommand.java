/*
 * Handles the player faction commands: showing the current faction, listing every faction,
 * leaving, and joining either a built-in faction from the Faction enum or a custom one from the
 * server's FactionRegistry. Each handler reads the player's faction capability, changes it, and
 * keeps the registry member lists and the FactionAttributeHelper bonuses in step with it. It then
 * sends a SyncFactionPacket so the client gets the new state. Old bonuses and custom membership
 * are removed before anything new is applied. Joining a different faction is blocked until the
 * cooldown tracked by the capability has run out.
 */
package com.jalrolix.anhhungxadieu.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.jalrolix.anhhungxadieu.faction.CustomFactionData;
import com.jalrolix.anhhungxadieu.faction.Faction;
import com.jalrolix.anhhungxadieu.faction.FactionAttributeHelper;
import com.jalrolix.anhhungxadieu.faction.FactionCapability;
import com.jalrolix.anhhungxadieu.faction.FactionRegistry;
import com.jalrolix.anhhungxadieu.network.ModNetwork;
import com.jalrolix.anhhungxadieu.network.SyncFactionPacket;

import java.util.Arrays;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;

/**
 * /thamgia <id>        — gia nhập built-in hoặc custom faction
 * /thamgia             — xem phái hiện tại
 * /thamgia danhsach    — danh sách tất cả phái (built-in + custom)
 * /thamgia roi         — rời khỏi phái
 */
public class ThamGiaCommand {

    /**
     * Faction-change cooldown in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000, i.e. 24 hours. It
     * is passed to canChangeFaction and remainingCooldown.
     */
    private static final long COOLDOWN_MS = 24L * 60 * 60 * 1000;

    /**
     * Suggests the built-in ids from the Faction enum, followed by the custom ids from the
     * registry; an id present in both lists is offered twice.
     */
    private static final SuggestionProvider<CommandSourceStack> SUGGESTIONS = (ctx, builder) -> {
        // Built-in
        String[] builtIn  = Arrays.stream(Faction.values()).map(f -> f.id).toArray(String[]::new);
        // Custom (từ registry của server)
        CommandSourceStack src = ctx.getSource();
        String[] custom = new String[0];
        // Any exception from the registry lookup is swallowed and custom stays empty, so tab
        // completion still offers the built-in ids.
        try {
            FactionRegistry reg = FactionRegistry.get(src.m_81377_());
            custom = reg.allFactions().stream().map(CustomFactionData::getId).toArray(String[]::new);
        } catch (Exception ignored) {}
        String[] all = Stream.concat(Arrays.stream(builtIn), Arrays.stream(custom)).toArray(String[]::new);
        return SharedSuggestionProvider.m_82967_(all, builder);
    };

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // A bare /thamgia shows the current faction, the literals danhsach and roi list and leave,
        // and any other single word is treated as a faction id for join.
        dispatcher.register(
            Commands.m_82127_("thamgia")
                .executes(ctx -> showCurrent(ctx.getSource()))
                .then(Commands.m_82127_("danhsach")
                    .executes(ctx -> listAll(ctx.getSource())))
                .then(Commands.m_82127_("roi")
                    .executes(ctx -> leave(ctx.getSource())))
                .then(Commands.m_82129_("id", StringArgumentType.word())
                    .suggests(SUGGESTIONS)
                    .executes(ctx -> join(ctx.getSource(),
                        StringArgumentType.getString(ctx, "id"))))
        );
    }

    private static int showCurrent(CommandSourceStack src) {
        // Only a player source is handled; any other source gets result 0 and no output.
        if (!(src.m_81373_() instanceof ServerPlayer player)) return 0;
        FactionCapability.get(player).ifPresent(data -> {
            if (!data.hasFaction()) {
                player.m_213846_(Component.m_237113_("§7Bạn chưa gia nhập giáo phái nào."));
            } else {
                String tag = data.isCustomFaction() ? " §8[Tự tạo]" : "";
                player.m_213846_(Component.m_237113_("§6[Giáo Phái] §7Bạn đang thuộc: §e" + data.getFactionName() + tag));
                // Remaining time is split with integer division: 5,430,000 ms gives 5,430,000 /
                // 3,600,000 = 1 h and (5,430,000 % 3,600,000) / 60,000 = 30 m, so seconds are
                // dropped. The line is skipped once nothing remains.
                long cd = data.remainingCooldown(COOLDOWN_MS);
                if (cd > 0)
                    player.m_213846_(Component.m_237113_("§7Đổi phái sau: §e" + (cd/3600000) + "h " + (cd%3600000/60000) + "m"));
            }
        });
        // The full faction list is always appended after the status, and its result becomes this
        // command's result.
        return listAll(src);
    }

    private static int listAll(CommandSourceStack src) {
        if (!(src.m_81373_() instanceof ServerPlayer player)) return 0;
        player.m_213846_(Component.m_237113_("§6╔══ GIÁO PHÁI CÓ SẴN ══╗"));
        for (Faction f : Faction.values()) {
            player.m_213846_(Component.m_237113_("§6║ " + f.displayName().getString()
                + " §8[§e/thamgia " + f.id + "§8] §7+§a" + f.bonusHp + "HP §7+§a" + f.bonusAtk + "Dmg"));
        }
        FactionRegistry reg = FactionRegistry.get(player.f_8924_);
        // The custom section and its header are printed only when the registry holds at least one
        // faction.
        if (!reg.allFactions().isEmpty()) {
            player.m_213846_(Component.m_237113_("§6╠══ GIÁO PHÁI TỰ TẠO ══╣"));
            for (CustomFactionData cf : reg.allFactions()) {
                player.m_213846_(Component.m_237113_("§6║ §b" + cf.getName()
                    + " §8[§e/thamgia " + cf.getId() + "§8] §7Bang Chủ: §b" + cf.getOwnerName()
                    + " §7(" + cf.getMemberCount() + " tv)"));
            }
        }
        player.m_213846_(Component.m_237113_("\u00a76\u255a\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u255d"));
        player.m_213846_(Component.m_237113_("§7Tạo giáo phái riêng: §e/taogiao tao <id> §7hoặc §e/taogiao tao <id> <Ten Hien Thi>"));
        return 1;
    }

    private static int join(CommandSourceStack src, String id) {
        if (!(src.m_81373_() instanceof ServerPlayer player)) return 0;
        // Lookups use the lowercased id, so ABC and abc resolve alike, while the not-found message
        // echoes the text as typed.
        String lowerId = id.toLowerCase();
        FactionRegistry reg = FactionRegistry.get(player.f_8924_);

        // Both sources are queried up front. If an id matches both a built-in and a custom
        // faction, the built-in branch below is taken.
        Faction builtIn = Faction.byId(lowerId);
        Optional<CustomFactionData> customOpt = reg.getFaction(lowerId);

        if (builtIn == null && customOpt.isEmpty()) {
            player.m_213846_(Component.m_237113_("§c[Gia Nhập] §7Không tìm thấy giáo phái §e\"" + id + "\"§c."));
            player.m_213846_(Component.m_237113_("§7Xem danh sách: §e/thamgia danhsach"));
            return 0;
        }

        // A return inside this lambda only ends the lambda. The command still reports 1 for the
        // already-member and cooldown cases, and also when the player has no capability.
        FactionCapability.get(player).ifPresent(data -> {
            // Rejoining the current faction is refused before the cooldown check, so that case
            // never shows cooldown time.
            if (data.hasFaction() && data.getFactionId().equals(lowerId)) {
                player.m_213846_(Component.m_237113_("§7Bạn đã là thành viên của §e" + data.getFactionName() + "§7 rồi."));
                return;
            }
            if (!data.canChangeFaction(COOLDOWN_MS)) {
                long cd = data.remainingCooldown(COOLDOWN_MS);
                player.m_213846_(Component.m_237113_("§c[Gia Nhập] §7Phải chờ §e"
                    + (cd/3600000) + "h " + (cd%3600000/60000) + "m §7nữa mới được đổi phái!"));
                return;
            }
            // The previous faction's attributes and custom registry entry are cleared before the
            // new faction is applied, so only the new faction's bonuses and membership are set
            // afterwards.
            if (data.hasFaction()) {
                FactionAttributeHelper.removeAll(player);
                if (data.isCustomFaction()) reg.removeMember(data.getFactionId(), player.m_20148_());
            }
            if (builtIn != null) {
                data.joinFaction(builtIn);
                FactionAttributeHelper.applyFactionAttributes(player, builtIn);
                printJoinBanner(player, builtIn.viName, builtIn.color.toString(),
                    builtIn.bonusHp, builtIn.bonusAtk, builtIn.bonusSpd,
                    builtIn.bonusArmor, builtIn.bonusKb, builtIn.specialSkillHint);
            } else {
                // customOpt is non-empty here: builtIn is null in this branch, and the check above
                // already returned when both lookups failed.
                CustomFactionData cf = customOpt.get();
                data.joinCustom(cf.getId(), cf.getName());
                // The member is added before the banner is printed, so the banner reads the member
                // count after this player has been added.
                reg.addMember(cf.getId(), player.m_20148_());
                printJoinCustomBanner(player, cf);
            }
            // The client copy is refreshed in both branches, and only after the capability has
            // changed.
            ModNetwork.sendToPlayer(new SyncFactionPacket(data), player);
        });
        return 1;
    }

    private static int leave(CommandSourceStack src) {
        if (!(src.m_81373_() instanceof ServerPlayer player)) return 0;
        FactionCapability.get(player).ifPresent(data -> {
            if (!data.hasFaction()) {
                player.m_213846_(Component.m_237113_("§7Bạn chưa gia nhập giáo phái nào."));
                return;
            }
            // The name is read before leaveFaction so the closing message can still name the
            // faction that was left.
            String name = data.getFactionName();
            FactionAttributeHelper.removeAll(player);
            if (data.isCustomFaction()) {
                FactionRegistry reg = FactionRegistry.get(player.f_8924_);
                reg.removeMember(data.getFactionId(), player.m_20148_());
            }
            // Leaving checks no cooldown, unlike join.
            data.leaveFaction();
            ModNetwork.sendToPlayer(new SyncFactionPacket(data), player);
            player.m_213846_(Component.m_237113_("§6[Giáo Phái] §7Bạn đã rời §e" + name + "§7. Tất cả bonus đã bị gỡ."));
        });
        return 1;
    }

    private static void printJoinBanner(ServerPlayer p, String name, String color,
                                        int hp, float atk, float spd, int armor, float kb, String skill) {
        p.m_213846_(Component.m_237113_(""));
        p.m_213846_(Component.m_237113_("\u00a76\u2554\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2557"));
        p.m_213846_(Component.m_237113_("§6║  §eGIA NHẬP GIÁO PHÁI THÀNH CÔNG §6║"));
        p.m_213846_(Component.m_237113_("\u00a76\u2560\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2563"));
        p.m_213846_(Component.m_237113_("§6║  §7Giáo phái: " + color + name));
        // Speed and knockback are fractions, shown as whole percentages by multiplying by 100 and
        // truncating: a bonusSpd of 0.25 prints 25%.
        p.m_213846_(Component.m_237113_("§6║  §7Bonus: §a+" + hp + "HP §7+§a" + atk + "Dmg §7+§a" + (int)(spd*100) + "%§7Spd §7+§a" + armor + "§7Armor §7+§a" + (int)(kb*100) + "%§7KB"));
        p.m_213846_(Component.m_237113_("§6║  §eSkill: §7" + skill));
        p.m_213846_(Component.m_237113_("\u00a76\u255a\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u255d"));
        p.m_213846_(Component.m_237113_(""));
        // Both banners play the same sound at the player's block position, with volume and pitch
        // 1.0.
        p.m_9236_().m_5594_(null, p.m_20183_(),
            SoundEvents.f_12496_, SoundSource.PLAYERS, 1.0f, 1.0f);
    }

    /**
     * Custom factions get no stat line; this banner shows only name, owner and member count.
     */
    private static void printJoinCustomBanner(ServerPlayer p, CustomFactionData cf) {
        p.m_213846_(Component.m_237113_(""));
        p.m_213846_(Component.m_237113_("\u00a76\u2554\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2557"));
        p.m_213846_(Component.m_237113_("§6║  §eGIA NHẬP GIÁO PHÁI THÀNH CÔNG §6║"));
        p.m_213846_(Component.m_237113_("\u00a76\u2560\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2563"));
        p.m_213846_(Component.m_237113_("§6║  §7Giáo phái: §b" + cf.getName()));
        p.m_213846_(Component.m_237113_("§6║  §7Bang Chủ: §b" + cf.getOwnerName()));
        p.m_213846_(Component.m_237113_("§6║  §7Thành viên: §a" + cf.getMemberCount()));
        p.m_213846_(Component.m_237113_("\u00a76\u255a\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u255d"));
        p.m_213846_(Component.m_237113_(""));
        p.m_9236_().m_5594_(null, p.m_20183_(),
            SoundEvents.f_12496_, SoundSource.PLAYERS, 1.0f, 1.0f);
    }
}
