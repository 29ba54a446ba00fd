// Stand-in for Minecraft's ExperienceOrb (plain: a value; touching a player gives it after PlayerXpEvent.PickupXp).
package net.minecraft.world.entity;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerXpEvent;

public class ExperienceOrb extends Entity {
    private final int value;

    public ExperienceOrb(Level level, double x, double y, double z, int value) {
        super(EntityType.f_20570_, level);
        m_6034_(x, y, z);
        this.value = value;
    }

    public int m_20801_() { return value; }

    /** playerTouch: posts PickupXp; unless canceled the player gets the xp and the orb goes. */
    public void m_6123_(Player player) {
        if (m_213877_()) return;
        if (MinecraftForge.EVENT_BUS.post(new PlayerXpEvent.PickupXp(player, this))) return;
        player.m_6756_(value);
        m_146870_();
    }
}
