// Stand-in for Epic Fight's EpicFightCameraAPI (plain: the forward yaw is the local player's yaw).
package yesman.epicfight.api.client.camera;

import net.minecraft.client.Minecraft;

public class EpicFightCameraAPI {
    private static final EpicFightCameraAPI INSTANCE = new EpicFightCameraAPI();

    public static EpicFightCameraAPI getInstance() { return INSTANCE; }

    public float getForwardYRot() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc == null || mc.f_91074_ == null) return 0.0F;
        return mc.f_91074_.getYRot();
    }
}
