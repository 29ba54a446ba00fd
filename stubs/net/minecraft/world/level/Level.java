// Stand-in for Minecraft's Level (plain: a list of entities, dimension key, sounds recorded, damage sources, random, game time).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;

public class Level {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(
            ResourceKey.m_135788_(new ResourceLocation("minecraft", "dimension")), new ResourceLocation("minecraft", "overworld"));

    /** Stub-only: one sound played through m_5594_. */
    public record PlayedSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) { }

    public final boolean f_46443_;
    private final ResourceKey<Level> dimension;
    private final List<Entity> entities = new ArrayList<>();
    private final DamageSources damageSources = new DamageSources();
    /**
     * Seeded with 0, so every run gives the same numbers, whereas vanilla levels use a randomly
     * seeded source.
     */
    private final RandomSource random = RandomSource.m_216335_(0L);
    protected long gameTime;

    /** Stub-only: every sound played in this level, in order. */
    public final List<PlayedSound> soundsPlayed = new ArrayList<>();

    public Level(boolean clientSide, ResourceKey<Level> dimension) {
        this.f_46443_ = clientSide;
        this.dimension = dimension;
    }

    public ResourceKey<Level> m_46472_() { return dimension; }

    /**
     * Always null here, even when f_46443_ is false, whereas a vanilla server level returns its
     * server.
     */
    public MinecraftServer m_7654_() { return null; }

    public DamageSources m_269111_() { return damageSources; }

    public RandomSource m_213780_() { return random; }

    /**
     * Always returns true and posts no EntityJoinLevelEvent. Forge posts that event on join, and a
     * vanilla server level refuses an entity whose UUID is already present.
     */
    public boolean m_7967_(Entity entity) {
        if (entity.m_9236_() != this) entity.setLevel(this);
        if (!entities.contains(entity)) entities.add(entity);
        return true;
    }

    /** Stub-only: takes an entity out of the level (EntityLeaveLevelEvent, as Forge posts on both sides). */
    public void removeEntity(Entity entity) {
        if (entities.remove(entity)) MinecraftForge.EVENT_BUS.post(new EntityLeaveLevelEvent(entity));
    }

    /** Stub-only: every entity in the level (a copy). */
    public List<Entity> getAllEntities() { return new ArrayList<>(entities); }

    public <T extends Entity> List<T> m_6443_(Class<T> cls, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : new ArrayList<>(entities)) {
            if (!cls.isInstance(e)) continue;
            T t = cls.cast(e);
            if (box.m_82381_(e.m_20191_()) && (filter == null || filter.test(t))) out.add(t);
        }
        return out;
    }

    public Player m_46003_(UUID uuid) {
        for (Entity e : entities) if (e instanceof Player p && p.m_20148_().equals(uuid)) return p;
        return null;
    }

    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        soundsPlayed.add(new PlayedSound(except, pos, sound, source, volume, pitch));
    }
}
