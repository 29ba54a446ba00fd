// Stand-in for Minecraft's PlayerList (plain: login/logout/respawn with Forge's player events, player files, advancements per player).
package net.minecraft.server.players;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<UUID, PlayerAdvancements> advancements = new HashMap<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> m_11314_() { return players; }

    public ServerPlayer m_11259_(UUID uuid) {
        for (ServerPlayer p : players) if (p.m_20148_().equals(uuid)) return p;
        return null;
    }

    public ServerPlayer m_11255_(String name) {
        for (ServerPlayer p : players) if (p.m_7755_().getString().equalsIgnoreCase(name)) return p;
        return null;
    }

    private File playerFile(UUID uuid) {
        return server.getWorldDir().resolve("playerdata").resolve(uuid + ".dat").toFile();
    }

    /** Stub-only: a player joins: read back from its file, added to the overworld, PlayerLoggedInEvent. */
    public ServerPlayer login(UUID uuid, String name) {
        ServerPlayer old = m_11259_(uuid);
        if (old != null) logout(old);
        ServerLevel level = server.m_129783_();
        ServerPlayer player = new ServerPlayer(server, level, uuid, name);
        File f = playerFile(uuid);
        if (f.exists()) {
            try {
                player.m_20258_(NbtIo.readCompressed(f));
            } catch (IOException e) {
                throw new UncheckedIOException("could not read player " + f, e);
            }
        }
        level.m_7967_(player);
        players.add(player);
        advancementsFor(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /** Stub-only: a player leaves: saved, PlayerLoggedOutEvent, then removed. */
    public void logout(ServerPlayer player) {
        save(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        players.remove(player);
        player.m_146870_();
        PlayerAdvancements adv = advancements.remove(player.m_20148_());
        if (adv != null) adv.save();
    }

    /** Stub-only: a dead player comes back as a new ServerPlayer (same uuid and name); Clone then PlayerRespawnEvent. */
    public ServerPlayer respawn(ServerPlayer old) {
        ServerLevel level = server.m_129783_();
        ServerPlayer player = new ServerPlayer(server, level, old.m_20148_(), old.m_7755_().getString());
        // Only the permission level, game mode flags and PlayerPersisted tag carry over; Minecraft
        // copies more of the old player on respawn, such as its ender chest.
        player.permissionLevel = old.permissionLevel;
        player.creativeMode = old.creativeMode;
        player.spectatorMode = old.spectatorMode;
        if (old.getPersistentData().m_128441_("PlayerPersisted"))
            player.getPersistentData().m_128365_("PlayerPersisted", old.getPersistentData().m_128469_("PlayerPersisted").m_6426_());
        // The new player stays at the old position; Minecraft moves a respawned player to its
        // respawn point or the world spawn.
        player.m_6034_(old.m_20185_(), old.m_20186_(), old.m_20189_());
        old.m_146870_();
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(player, old, true));
        level.m_7967_(player);
        int i = players.indexOf(old);
        if (i >= 0) players.set(i, player); else players.add(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player, false));
        return player;
    }

    /** The advancement progress of a player, read from <world>/advancements/<uuid>.json the first time. */
    public PlayerAdvancements advancementsFor(ServerPlayer player) {
        return advancements.computeIfAbsent(player.m_20148_(), id -> new PlayerAdvancements(
                server.getWorldDir().resolve("advancements").resolve(id + ".json"), server.m_129889_()));
    }

    /** Stub-only: writes one player's file (and its advancements). */
    public void save(ServerPlayer player) {
        File f = playerFile(player.m_20148_());
        try {
            f.getParentFile().mkdirs();
            // Writes the file in place; Minecraft writes a temporary file first, then replaces the
            // old one and keeps a .dat_old backup.
            NbtIo.writeCompressed(player.m_20240_(new CompoundTag()), f);
        } catch (IOException e) {
            throw new UncheckedIOException("could not write player " + f, e);
        }
        PlayerAdvancements adv = advancements.get(player.m_20148_());
        if (adv != null) adv.save();
    }

    /** Stub-only: saves every player. */
    public void saveAll() {
        for (ServerPlayer p : new ArrayList<>(players)) save(p);
    }
}
