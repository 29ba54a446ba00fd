package com.jalrolix.anhhungxadieu.skills.hanglong;

import com.jalrolix.anhhungxadieu.cultivation.CultivationCapability;

import java.util.Comparator;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class HLUtil {

    /** Tìm entity trong hộp trải dài trước mặt theo hướng nhìn. */
    public static List<LivingEntity> front(ServerPlayer p, float range, float width) {
        // Box from eye position to the point range blocks along the look vector, then grown by
        // width on every side.
        Vec3 s = p.m_146892_(), d = p.m_20154_();
        // Since the box is grown all around, it also reaches width blocks behind and beside the
        // eyes, not just forward.
        return p.m_9236_().m_6443_(LivingEntity.class,
                new AABB(s, s.m_82549_(d.m_82490_(range))).m_82400_(width),
                e -> e != p && e.m_6084_());
    }

    /** AoE hộp quanh người chơi. */
    public static List<LivingEntity> aoe(ServerPlayer p, float r) {
        // Square box around the player's hitbox, not a sphere, so corners reach farther than r.
        return p.m_9236_().m_6443_(LivingEntity.class,
                p.m_20191_().m_82400_(r), e -> e != p && e.m_6084_());
    }

    /** Lấy realm level từ capability (mặc định 1 nếu chưa tu luyện). */
    public static int realm(ServerPlayer p) {
        // Array holder because the lambda cannot assign a local; stays 1 if the capability is
        // absent.
        int[] l = {1};
        CultivationCapability.get(p).ifPresent(d -> {
            // A player with no sessions and no exp counts as realm 1 whatever the stored realm
            // level is.
            if (d.getTotalSessions() > 0 || d.getCultivationExp() > 0)
                l[0] = d.getRealmLevel();
        });
        return l[0];
    }

    /** Entity gần nhất. */
    public static LivingEntity nearest(ServerPlayer p, List<LivingEntity> list) {
        // Returns null only for an empty list; callers check isEmpty first.
        return list.stream()
                .min(Comparator.comparingDouble(e -> e.m_20270_(p)))
                .orElse(null);
    }
}
