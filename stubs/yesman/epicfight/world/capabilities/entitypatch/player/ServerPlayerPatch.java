// Stand-in for Epic Fight's ServerPlayerPatch (plain: the server player's patch; records the animation played).
package yesman.epicfight.world.capabilities.entitypatch.player;

import net.minecraft.server.level.ServerPlayer;
import yesman.epicfight.api.animation.types.StaticAnimation;

public class ServerPlayerPatch extends PlayerPatch<ServerPlayer> {
    private StaticAnimation animation;
    private float modelYRot;

    public ServerPlayerPatch(ServerPlayer original) { super(original); }

    public void playAnimationSynchronized(StaticAnimation animation, float transitionTime) {
        this.animation = animation;
    }

    public void setModelYRot(float yRot, boolean sendPacket) { this.modelYRot = yRot; }

    /** Stub-only: the last animation played. */
    public StaticAnimation getAnimation() { return animation; }
}
