/*
 * Registers the /taogiao command tree and handles player-made factions: creating one, disbanding
 * the one you own, listing all of them, showing one, and removing a member. Every handler reads
 * the server's FactionRegistry for membership and ownership, then mirrors changes into each
 * affected player's FactionCapability. On such a change it strips faction attributes through
 * FactionAttributeHelper and sends a SyncFactionPacket so the client matches. Ownership is never
 * stored on the player; it is found by scanning the registry's factions for the caller's UUID.
 * Handlers return 1 on success and 0 on any rejection as their command result, and the public
 * joinCustomFaction is the step that moves a player into a custom faction.
 */
package com.jalrolix.anhhungxadieu.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.jalrolix.anhhungxadieu.faction.CustomFactionData;
import com.jalrolix.anhhungxadieu.faction.Faction;
import com.jalrolix.anhhungxadieu.faction.FactionAttributeHelper;
import com.jalrolix.anhhungxadieu.faction.FactionCapability;
import com.jalrolix.anhhungxadieu.faction.FactionRegistry;
import com.jalrolix.anhhungxadieu.network.ModNetwork;
import com.jalrolix.anhhungxadieu.network.SyncFactionPacket;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Collection;
import java.util.Optional;
import java.util.UUID;
import java.util.regex.Pattern;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;

/**
 * /taogiao
 *
 * /taogiao tao <id> [ten]          Tao giao phai
 * /taogiao xoa                     Giai tan giao phai cua minh
 * /taogiao danhsach                Xem tat ca giao phai tu tao
 * /taogiao thongtin <id>           Thong tin chi tiet
 * /taogiao kick <player>           Duoi thanh vien (chi bang chu)
 *
 * ID: chi dung a-z, 0-9, 2-20 ky tu, khong dau, khong khoang trang
 * Vi du: tao thienlong | tao thienlong Thien Long Bang | xoa
 * Cooldown: 24h giua 2 lan doi/tao giao phai
 */
public class TaoGiaoCommand {

    /**
     * Checked after lowercasing and trimming: only lowercase letters and digits, 2 to 20 of them,
     * so "ab" passes while "a", a 21-character id or one with a hyphen fails.
     */
    private static final Pattern VALID_ID = Pattern.compile("^[a-z0-9]{2,20}$");
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms, passed to the capability's cooldown checks before a
     * faction can be created.
     */
    private static final long COOLDOWN_MS = 24 * 60 * 60 * 1000L;

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The literal branches are independent. Under tao, the id-only form passes the id twice so
        // the display name defaults to the raw id, while the greedy ten argument takes the rest of
        // the line with spaces, e.g. "tao thienlong Thien Long Bang" gives the name "Thien Long
        // Bang".
        dispatcher.register(Commands.m_82127_("taogiao")

            // /taogiao danhsach
            .then(Commands.m_82127_("danhsach")
                .executes(ctx -> listCustomFactions(ctx.getSource())))

            // /taogiao xoa
            .then(Commands.m_82127_("xoa")
                .executes(ctx -> disbandFaction(ctx.getSource())))

            // /taogiao thongtin <id>
            .then(Commands.m_82127_("thongtin")
                .then(Commands.m_82129_("id", StringArgumentType.word())
                    .executes(ctx -> factionInfo(ctx.getSource(),
                            StringArgumentType.getString(ctx, "id")))))

            // /taogiao kick <player>
            .then(Commands.m_82127_("kick")
                .then(Commands.m_82129_("player", StringArgumentType.word())
                    .executes(ctx -> kickMember(ctx.getSource(),
                            StringArgumentType.getString(ctx, "player")))))

            // /taogiao tao <id>
            // /taogiao tao <id> <ten co dau>
            .then(Commands.m_82127_("tao")
                .then(Commands.m_82129_("id", StringArgumentType.word())
                    .executes(ctx -> createFaction(
                            ctx.getSource(),
                            StringArgumentType.getString(ctx, "id"),
                            StringArgumentType.getString(ctx, "id")))
                    .then(Commands.m_82129_("ten", StringArgumentType.greedyString())
                        .executes(ctx -> createFaction(
                                ctx.getSource(),
                                StringArgumentType.getString(ctx, "id"),
                                StringArgumentType.getString(ctx, "ten")))))));
    }

    // ── Tao giao phai ────────────────────────────────────────────────

    private static int createFaction(CommandSourceStack src, String rawId, String displayName) {
        // Only this handler reports back to a non-player source; the others return 0 without any
        // message.
        if (!(src.m_81373_() instanceof ServerPlayer player)) {
            src.m_81352_(Component.m_237113_("L\u1ec7nh n\u00e0y ch\u1ec9 d\u00e0nh cho ng\u01b0\u1eddi ch\u01a1i."));
            return 0;
        }

        // Lowercasing before the regex means "ThienLong" is accepted and stored as "thienlong";
        // the display name keeps the original case.
        String id = rawId.toLowerCase().trim();

        if (!VALID_ID.matcher(id).matches()) {
            player.m_213846_(Component.m_237113_("\u00a7c[T\u1ea1o Gi\u00e1o] \u00a77ID kh\u00f4ng h\u1ee3p l\u1ec7! Ch\u1ec9 d\u00f9ng \u00a7ea-z, 0-9\u00a77, 2\u201320 k\u00fd t\u1ef1, kh\u00f4ng d\u1ea5u."));
            player.m_213846_(Component.m_237113_("\u00a77V\u00ed d\u1ee5: \u00a7e/taogiao tao thienlong \u00a77ho\u1eb7c \u00a7e/taogiao tao thienlong Thi\u00ean Long Bang"));
            return 0;
        }

        // The name is checked after trimming, 2 to 40 characters; in the id-only form it equals
        // the raw id, which already has 2 to 20 characters once the regex passed.
        String name = displayName.trim();
        if (name.length() < 2 || name.length() > 40) {
            player.m_213846_(Component.m_237113_("\u00a7c[T\u1ea1o Gi\u00e1o] \u00a77T\u00ean ph\u1ea3i t\u1eeb \u00a7e2\u201340 \u00a77k\u00fd t\u1ef1."));
            return 0;
        }

        // The id must be free both among registry factions and among built-in Faction ids, so a
        // custom faction can never reuse a built-in id.
        FactionRegistry reg = FactionRegistry.get(player.f_8924_);

        // Kiem tra ID trung lap
        if (reg.hasFaction(id) || Faction.byId(id) != null) {
            player.m_213846_(Component.m_237113_("\u00a7c[T\u1ea1o Gi\u00e1o] \u00a77ID \u00a7e\"" + id
                    + "\"\u00a77 \u0111\u00e3 t\u1ed3n t\u1ea1i. Ch\u1ecdn ID kh\u00e1c."));
            return 0;
        }

        // Kiem tra bang chu: moi nguoi chi duoc lam 1 bang chu
        UUID playerId = player.m_20148_();
        // Scans every registry faction for this UUID as owner; this check limits each player to
        // one owned faction at creation time.
        boolean alreadyOwns = reg.allFactions().stream().anyMatch(f -> f.isOwner(playerId));
        if (alreadyOwns) {
            player.m_213846_(Component.m_237113_("\u00a7c[T\u1ea1o Gi\u00e1o] \u00a77B\u1ea1n \u0111\u00e3 l\u00e0 Bang Ch\u1ee7 c\u1ee7a m\u1ed9t gi\u00e1o ph\u00e1i. Gi\u1ea3i t\u00e1n tr\u01b0\u1edbc v\u1edbi \u00a7e/taogiao xoa\u00a77."));
            return 0;
        }

        // Kiem tra cooldown
        final boolean[] cooldownBlocked = {false};
        // The one-element array lets the lambda report a block back, because a local boolean
        // cannot be reassigned inside it. The cooldown runs from the last join, also after leaving.
        FactionCapability.get(player).ifPresent(cap -> {
            if (!cap.canChangeFaction(COOLDOWN_MS)) {
                long cd = cap.remainingCooldown(COOLDOWN_MS);
                // Remaining milliseconds split into whole hours and leftover minutes, with seconds
                // dropped: 5,430,000 ms gives 1 hour and 30 minutes.
                long hours = cd / 3600000;
                long mins  = (cd % 3600000) / 60000;
                player.m_213846_(Component.m_237113_(
                        "\u00a7c[T\u1ea1o Gi\u00e1o] \u00a77Ph\u1ea3i ch\u1edd \u00a7e" + hours + " gi\u1edd " + mins
                        + " ph\u00fat \u00a77n\u1eefa m\u1edbi \u0111\u01b0\u1ee3c \u0111\u1ed5i / t\u1ea1o gi\u00e1o ph\u00e1i!"));
                cooldownBlocked[0] = true;
            }
        });
        // Returning here, outside the lambda, is what actually stops creation; a player with no
        // capability present is never blocked by the cooldown.
        if (cooldownBlocked[0]) return 0;

        // Tao giao phai moi
        CustomFactionData newFaction = new CustomFactionData(id, name, playerId, player.m_7755_().getString());
        // The faction is registered before the player leaves any old one, so a false result leaves
        // their current faction and capability untouched.
        if (!reg.createFaction(newFaction)) {
            player.m_213846_(Component.m_237113_("\u00a7c[T\u1ea1o Gi\u00e1o] \u00a77T\u1ea1o th\u1ea5t b\u1ea1i. Th\u1eed l\u1ea1i."));
            return 0;
        }

        // Xoa giao phai cu, roi vao giao phai moi
        FactionCapability.get(player).ifPresent(cap -> {
            // Leaving the old faction: attributes are stripped when the capability reports a
            // built-in faction, and the player is dropped from whatever registry faction lists
            // them. The id comparison keeps the new faction untouched if the registry already
            // reports it as the player's faction.
            if (cap.hasFaction()) {
                // Xoa buff cu
                Faction oldBuiltIn = cap.getFaction();
                if (oldBuiltIn != null) FactionAttributeHelper.removeAll(player);
                // Go khoi bang cu
                reg.getPlayerFaction(playerId).ifPresent(old -> {
                    if (!old.getId().equals(id)) reg.removeMember(old.getId(), playerId);
                });
            }
        });
        // Adds the membership if it is missing, writes the new faction into the capability and
        // syncs the client.
        joinCustomFaction(player, newFaction, reg);

        // Thong bao
        player.m_213846_(Component.m_237113_(""));
        player.m_213846_(Component.m_237113_("\u00a76\u2554\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2557"));
        player.m_213846_(Component.m_237113_("\u00a76\u2551   \u00a7e\u2726 GI\u00c1O PH\u00c1I TH\u00c0NH L\u1eacP! \u2726       \u00a76\u2551"));
        player.m_213846_(Component.m_237113_("\u00a76\u2560\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2563"));
        player.m_213846_(Component.m_237113_("\u00a76\u2551  \u00a77T\u00ean:  \u00a7a" + name));
        player.m_213846_(Component.m_237113_("\u00a76\u2551  \u00a77ID:   \u00a7e" + id));
        player.m_213846_(Component.m_237113_("\u00a76\u2551  \u00a77Bang Ch\u1ee7: \u00a7b" + player.m_7755_().getString()));
        player.m_213846_(Component.m_237113_("\u00a76\u2560\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2563"));
        player.m_213846_(Component.m_237113_("\u00a76\u2551  \u00a77Th\u00e0nh vi\u00ean gia nh\u1eadp: \u00a7e/thamgia " + id));
        player.m_213846_(Component.m_237113_("\u00a76\u2551  \u00a77Xem l\u1ec7nh: \u00a7e/taogiao danhsach  \u00a77| \u00a7e/taogiao xoa  \u00a77| \u00a7e/taogiao kick <player>"));
        player.m_213846_(Component.m_237113_("\u00a76\u255a\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u255d"));
        player.m_213846_(Component.m_237113_(""));

        // Plays the sound at the player's block position with volume 1.0 and pitch 0.8, after
        // every check and state change has succeeded.
        player.m_9236_().m_5594_(null, player.m_20183_(),
                SoundEvents.f_12496_,
                SoundSource.PLAYERS, 1.0f, 0.8f);
        return 1;
    }

    // ── Giai tan ─────────────────────────────────────────────────────

    private static int disbandFaction(CommandSourceStack src) {
        // Unlike creation, a non-player source gets no message here.
        if (!(src.m_81373_() instanceof ServerPlayer player)) return 0;

        FactionRegistry reg = FactionRegistry.get(player.f_8924_);
        UUID playerId = player.m_20148_();

        // Tim giao phai ma nguoi nay la chu
        Optional<CustomFactionData> ownedOpt =
                reg.allFactions().stream().filter(f -> f.isOwner(playerId)).findFirst();

        // findFirst takes the first owned faction in the registry's iteration order; creation
        // keeps each player to one.
        if (ownedOpt.isEmpty()) {
            player.m_213846_(Component.m_237113_("\u00a7c[T\u1ea1o Gi\u00e1o] \u00a77B\u1ea1n kh\u00f4ng ph\u1ea3i Bang Ch\u1ee7 c\u1ee7a gi\u00e1o ph\u00e1i t\u1ef1 t\u1ea1o n\u00e0o."));
            return 0;
        }

        CustomFactionData faction = ownedOpt.get();
        // The name is captured before deletion so both the member messages and the owner's
        // confirmation can still show it.
        String name = faction.getName();

        // Chi xoa capability cua cac thanh vien dang online
        for (ServerPlayer member : player.f_8924_.m_6846_().m_11314_()) {
            // A listed member is cleared only if their capability still names this faction id,
            // then synced and told. Capabilities of offline members are not touched by this loop.
            if (faction.isMember(member.m_20148_())) {
                FactionCapability.get(member).ifPresent(cap -> {
                    if (cap.getFactionId().equals(faction.getId())) {
                        FactionAttributeHelper.removeAll(member);
                        cap.leaveFaction();
                        ModNetwork.sendToPlayer(new SyncFactionPacket(cap), member);
                        member.m_213846_(Component.m_237113_("\u00a7c[Gi\u00e1o Ph\u00e1i] \u00a77Gi\u00e1o ph\u00e1i \u00a7e"
                                + name + "\u00a77 \u0111\u00e3 b\u1ecb gi\u1ea3i t\u00e1n!"));
                    }
                });
            }
        }

        // Deletion comes after the loop, which reads membership from the faction object already in
        // hand rather than from the registry.
        reg.deleteFaction(faction.getId());
        player.m_213846_(Component.m_237113_("\u00a76[T\u1ea1o Gi\u00e1o] \u00a77Gi\u00e1o ph\u00e1i \u00a7e" + name
                + "\u00a77 \u0111\u00e3 \u0111\u01b0\u1ee3c gi\u1ea3i t\u00e1n."));
        return 1;
    }

    // ── Danh sach ────────────────────────────────────────────────────

    private static int listCustomFactions(CommandSourceStack src) {
        if (!(src.m_81373_() instanceof ServerPlayer player)) return 0;
        FactionRegistry reg = FactionRegistry.get(player.f_8924_);
        Collection<CustomFactionData> all = reg.allFactions();

        // An empty registry is not an error: it prints a hint and returns 1.
        if (all.isEmpty()) {
            player.m_213846_(Component.m_237113_("\u00a77Ch\u01b0a c\u00f3 gi\u00e1o ph\u00e1i t\u1ef1 t\u1ea1o n\u00e0o. D\u00f9ng \u00a7e/taogiao tao <id> <ten>\u00a77 \u0111\u1ec3 t\u1ea1o."));
            return 1;
        }

        player.m_213846_(Component.m_237113_("\u00a76\u2554\u2550\u2550 GI\u00c1O PH\u00c1I T\u1ef0 T\u1ea0O \u2550\u2550\u2557"));
        // One line per faction with name, id, owner name and member count, in the order the
        // registry's collection yields them.
        for (CustomFactionData f : all) {
            player.m_213846_(Component.m_237113_(
                    "\u00a76\u2551 \u00a7e" + f.getName() + " \u00a78[\u00a77" + f.getId() + "\u00a78] \u00a77Bang Ch\u1ee7: \u00a7b" + f.getOwnerName()
                    + " \u00a77(" + f.getMemberCount() + " th\u00e0nh vi\u00ean)"));
        }
        player.m_213846_(Component.m_237113_("\u00a76\u255a\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u255d"));
        player.m_213846_(Component.m_237113_("\u00a77Gia nh\u1eadp: \u00a7e/thamgia <id>  \u00a77|  \u00a77T\u1ea1o m\u1edbi: \u00a7e/taogiao tao <id> <ten>"));
        return 1;
    }

    // ── Thong tin ────────────────────────────────────────────────────

    private static int factionInfo(CommandSourceStack src, String id) {
        if (!(src.m_81373_() instanceof ServerPlayer player)) return 0;
        FactionRegistry reg = FactionRegistry.get(player.f_8924_);
        // The registry lowercases the id, as createFaction does.
        Optional<CustomFactionData> opt = reg.getFaction(id);

        if (opt.isEmpty()) {
            player.m_213846_(Component.m_237113_("\u00a7c[T\u1ea1o Gi\u00e1o] \u00a77Kh\u00f4ng t\u00ecm th\u1ea5y gi\u00e1o ph\u00e1i \u00a7e\""
                    + id + "\"\u00a7c."));
            return 0;
        }

        CustomFactionData f = opt.get();
        // createdAt is epoch milliseconds, shown in the server's default time zone as dd/MM/yyyy
        // HH:mm; for example, 0 in a UTC zone prints 01/01/1970 00:00.
        LocalDateTime dt = LocalDateTime.ofInstant(
                Instant.ofEpochMilli(f.getCreatedAt()), ZoneId.systemDefault());

        player.m_213846_(Component.m_237113_("\u00a76\u2554\u2550\u2550 TH\u00d4NG TIN GI\u00c1O PH\u00c1I \u2550\u2550\u2557"));
        player.m_213846_(Component.m_237113_("\u00a76\u2551 \u00a77T\u00ean:      \u00a7e" + f.getName()));
        player.m_213846_(Component.m_237113_("\u00a76\u2551 \u00a77ID:       \u00a77" + f.getId()));
        player.m_213846_(Component.m_237113_("\u00a76\u2551 \u00a77Bang Ch\u1ee7: \u00a7b" + f.getOwnerName()));
        player.m_213846_(Component.m_237113_("\u00a76\u2551 \u00a77Th\u00e0nh vi\u00ean: \u00a7a" + f.getMemberCount()));
        player.m_213846_(Component.m_237113_("\u00a76\u2551 \u00a77Th\u00e0nh l\u1eadp: \u00a77" + dt.format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm"))));
        player.m_213846_(Component.m_237113_("\u00a76\u255a\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u255d"));
        player.m_213846_(Component.m_237113_("\u00a77Gia nh\u1eadp: \u00a7e/thamgia " + f.getId()));
        return 1;
    }

    // ── Kick thanh vien ───────────────────────────────────────────────

    private static int kickMember(CommandSourceStack src, String targetName) {
        if (!(src.m_81373_() instanceof ServerPlayer player)) return 0;

        FactionRegistry reg = FactionRegistry.get(player.f_8924_);
        UUID playerId = player.m_20148_();

        // Phai la bang chu
        Optional<CustomFactionData> ownedOpt =
                reg.allFactions().stream().filter(f -> f.isOwner(playerId)).findFirst();

        // Only an owner may kick, and only from the faction found by the same ownership scan used
        // for disbanding.
        if (ownedOpt.isEmpty()) {
            player.m_213846_(Component.m_237113_("\u00a7c[T\u1ea1o Gi\u00e1o] \u00a77B\u1ea1n kh\u00f4ng ph\u1ea3i Bang Ch\u1ee7 c\u1ee7a gi\u00e1o ph\u00e1i n\u00e0o."));
            return 0;
        }

        CustomFactionData faction = ownedOpt.get();

        // The target is looked up by name among online players only; null means no such player is
        // online, so an offline member cannot be removed through this command.
        ServerPlayer target = player.f_8924_.m_6846_().m_11255_(targetName);
        if (target == null) {
            player.m_213846_(Component.m_237113_("\u00a7c[T\u1ea1o Gi\u00e1o] \u00a77Kh\u00f4ng t\u00ecm th\u1ea5y ng\u01b0\u1eddi ch\u01a1i \u00a7e\""
                    + targetName + "\"\u00a7c (ph\u1ea3i online)."));
            return 0;
        }

        // Blocking a self-kick also keeps the owner listed as a member of their own faction.
        if (target.m_20148_().equals(playerId)) {
            player.m_213846_(Component.m_237113_("\u00a7c[T\u1ea1o Gi\u00e1o] \u00a77Kh\u00f4ng th\u1ec3 kick ch\u00ednh m\u00ecnh."));
            return 0;
        }

        if (!faction.isMember(target.m_20148_())) {
            player.m_213846_(Component.m_237113_("\u00a7c[T\u1ea1o Gi\u00e1o] \u00a7e" + targetName
                    + "\u00a77 kh\u00f4ng ph\u1ea3i th\u00e0nh vi\u00ean gi\u00e1o ph\u00e1i."));
            return 0;
        }

        // Registry membership is removed first. The capability is cleared only when it still names
        // this faction, and equals is called on the faction's id, so a null capability id simply
        // fails the test.
        reg.removeMember(faction.getId(), target.m_20148_());

        FactionCapability.get(target).ifPresent(cap -> {
            if (faction.getId().equals(cap.getFactionId())) {
                FactionAttributeHelper.removeAll(target);
                cap.leaveFaction();
                ModNetwork.sendToPlayer(new SyncFactionPacket(cap), target);
                target.m_213846_(Component.m_237113_("\u00a7c[Gi\u00e1o Ph\u00e1i] \u00a77B\u1ea1n \u0111\u00e3 b\u1ecb \u0111u\u1ed5i kh\u1ecfi \u00a7e"
                        + faction.getName() + "\u00a77."));
            }
        });

        player.m_213846_(Component.m_237113_("\u00a76[T\u1ea1o Gi\u00e1o] \u00a77\u0110\u00e3 \u0111u\u1ed5i \u00a7e"
                + targetName + " \u00a77kh\u1ecfi \u00a7a" + faction.getName() + "\u00a77."));
        return 1;
    }

    // ── Helper: them player vao bang tu tao ──────────────────────────

    public static void joinCustomFaction(ServerPlayer player, CustomFactionData faction, FactionRegistry reg) {
        // Skips addMember when the player is already listed, so the membership is not added twice.
        if (!faction.isMember(player.m_20148_())) {
            reg.addMember(faction.getId(), player.m_20148_());
        }
        FactionCapability.get(player).ifPresent(cap -> {
            // Any previous faction's attributes are removed. A previous custom faction also loses
            // this player in the registry, using the id the capability still holds before
            // joinCustom overwrites it.
            if (cap.hasFaction()) {
                FactionAttributeHelper.removeAll(player);
                if (cap.isCustomFaction()) {
                    reg.removeMember(cap.getFactionId(), player.m_20148_());
                }
            }
            // Records the new id and name, then pushes the updated capability to this player's
            // client. With no capability present nothing is written or sent, though the registry
            // membership above is still added.
            cap.joinCustom(faction.getId(), faction.getName());
            ModNetwork.sendToPlayer(new SyncFactionPacket(cap), player);
        });
    }
}
