// Stand-in for Minecraft's Player (plain: inventory with the selected slot as main hand and its off-hand slot, abilities, xp, tick events, attack).
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();

    public int f_36078_;          // experienceLevel
    public int f_36079_;          // totalExperience
    public float f_36080_;        // experienceProgress

    /** Stub-only: game mode flags read by m_7500_ / m_5833_. */
    public boolean creativeMode;
    public boolean spectatorMode;

    public Player(Level level, UUID uuid, String name) {
        super(EntityType.f_20532_, level, uuid);
        this.name = name;
        defineAttribute(Attributes.f_22281_, 1.0);
        defineAttribute(Attributes.f_22279_, 0.1);
        defineAttribute(Attributes.f_22283_, 4.0);
        defineAttribute(Attributes.f_22282_, 0.0);
        m_21153_(m_21233_());
    }

    @Override
    public Component m_7755_() { return Component.m_237113_(name); }

    /**
     * Fixed at 1.62 here. Vanilla gives a lower eye height when the player crouches or swims.
     */
    @Override
    public float m_20192_() { return 1.62F; }

    public Inventory m_150109_() { return inventory; }

    public Abilities m_150110_() { return abilities; }

    public void m_6885_() { }

    public boolean m_7500_() { return creativeMode; }

    public boolean m_5833_() { return spectatorMode; }

    @Override
    protected ItemStack mainHandStack() { return inventory.m_36056_(); }

    @Override
    protected void setMainHandStack(ItemStack stack) { inventory.f_35974_.set(inventory.f_35977_, stack); }

    @Override
    protected ItemStack offHandStack() { return inventory.f_35976_.get(0); }

    @Override
    protected void setOffHandStack(ItemStack stack) { inventory.f_35976_.set(0, stack); }

    /** A player stays in the level when it dies, until the player list respawns it. */
    @Override
    protected void onDied() { }

    // ── experience ──
    public int m_36323_() {
        if (f_36078_ >= 30) return 112 + (f_36078_ - 30) * 9;
        return f_36078_ >= 15 ? 37 + (f_36078_ - 15) * 5 : 7 + f_36078_ * 2;
    }

    public void m_6756_(int xp) {
        // Unlike vanilla, negative xp never lowers the level here, and the progress just goes
        // below zero. No score is added, and Forge's PlayerXpEvent.XpChange is not posted first.
        f_36080_ += (float) xp / (float) m_36323_();
        f_36079_ = (int) Math.max(0L, Math.min((long) f_36079_ + xp, Integer.MAX_VALUE));
        while (f_36080_ >= 1.0F) {
            f_36080_ = (f_36080_ - 1.0F) * (float) m_36323_();
            f_36078_++;
            f_36080_ /= (float) m_36323_();
        }
    }

    // ── tick and attack ──
    /** One tick, with PlayerTickEvent START before and END after (as Forge does). */
    @Override
    public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.m_8119_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    /** Stub-only (vanilla attack): hits with the ATTACK_DAMAGE value, then the held item's hurtEnemy if the target was hurt. */
    public void attack(Entity target) {
        // This does much less than vanilla's attack. There is no attack-cooldown scaling, no
        // critical hit, no enchantment bonus, no sweep and no knockback, and Forge's
        // AttackEntityEvent is not posted.
        updateEquipmentModifiers();
        float damage = (float) m_21133_(Attributes.f_22281_);
        boolean hurt = target.m_6469_(m_269291_().m_269075_(this), damage);
        if (hurt && target instanceof LivingEntity living) {
            ItemStack held = m_21205_();
            if (!held.m_41619_()) held.m_41720_().m_7579_(held, living, this);
        }
    }

    // ── save / load ──
    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Only the 36 main slots are written. Vanilla also saves the armor and off-hand slots, so
        // an off-hand stack is lost on reload in this stub.
        ListTag items = new ListTag();
        for (int i = 0; i < inventory.f_35974_.size(); i++) {
            ItemStack s = inventory.f_35974_.get(i);
            if (s.m_41619_()) continue;
            ResourceLocation id = ForgeRegistries.ITEMS.getKey(s.m_41720_());
            if (id == null) continue;
            CompoundTag t = new CompoundTag();
            t.m_128405_("Slot", i);
            t.m_128359_("id", id.toString());
            t.m_128405_("Count", s.m_41613_());
            if (s.m_41783_() != null) t.m_128365_("tag", s.m_41783_());
            items.add(t);
        }
        tag.m_128365_("Inventory", items);
        tag.m_128405_("SelectedItemSlot", inventory.f_35977_);
        tag.m_128405_("XpLevel", f_36078_);
        tag.m_128405_("XpTotal", f_36079_);
        tag.m_128350_("XpP", f_36080_);
        CompoundTag ab = new CompoundTag();
        ab.m_128379_("flying", abilities.f_35935_);
        ab.m_128379_("mayfly", abilities.f_35936_);
        ab.m_128379_("instabuild", abilities.f_35937_);
        ab.m_128350_("flySpeed", abilities.m_35942_());
        tag.m_128365_("abilities", ab);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Slots missing from the tag keep their current stacks here, whereas vanilla clears the
        // inventory before loading it.
        if (tag.m_128441_("Inventory")) {
            ListTag items = tag.m_128437_("Inventory", 10);
            for (int i = 0; i < items.size(); i++) {
                CompoundTag t = items.m_128728_(i);
                Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(t.m_128461_("id")));
                int slot = t.m_128451_("Slot");
                if (item == null || slot < 0 || slot >= inventory.f_35974_.size()) continue;
                ItemStack s = new ItemStack(item, t.m_128451_("Count"));
                if (t.m_128441_("tag")) s.m_41751_(t.m_128469_("tag"));
                inventory.f_35974_.set(slot, s);
            }
        }
        inventory.f_35977_ = tag.m_128451_("SelectedItemSlot");
        f_36078_ = tag.m_128451_("XpLevel");
        f_36079_ = tag.m_128451_("XpTotal");
        if (tag.m_128441_("XpP")) f_36080_ = tag.m_128457_("XpP");
        if (tag.m_128441_("abilities")) {
            CompoundTag ab = tag.m_128469_("abilities");
            abilities.f_35935_ = ab.m_128471_("flying");
            abilities.f_35936_ = ab.m_128471_("mayfly");
            abilities.f_35937_ = ab.m_128471_("instabuild");
            if (ab.m_128441_("flySpeed")) abilities.m_35943_(ab.m_128457_("flySpeed"));
        }
        updateEquipmentModifiers();
    }
}
