// Stand-in for Minecraft's AbstractClientPlayer: a player in the client world; playerAnimator's factories give it its layers.
package net.minecraft.client.player;

import java.util.UUID;

import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationFactory;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractClientPlayer extends Player {
    public AbstractClientPlayer(ClientLevel level, UUID uuid, String name) {
        super(level, uuid, name);
        PlayerAnimationFactory.ANIMATION_DATA_FACTORY.prepareAnimations(this);
    }
}
