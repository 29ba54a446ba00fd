// Stand-in for Minecraft's Entity (plain: position, motion, box, UUID, level, tick count, Forge caps and persistent data).
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.ForgeEventFactory;

/**
 * Holds an entity's position, motion, UUID and level, along with Forge capabilities and persistent
 * data. Unlike Minecraft, each tick here moves the entity only across flat ground, with no gravity
 * or collision, and the entity always counts as on the ground. Its eye height is always 0.85 of
 * its type's height, even for players, whose standing eyes sit at 1.62 in Minecraft. Saving writes
 * the UUID as a string and writes no position, motion or rotation, and loading never changes the
 * UUID. Minecraft stores the UUID as an int array beside Pos, Motion and Rotation and reads all of
 * them back.
 */
public class Entity implements ICapabilityProvider {
    public final Map<ResourceLocation, ICapabilityProvider> capabilityProviders = new LinkedHashMap<>();

    private final EntityType<?> type;
    private Level level;
    private final UUID uuid;
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = new Vec3(0, 0, 0);
    private boolean onGround = true;
    private boolean shiftKeyDown;
    private boolean removed;
    private boolean capsValid = true;
    private int remainingFireTicks;
    private CompoundTag persistentData;

    public int f_19797_;          // tickCount
    public boolean f_19864_;      // hurtMarked
    public int f_19802_;          // invulnerableTime: set by the mod, read by nothing here (no invulnerability ticks)

    public Entity(EntityType<?> type, Level level) {
        this(type, level, UUID.randomUUID());
    }

    protected Entity(EntityType<?> type, Level level, UUID uuid) {
        this.type = type;
        this.level = level;
        this.uuid = uuid;
        ForgeEventFactory.gatherCapabilities(this);
    }

    public Level m_9236_() { return level; }

    /** Stub-only: moves the entity to another level object (no event). */
    public void setLevel(Level level) { this.level = level; }

    public MinecraftServer m_20194_() { return level == null ? null : level.m_7654_(); }

    public UUID m_20148_() { return uuid; }

    public Component m_7755_() { return Component.m_237113_(type.getDisplayName()); }

    // ── position and movement ──
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }

    public Vec3 m_20182_() { return new Vec3(x, y, z); }

    public void m_6034_(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }

    public void m_20219_(Vec3 pos) { m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_); }

    public BlockPos m_20183_() {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public float getYRot() { return yRot; }

    public Vec3 m_20154_() {
        float f = xRot * ((float) Math.PI / 180F);
        float g = -yRot * ((float) Math.PI / 180F);
        float h = (float) Math.cos(g), i = (float) Math.sin(g);
        float j = (float) Math.cos(f), k = (float) Math.sin(f);
        return new Vec3(i * j, -k, h * j);
    }

    public float m_20192_() { return type.getHeight() * 0.85F; }

    public Vec3 m_146892_() { return new Vec3(x, y + m_20192_(), z); }

    public float m_20206_() { return type.getHeight(); }

    public AABB m_20191_() {
        double w = type.getWidth() / 2.0;
        return new AABB(x - w, y, z - w, x + w, y + type.getHeight(), z + w);
    }

    public float m_20270_(Entity other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    public Vec3 m_20184_() { return deltaMovement; }
    public void m_20256_(Vec3 v) { deltaMovement = v; }
    public void m_20334_(double dx, double dy, double dz) { deltaMovement = new Vec3(dx, dy, dz); }

    public boolean m_20096_() { return onGround; }

    public boolean m_6144_() { return shiftKeyDown; }
    public void m_20260_(boolean down) { shiftKeyDown = down; }

    /** setSecondsOnFire: never shortens a fire already burning (as vanilla). */
    public void m_20254_(int seconds) { remainingFireTicks = Math.max(remainingFireTicks, seconds * 20); }
    public boolean m_6060_() { return remainingFireTicks > 0; }

    // ── life ──
    public boolean m_6084_() { return !removed; }
    public boolean m_213877_() { return removed; }

    /** discard: removed from its level, capabilities invalidated. */
    public void m_146870_() {
        removed = true;
        if (level != null) level.removeEntity(this);
        invalidateCaps();
    }

    public boolean m_6469_(DamageSource source, float amount) { return false; }

    public DamageSources m_269291_() { return level.m_269111_(); }

    /** One tick: the count goes up, fire burns down, motion carries the entity on the flat ground and dies down. */
    public void m_8119_() {
        f_19797_++;
        if (remainingFireTicks > 0) remainingFireTicks--;
        if (deltaMovement.m_82556_() == 0) return;
        m_6034_(x + deltaMovement.f_82479_, y, z + deltaMovement.f_82481_);
        deltaMovement = new Vec3(deltaMovement.f_82479_ * 0.546, 0, deltaMovement.f_82481_ * 0.546);
        if (deltaMovement.m_82556_() < 1e-6) deltaMovement = new Vec3(0, 0, 0);
    }

    public void m_213846_(Component message) { }

    // ── Forge: capabilities and persistent data ──
    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        if (!capsValid) return LazyOptional.empty();
        for (ICapabilityProvider p : capabilityProviders.values()) {
            LazyOptional<T> o = p.getCapability(cap, side);
            if (o != null && o.isPresent()) return o;
        }
        return LazyOptional.empty();
    }

    public <T> LazyOptional<T> getCapability(Capability<T> cap) { return getCapability(cap, null); }

    public void invalidateCaps() { capsValid = false; }
    public void reviveCaps() { capsValid = true; }

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    // ── save / load (vanilla names saveWithoutId / load) ──
    @SuppressWarnings({"unchecked", "rawtypes"})
    public CompoundTag m_20240_(CompoundTag tag) {
        tag.m_128359_("UUID", uuid.toString());
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData);
        CompoundTag caps = new CompoundTag();
        for (Map.Entry<ResourceLocation, ICapabilityProvider> e : capabilityProviders.entrySet()) {
            if (e.getValue() instanceof INBTSerializable s) caps.m_128365_(e.getKey().toString(), (net.minecraft.nbt.Tag) s.serializeNBT());
        }
        tag.m_128365_("ForgeCaps", caps);
        m_7380_(tag);
        return tag;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void m_20258_(CompoundTag tag) {
        if (tag.m_128441_("ForgeData")) persistentData = tag.m_128469_("ForgeData");
        m_7378_(tag);
        if (tag.m_128441_("ForgeCaps")) {
            CompoundTag caps = tag.m_128469_("ForgeCaps");
            for (Map.Entry<ResourceLocation, ICapabilityProvider> e : capabilityProviders.entrySet()) {
                String key = e.getKey().toString();
                if (caps.m_128441_(key) && e.getValue() instanceof INBTSerializable s) s.deserializeNBT(caps.m_128469_(key));
            }
        }
    }

    protected void m_7380_(CompoundTag tag) { }
    protected void m_7378_(CompoundTag tag) { }
}
