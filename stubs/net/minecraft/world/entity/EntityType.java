// Stand-in for Minecraft's EntityType (plain: id, display name and size of the few types used).
package net.minecraft.world.entity;

import net.minecraft.world.entity.player.Player;

/**
 * Only four types exist here, each with a fixed size and a plain-text display name rather than a
 * translated one.
 */
public class EntityType<T extends Entity> {
    public static final EntityType<Mob> f_20501_ = new EntityType<>("zombie", "Zombie", 0.6F, 1.95F);
    public static final EntityType<LightningBolt> f_20465_ = new EntityType<>("lightning_bolt", "Lightning Bolt", 0.0F, 0.0F);
    public static final EntityType<Player> f_20532_ = new EntityType<>("player", "Player", 0.6F, 1.8F);
    public static final EntityType<ExperienceOrb> f_20570_ = new EntityType<>("experience_orb", "Experience Orb", 0.5F, 0.5F);

    private final String id;
    private final String displayName;
    private final float width, height;

    public EntityType(String id, String displayName, float width, float height) {
        this.id = id;
        this.displayName = displayName;
        this.width = width;
        this.height = height;
    }

    public String getDisplayName() { return displayName; }
    public float getWidth() { return width; }
    public float getHeight() { return height; }
}
