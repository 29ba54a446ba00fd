package com.jalrolix.anhhungxadieu.util;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Server-side particle + sound helpers cho các skill.
 *
 * Skill càng "ulti" càng nhiều shape layer (burst + ring + column + beam + orb).
 */
public final class EffectUtil {
	/**
	 * Only static helpers live here; the private constructor keeps the class from being
	 * instantiated.
	 */
	private EffectUtil() {}

	// ═══════════════════════════════════════════════════════════════════════
	// Primitives
	// ═══════════════════════════════════════════════════════════════════════

	/** Horizontal ring around c. */
	public static void ring(ServerLevel lvl, Vec3 c, double radius, int count,
							ParticleOptions particle, double horizontalSpeed, boolean outward) {
		// Angles step by 2π/count, so points are evenly spaced and the last one stops one step
		// short of the first. With count 0 or less the loop never runs, so the division is never
		// reached. Example: radius 15 and count 48 give about 1.96 blocks between neighbours.
		for (int i = 0; i < count; i++) {
			double a = 2 * Math.PI * i / count;
			double nx = Math.cos(a), nz = Math.sin(a);
			// outward true pushes each particle away from the centre along its own spoke. False
			// pulls it inward at the same horizontalSpeed.
			double dir = outward ? 1.0 : -1.0;
			// The three values after the 0 are the spoke direction times horizontalSpeed, with 0
			// in the middle, so the ring spreads flat.
			lvl.m_8767_(particle,
					c.f_82479_ + radius * nx, c.f_82480_, c.f_82481_ + radius * nz,
					0, dir * nx * horizontalSpeed, 0, dir * nz * horizontalSpeed, 1.0);
		}
	}

	/**
	 * This simpler ring sets no spoke motion. Each point instead passes 1, a middle spread of 0.02
	 * and 0.01 as the last value.
	 */
	public static void ring(ServerLevel lvl, Vec3 c, double r, int count, ParticleOptions p) {
		for (int i = 0; i < count; i++) {
			double a = 2 * Math.PI * i / count;
			lvl.m_8767_(p, c.f_82479_ + r * Math.cos(a), c.f_82480_, c.f_82481_ + r * Math.sin(a),
					1, 0, 0.02, 0, 0.01);
		}
	}

	/** Vertical circle plane (ring dựng đứng), xoay theo yaw. */
	public static void ringVertical(ServerLevel lvl, Vec3 c, double radius, int count,
									double yawRad, ParticleOptions particle) {
		for (int i = 0; i < count; i++) {
			double a = 2 * Math.PI * i / count;
			// Yaw turns only the cos(a) part between the first and third components. The sin(a)
			// part stays on the middle one, so the circle stands upright at any yaw.
			double x = radius * Math.cos(a) * Math.cos(yawRad);
			double y = radius * Math.sin(a);
			double z = radius * Math.cos(a) * Math.sin(yawRad);
			// len always equals the absolute radius, because cos²·(cos²+sin²)+sin² is 1, so each
			// velocity is the unit spoke times 0.05. Example: radius 2, a 0 and yaw 0 give
			// (2,0,0), len 2 and velocity (0.05,0,0). A radius of 0 makes len 0 and the velocity
			// NaN.
			double len = Math.sqrt(x*x + y*y + z*z);
			lvl.m_8767_(particle, c.f_82479_ + x, c.f_82480_ + y, c.f_82481_ + z, 0,
					x/len * 0.05, y/len * 0.05, z/len * 0.05, 1.0);
		}
	}

	/** Uniform sphere burst tại center. */
	public static void burst(ServerLevel lvl, Vec3 c, int count,
							 ParticleOptions p, double spread) {
		for (int i = 0; i < count; i++) {
			double th = Math.random() * 2 * Math.PI;
			// Taking the polar angle as acos(2u−1) spreads directions evenly over the sphere. A
			// plain random angle would bunch them at the poles.
			double ph = Math.acos(2 * Math.random() - 1);
			double vx = Math.sin(ph) * Math.cos(th);
			double vy = Math.cos(ph);
			double vz = Math.sin(ph) * Math.sin(th);
			// Particles spawn 0.5 above c on the middle component. Callers that already lift c by
			// 1.0 therefore end up 1.5 above the entity position.
			lvl.m_8767_(p, c.f_82479_, c.f_82480_ + 0.5, c.f_82481_, 0,
					vx * spread, vy * spread, vz * spread, 1.0);
		}
	}

	/** Upward column burst — particle bay lên trời. */
	public static void burstUp(ServerLevel lvl, Vec3 c, int count,
							   ParticleOptions p, double spread) {
		for (int i = 0; i < count; i++) {
			double th = Math.random() * 2 * Math.PI;
			// Before the spread scale, r is in [0, 0.8) and vy in [0.4, 1.0). For a positive
			// spread the middle motion is therefore always positive, and no particle heads down.
			double r = Math.random() * 0.8;
			double vy = 0.4 + Math.random() * 0.6;
			lvl.m_8767_(p, c.f_82479_, c.f_82480_, c.f_82481_, 0,
					Math.cos(th) * r * spread, vy * spread, Math.sin(th) * r * spread, 1.0);
		}
	}

	/** Beam dọc theo hướng `dir` kéo dài length block. */
	public static void beam(ServerLevel lvl, Vec3 from, Vec3 dir, double length, double spread,
							int count, ParticleOptions p) {
		// dir is normalised, so its length does not matter. Callers pass the distance separately
		// as length.
		Vec3 d = dir.m_82541_();
		for (int i = 0; i < count; i++) {
			// t runs from 0 up to length·(count−1)/count, so the far end is never reached.
			// Example: length 16 and count 45 give steps of about 0.36.
			double t = length * i / count;
			// Each offset lies in [−spread/2, spread/2), so spread is the full width of the jitter
			// box around the line.
			double ox = (Math.random() - 0.5) * spread;
			double oy = (Math.random() - 0.5) * spread;
			double oz = (Math.random() - 0.5) * spread;
			// Motion follows d, but the middle component is scaled by 0.05 against 0.15 for the
			// other two. Steep beams therefore drift mostly sideways.
			lvl.m_8767_(p, from.f_82479_ + d.f_82479_ * t + ox, from.f_82480_ + d.f_82480_ * t + oy,
					from.f_82481_ + d.f_82481_ * t + oz,
					0, d.f_82479_ * 0.15, d.f_82480_ * 0.05, d.f_82481_ * 0.15, 1.0);
		}
	}

	/** Forward flash — 4 particle mỗi block dọc theo `dir`, bay theo hướng đó. */
	public static void beamFlash(ServerLevel lvl, Vec3 from, Vec3 dir, double length,
								 ParticleOptions p, double spread) {
		Vec3 d = dir.m_82541_();
		// There are four points per block, truncated. Length 3.5 gives 14 points 0.25 apart, and
		// any length under 0.25 gives none.
		int n = (int)(length * 4);
		for (int i = 0; i < n; i++) {
			double t = length * i / n;
			// The middle motion component is spread·0.1. A straight up or down flash therefore
			// moves ten times slower than a flat one with the same spread.
			lvl.m_8767_(p, from.f_82479_ + d.f_82479_ * t, from.f_82480_ + d.f_82480_ * t,
					from.f_82481_ + d.f_82481_ * t,
					0, d.f_82479_ * spread, d.f_82480_ * spread * 0.1, d.f_82481_ * spread, 1.0);
		}
	}

	/** Spiral xoay ốc từ center đi lên. */
	public static void spiral(ServerLevel lvl, Vec3 c, double radius, double height,
							  int turns, int count, ParticleOptions p) {
		for (int i = 0; i < count; i++) {
			double t = (double) i / count;
			// The spiral makes `turns` full turns over count points. t stays below 1, so the top
			// at c plus height is never quite reached.
			double a = t * turns * 2 * Math.PI;
			double nx = Math.cos(a), nz = Math.sin(a);
			double y = c.f_82480_ + height * t;
			// (−sin a, cos a) is the tangent at angle a, so particles swirl along the spiral
			// toward increasing angle.
			double vx = -Math.sin(a) * 0.08;
			double vz = Math.cos(a) * 0.08;
			// Rising speed grows from 0.04 at the bottom to just under 0.08 at the top.
			lvl.m_8767_(p, c.f_82479_ + radius * nx, y, c.f_82481_ + radius * nz,
					0, vx, 0.04 + t * 0.04, vz, 1.0);
		}
	}

	/** Pillar rising — cột ánh sáng lên trời. */
	public static void pillar(ServerLevel lvl, Vec3 c, double radius, double height,
							  int count, ParticleOptions p) {
		for (int i = 0; i < count; i++) {
			double t = (double) i / count;
			// The angle is random for each point, unlike in spiral, so the column has no twist.
			double a = Math.random() * 2 * Math.PI;
			// The radius shrinks linearly to half at the top while speed grows from 0.05 to just
			// under 0.13, so the column tapers and speeds up with height.
			double rd = radius * (1 - t * 0.5);
			double spd = 0.05 + t * 0.08;
			lvl.m_8767_(p, c.f_82479_ + rd * Math.cos(a), c.f_82480_ + height * t, c.f_82481_ + rd * Math.sin(a),
					0, (Math.random() - 0.5) * 0.03, spd, (Math.random() - 0.5) * 0.03, 1.0);
		}
	}

	/** DNA-like double helix. */
	public static void dnaHelix(ServerLevel lvl, Vec3 c, double radius, double height,
								int count, ParticleOptions p1, ParticleOptions p2) {
		for (int i = 0; i < count; i++) {
			double t = (double) i / count;
			// The helix always makes two full turns (4π) over its height, whatever count is. count
			// only sets density, and each step emits two particles.
			double a = t * 4 * Math.PI;
			double y = c.f_82480_ + height * t;
			double nx1 = Math.cos(a), nz1 = Math.sin(a);
			// The second strand is the first turned by π, so it is always directly opposite.
			double nx2 = Math.cos(a + Math.PI), nz2 = Math.sin(a + Math.PI);
			double vx1 = -Math.sin(a) * 0.06, vz1 = Math.cos(a) * 0.06;
			double vx2 = -Math.sin(a + Math.PI) * 0.06, vz2 = Math.cos(a + Math.PI) * 0.06;
			lvl.m_8767_(p1, c.f_82479_ + radius * nx1, y, c.f_82481_ + radius * nz1, 0, vx1, 0.05, vz1, 1.0);
			lvl.m_8767_(p2, c.f_82479_ + radius * nx2, y, c.f_82481_ + radius * nz2, 0, vx2, 0.05, vz2, 1.0);
		}
	}

	/** Shockwave ring bắn ra ngoài. */
	public static void shockwave(ServerLevel lvl, Vec3 c, double maxR, int rings, ParticleOptions p) {
		// All `rings` particles spawn at the centre, each moving out along its own spoke at 0.5.
		// The ring forms through motion, not placement.
		for (int i = 0; i < rings; i++) {
			double a = 2 * Math.PI * i / rings;
			double nx = Math.cos(a), nz = Math.sin(a);
			lvl.m_8767_(p, c.f_82479_, c.f_82480_ + 0.1, c.f_82481_, 0,
					nx * 0.5, 0.02, nz * 0.5, 1.0);
		}
	}

	/** Layered aura 4 tầng ring thu nhỏ dần lên trên. */
	public static void aura(ServerLevel lvl, Vec3 c, double radius, ParticleOptions p) {
		// Four rings sit at 0.2, 1.0, 1.8 and 2.4 above c, with radius scaled by 1, 0.85, 0.65 and
		// 0.35. That is 50 particles in total.
		ring(lvl, new Vec3(c.f_82479_, c.f_82480_ + 0.2, c.f_82481_), radius, 16, p, 0.04, true);
		ring(lvl, new Vec3(c.f_82479_, c.f_82480_ + 1.0, c.f_82481_), radius * 0.85, 14, p, 0.04, true);
		ring(lvl, new Vec3(c.f_82479_, c.f_82480_ + 1.8, c.f_82481_), radius * 0.65, 12, p, 0.03, true);
		ring(lvl, new Vec3(c.f_82479_, c.f_82480_ + 2.4, c.f_82481_), radius * 0.35, 8, p, 0.02, true);
	}

	/** Star/asterisk burst pattern (dùng cho impact). */
	public static void star(ServerLevel lvl, Vec3 c, double radius, int points,
							ParticleOptions p) {
		for (int i = 0; i < points; i++) {
			double a = 2 * Math.PI * i / points;
			double nx = Math.cos(a), nz = Math.sin(a);
			// The eight particles of each arm share one spawn point and differ only in speed,
			// radius·0.3·(t+0.2) for t from 0 to 0.875. With radius 3 the speeds run from 0.18 to
			// about 0.97, so each arm streaks out as a line. The star emits points·8 particles in
			// all.
			for (int j = 0; j < 8; j++) {
				double t = j / 8.0;
				lvl.m_8767_(p, c.f_82479_, c.f_82480_ + 0.1, c.f_82481_, 0,
						nx * radius * 0.3 * (t + 0.2), 0.02, nz * radius * 0.3 * (t + 0.2), 1.0);
			}
		}
	}

	/** Rain từ trên xuống. */
	public static void rain(ServerLevel lvl, Vec3 c, double area, double height,
							int count, ParticleOptions p) {
		for (int i = 0; i < count; i++) {
			// Positions are uniform over a square of side 2·area, not a circle, so corners reach
			// about 1.41·area from the centre.
			double x = c.f_82479_ + (Math.random() * 2 - 1) * area;
			double z = c.f_82481_ + (Math.random() * 2 - 1) * area;
			// Every drop starts `height` above c with the same downward motion of 0.4.
			lvl.m_8767_(p, x, c.f_82480_ + height, z, 0,
					0, -0.4, 0, 1.0);
		}
	}

	/** Cầu particle vòng quanh (orb of energy). */
	public static void orbitSphere(ServerLevel lvl, Vec3 c, double radius, int count,
								   ParticleOptions p) {
		for (int i = 0; i < count; i++) {
			double th = Math.random() * 2 * Math.PI;
			// This uses the same even sphere sampling as burst, but places points on the shell at
			// radius. Only horizontal motion is tangential, so the shell circles the centre while
			// drifting up by 0.02.
			double ph = Math.acos(2 * Math.random() - 1);
			double nx = Math.sin(ph) * Math.cos(th);
			double ny = Math.cos(ph);
			double nz = Math.sin(ph) * Math.sin(th);
			double vx = -Math.sin(th) * 0.06;
			double vz = Math.cos(th) * 0.06;
			lvl.m_8767_(p, c.f_82479_ + radius * nx, c.f_82480_ + radius * ny, c.f_82481_ + radius * nz,
					0, vx, 0.02, vz, 1.0);
		}
	}

	// ═══════════════════════════════════════════════════════════════════════
	// Custom ult FX per skill (multi-shape)
	// ═══════════════════════════════════════════════════════════════════════

	/** KHÁNG LONG HỮU HỐI — kiếm quang beam từ player về target + impact */
	public static void fxKhangLongHuuHoi(ServerLevel lvl, ServerPlayer player, LivingEntity target) {
		Vec3 pc = player.m_20182_().m_82520_(0, 1.0, 0);
		Vec3 tc = target.m_20182_().m_82520_(0, 1.0, 0);
		// dir runs chest to chest, so its length is exactly the beam length passed below, and the
		// beams end at the target.
		Vec3 dir = tc.m_82546_(pc);
		Vec3 tf = target.m_20182_().m_82520_(0, 0.1, 0);

		// 1. player release — orbit ring quanh bản thân (aura opening)
		orbitSphere(lvl, pc, 1.0, 20, ParticleTypes.f_123797_);
		ring(lvl, pc, 0.8, 16, ParticleTypes.f_123797_, 0.06, false);
		ring(lvl, pc, 1.2, 12, ParticleTypes.f_123808_, 0.06, false);

		// 2. KIẾM QUANG BEAM từ player lao về target (2 lớp + flash)
		beam(lvl, pc, dir, dir.m_82553_(), 0.4, 30, ParticleTypes.f_123797_);
		beam(lvl, pc, dir, dir.m_82553_(), 0.25, 22, ParticleTypes.f_123808_);
		beamFlash(lvl, pc, dir, dir.m_82553_(), ParticleTypes.f_123810_, 0.4);

		// 3. IMPACT TẠI TARGET — burst nhiều lớp
		burst(lvl, tc, 50, ParticleTypes.f_123797_, 0.5);
		burst(lvl, tc, 35, ParticleTypes.f_123808_, 0.4);
		burst(lvl, tc, 25, ParticleTypes.f_175830_, 0.6);
		burst(lvl, tc, 15, ParticleTypes.f_123813_, 0.15);

		// 4. GROUND BURST — column lên trời từ target (anchor impact)
		burstUp(lvl, tf, 30, ParticleTypes.f_123797_, 0.5);

		// 5. SHOCKWAVE lan ngoài từ target
		shockwave(lvl, tf, 4.0, 40, ParticleTypes.f_123766_);
		shockwave(lvl, tf, 2.5, 28, ParticleTypes.f_123797_);

		// 6. PILLAR đứng top-down ăn impact
		pillar(lvl, tf, 0.5, 6.0, 30, ParticleTypes.f_123797_);
		pillar(lvl, tf, 0.8, 5.0, 22, ParticleTypes.f_123808_);

		// 7. AURA quanh target (bị mark)
		aura(lvl, tc, 1.8, ParticleTypes.f_123797_);

		// 8. Star flash
		star(lvl, tf, 3.0, 8, ParticleTypes.f_123797_);
	}

	/** THIÊN ĐỊA LONG UY — AoE 15 block, burst + shockwave + spiral + rain + radial */
	public static void fxThienDiaLongUy(ServerLevel lvl, ServerPlayer player) {
		// c at 0.1 anchors the ground shapes, and cy at 1.0 anchors the body-height shapes.
		Vec3 c = player.m_20182_().m_82520_(0, 0.1, 0);
		Vec3 cy = player.m_20182_().m_82520_(0, 1.0, 0);
		// R is the skill's reach, and the outer ring below is drawn at R itself.
		double R = 15.0;

		// 1. RELEASE — ring burst mở rộng từ player (3 layer với speed khác nhau)
		ring(lvl, c, R, 48, ParticleTypes.f_123799_, 0.08, true);
		ring(lvl, c, R * 0.7, 36, ParticleTypes.f_123760_, 0.06, true);
		ring(lvl, c, R * 0.4, 24, ParticleTypes.f_123789_, 0.05, true);

		// 2. SHOCKWAVE ground (2 wave concentric)
		shockwave(lvl, c, R * 0.6, 48, ParticleTypes.f_123799_);
		shockwave(lvl, c, R * 0.3, 32, ParticleTypes.f_123760_);

		// 3. MULTIPLE SPIRALS xoay quanh player (aura khổng lồ)
		spiral(lvl, cy, 2.0, 7.0, 4, 90, ParticleTypes.f_123799_);
		spiral(lvl, cy, 1.4, 8.0, 3, 70, ParticleTypes.f_123760_);
		spiral(lvl, cy, 0.9, 9.0, 5, 80, ParticleTypes.f_123789_);
		spiral(lvl, cy, 0.5, 6.0, 2, 45, ParticleTypes.f_123810_);

		// 4. DNA HELIX — từ player lên trời
		dnaHelix(lvl, cy, 1.6, 6.0, 70, ParticleTypes.f_123799_, ParticleTypes.f_123760_);
		dnaHelix(lvl, cy, 2.4, 5.0, 55, ParticleTypes.f_123760_, ParticleTypes.f_123789_);

		// 5. RADIAL BURST nhiều vòng
		burst(lvl, cy, 70, ParticleTypes.f_123799_, 0.45);
		burst(lvl, cy, 50, ParticleTypes.f_123789_, 0.35);
		burst(lvl, cy, 40, ParticleTypes.f_123760_, 0.5);
		burst(lvl, cy, 25, ParticleTypes.f_123810_, 0.6);

		// 6. UPWARD column burst
		burstUp(lvl, c, 45, ParticleTypes.f_123799_, 0.4);

		// 7. RAIN từ trời (falling sparks)
		rain(lvl, cy, R * 0.7, 10.0, 70, ParticleTypes.f_123799_);
		rain(lvl, cy, R * 0.4, 7.0, 45, ParticleTypes.f_123760_);

		// 8. LAYERED AURA (4 level rings)
		aura(lvl, cy, 3.0, ParticleTypes.f_123799_);
		aura(lvl, cy, 2.0, ParticleTypes.f_123810_);

		// 9. PILLAR pillars
		pillar(lvl, c, 1.5, 10.0, 50, ParticleTypes.f_123799_);

		// 10. STAR pattern big
		star(lvl, c, R * 0.3, 8, ParticleTypes.f_123799_);
		star(lvl, c, R * 0.15, 6, ParticleTypes.f_123760_);
	}

	/**
	 * Hiệu ứng duy trì mỗi tick cho Thiên Địa Long Uy — ít particle hơn bản cast.
	 */
	public static void fxThienDiaLongUyTick(ServerLevel lvl, ServerPlayer player) {
		Vec3 c = player.m_20182_().m_82520_(0, 0.1, 0);
		Vec3 cy = player.m_20182_().m_82520_(0, 1.0, 0);

		// Reduced particle count per tick
		ring(lvl, c, 15.0, 36, ParticleTypes.f_123799_, 0.03, true);
		ring(lvl, c, 14.0, 24, ParticleTypes.f_123760_, 0.02, true);

		// Swirling sparkles around player
		spiral(lvl, cy, 1.2, 2.5, 2, 28, ParticleTypes.f_123799_);
		spiral(lvl, cy, 0.7, 3.0, 3, 22, ParticleTypes.f_123760_);

		// Rain quanh player — rơi từ trên xuống
		rain(lvl, cy, 8.0, 4.0, 25, ParticleTypes.f_123760_);

		// Pulsing core orbit
		ring(lvl, new Vec3(c.f_82479_, c.f_82480_ + 1.0, c.f_82481_), 1.5, 12, ParticleTypes.f_123810_);
	}

	/** ÁM KHÍ TRẢM — cone forward 16 block + flash + slash layers */
	public static void fxAmKhiTram(ServerLevel lvl, ServerPlayer player) {
		Vec3 start = player.m_146892_();
		Vec3 look = player.m_20154_();
		Vec3 cy = player.m_20182_().m_82520_(0, 1.0, 0);
		// perp is built from look's first and third components only, turned a quarter turn. The
		// wings therefore sit side by side on a flat line whatever the pitch.
		Vec3 perp = new Vec3(-look.f_82481_, 0, look.f_82479_).m_82541_();

		// 1. CENTRAL BEAM (slash wave — 3 lớp)
		beam(lvl, start, look, 16.0, 0.7, 45, ParticleTypes.f_123771_);
		beam(lvl, start, look, 16.0, 0.45, 35, ParticleTypes.f_123760_);
		beam(lvl, start, look, 15.0, 0.25, 25, ParticleTypes.f_123789_);

		// 2. FLASH cone dọc hướng nhìn
		beamFlash(lvl, start, look, 14.0, ParticleTypes.f_123765_, 0.35);

		// 3. SIDE WINGS — claw sweep đôi bên
		beam(lvl, start.m_82549_(perp.m_82490_(0.6)), look, 14.0, 0.3, 20, ParticleTypes.f_123771_);
		beam(lvl, start.m_82549_(perp.m_82490_(-0.6)), look, 14.0, 0.3, 20, ParticleTypes.f_123771_);

		// 4. PLAYER aura — ring vòng + orbit
		ring(lvl, cy, 1.2, 16, ParticleTypes.f_123771_, 0.07, false);
		ring(lvl, cy, 0.8, 12, ParticleTypes.f_123760_, 0.05, false);
		orbitSphere(lvl, start, 0.7, 12, ParticleTypes.f_123765_);

		// 5. BURST close at player (cast release)
		burst(lvl, start, 18, ParticleTypes.f_123771_, 0.3);
		burst(lvl, start, 12, ParticleTypes.f_123765_, 0.2);
	}

	/**
	 * ÁM KHÍ TRẢM CRIT — base slash + cone slash to hơn + shockwave/star tại player.
	 */
	public static void fxAmKhiTramCrit(ServerLevel lvl, ServerPlayer player) {
		// Base slash (reuse existing)
		fxAmKhiTram(lvl, player);
		// The base slash runs first, so a crit always shows everything a normal cast does plus
		// these layers.
		Vec3 start = player.m_146892_();
		Vec3 look = player.m_20154_();
		Vec3 cf = player.m_20182_().m_82520_(0, 0.1, 0);

		// Extra center beam (thicker, wider spread) — visual hit harder
		beam(lvl, start, look, 18.0, 0.9, 35, ParticleTypes.f_123797_);
		beamFlash(lvl, start, look, 18.0, ParticleTypes.f_123808_, 0.5);

		// Shockwave + star tại chân player
		shockwave(lvl, cf, 2.5, 28, ParticleTypes.f_123797_);
		star(lvl, cf, 2.0, 6, ParticleTypes.f_123797_);

		// Crit burst from player direction
		burst(lvl, start, 30, ParticleTypes.f_123797_, 0.5);
		burst(lvl, start, 20, ParticleTypes.f_123815_, 0.7);
		burstUp(lvl, cf, 22, ParticleTypes.f_123797_, 0.45);
	}

	/**
	 * ÁM KHÍ TRẢM NORMAL HIT — impact hiệu ứng tại target, nhỏ gọn hơn bản crit.
	 */
	public static void fxAmKhiTramHit(ServerLevel lvl, LivingEntity target) {
		Vec3 tc = target.m_20182_().m_82520_(0, 1.0, 0);
		Vec3 tf = target.m_20182_().m_82520_(0, 0.1, 0);

		// Slash burst tại target
		burst(lvl, tc, 28, ParticleTypes.f_123771_, 0.4);
		burst(lvl, tc, 20, ParticleTypes.f_123760_, 0.3);
		burst(lvl, tc, 15, ParticleTypes.f_123765_, 0.25);

		// Small ring + shockwave
		ring(lvl, tc, 1.5, 16, ParticleTypes.f_123771_, 0.06, true);
		ring(lvl, tc, 1.0, 12, ParticleTypes.f_123789_, 0.05, true);
		shockwave(lvl, tf, 2.0, 20, ParticleTypes.f_123771_);

		// Slash pillar
		pillar(lvl, tf, 0.4, 3.5, 18, ParticleTypes.f_123771_);
	}

	/** HẠP TINH ĐẠI PHÁP — gravity pull NGƯỢC từ target về player + summon */
	public static void fxHapTinhDaiPhap(ServerLevel lvl, ServerPlayer player, LivingEntity target) {
		Vec3 from = target.m_20182_().m_82520_(0, 1.0, 0);
		Vec3 to = player.m_20182_().m_82520_(0, 1.0, 0);
		// The direction runs from target to player, opposite to the other targeted skills, so beam
		// motion flows toward the player.
		Vec3 dir = to.m_82546_(from);

		// 1. BEAM về player (vortex pull) — 3 lớp
		beam(lvl, from, dir, dir.m_82553_(), 0.4, 32, ParticleTypes.f_235898_);
		beam(lvl, from, dir, dir.m_82553_(), 0.3, 25, ParticleTypes.f_123745_);
		beam(lvl, from, dir, dir.m_82553_(), 0.2, 18, ParticleTypes.f_123746_);
		beamFlash(lvl, from, dir, dir.m_82553_(), ParticleTypes.f_175827_, 0.3);

		// 2. ORBIT quanh target (bị kéo)
		orbitSphere(lvl, from, 1.0, 20, ParticleTypes.f_235898_);
		ring(lvl, from, 1.2, 14, ParticleTypes.f_235898_, 0.07, false);
		ring(lvl, from, 0.8, 10, ParticleTypes.f_123745_, 0.05, false);

		// 3. SUMMON EFFECT quanh player (tinh linh gọi về)
		burst(lvl, to, 16, ParticleTypes.f_175827_, 0.2);
		ring(lvl, to, 1.0, 12, ParticleTypes.f_235898_, 0.04, true);
		aura(lvl, to, 1.2, ParticleTypes.f_175827_);
	}

	/** LANG BA VI BỘ — step forward + slash trail */
	public static void fxLangBaViBo(ServerLevel lvl, ServerPlayer player, Vec3 direction) {
		Vec3 pos = player.m_20182_().m_82520_(0, 0.5, 0);
		Vec3 d = direction.m_82541_();
		// side is not normalised after dropping d's middle component, so when direction tilts up
		// or down the wings sit closer than 0.8. Example: d (0.6, 0.8, 0) gives side (0, 0, 0.6)
		// and an offset of 0.48.
		Vec3 side = new Vec3(-d.f_82481_, 0, d.f_82479_);

		// 1. MAIN STEP DASH beam
		beam(lvl, pos, direction, 4.5, 0.5, 28, ParticleTypes.f_123769_);
		beam(lvl, pos, direction, 4.0, 0.35, 22, ParticleTypes.f_123804_);
		beamFlash(lvl, pos, direction, 3.5, ParticleTypes.f_123795_, 0.3);

		// 2. SIDE WINGS
		beam(lvl, pos.m_82549_(side.m_82490_(0.8)), direction, 3.5, 0.3, 16, ParticleTypes.f_123769_);
		beam(lvl, pos.m_82549_(side.m_82490_(-0.8)), direction, 3.5, 0.3, 16, ParticleTypes.f_123769_);

		// 3. PLAYER STEP RINGS at feet
		ring(lvl, player.m_20182_().m_82520_(0, 0.15, 0), 0.9, 14, ParticleTypes.f_123795_, 0.05, true);
		ring(lvl, player.m_20182_().m_82520_(0, 0.15, 0), 1.3, 18, ParticleTypes.f_123769_, 0.06, true);

		// 4. BURST close (cast confirm)
		burst(lvl, pos, 12, ParticleTypes.f_123796_, 0.2);
	}

	/** LANG BA VI BỘ NÉ */
	public static void fxLangBaViBoNe(ServerLevel lvl, ServerPlayer player) {
		Vec3 c = player.m_20182_().m_82520_(0, 1.0, 0);
		Vec3 cf = player.m_20182_().m_82520_(0, 0.1, 0);
		burst(lvl, c, 30, ParticleTypes.f_123808_, 0.45);
		burst(lvl, c, 22, ParticleTypes.f_175830_, 0.4);
		ring(lvl, c, 1.4, 18, ParticleTypes.f_175830_, 0.07, true);
		ring(lvl, cf, 1.0, 14, ParticleTypes.f_123808_, 0.08, true);
		shockwave(lvl, cf, 1.8, 20, ParticleTypes.f_123808_);
		orbitSphere(lvl, c, 0.9, 12, ParticleTypes.f_123760_);
	}

	/** NHẤT DƯƠNG CHỈ — laser beam + aura + impact */
	public static void fxNhatDuongChi(ServerLevel lvl, ServerPlayer player) {
		Vec3 eye = player.m_146892_();
		Vec3 look = player.m_20154_();
		Vec3 cy = player.m_20182_().m_82520_(0, 1.0, 0);
		Vec3 cf = player.m_20182_().m_82520_(0, 0.1, 0);
		// The tip at 11 blocks matches the thin third beam, short of the 12-block main beam.
		Vec3 tip = eye.m_82549_(look.m_82490_(11.0));

		// 1. MAIN BEAM — dense laser 3 lớp
		beam(lvl, eye, look, 12.0, 0.1, 40, ParticleTypes.f_123810_);
		beamFlash(lvl, eye, look, 12.0, ParticleTypes.f_175830_, 0.5);
		beam(lvl, eye, look, 11.0, 0.05, 28, ParticleTypes.f_175827_);

		// 2. ORBIT orb tỏa sáng ngang mắt player
		orbitSphere(lvl, eye, 0.5, 16, ParticleTypes.f_123810_);
		ring(lvl, eye, 0.5, 12, ParticleTypes.f_175830_, 0.04, false);
		ring(lvl, eye, 0.3, 8, ParticleTypes.f_175827_, 0.03, false);

		// 3. PLAYER AURA (ultimate state indicator)
		ring(lvl, cy, 1.2, 14, ParticleTypes.f_123810_, 0.04, true);
		shockwave(lvl, cf, 1.0, 14, ParticleTypes.f_123810_);

		// 4. BEAM TIP impact
		burst(lvl, tip, 20, ParticleTypes.f_123810_, 0.3);
		burst(lvl, tip, 14, ParticleTypes.f_175830_, 0.35);
		ring(lvl, tip, 0.8, 10, ParticleTypes.f_123810_, 0.06, true);
	}

	/** CỬU DƯƠNG KHAI THIÊN — kích hoạt active với aura + particle bùng nổ */
	public static void fxCuuDuongActive(ServerLevel lvl, ServerPlayer player) {
		Vec3 c = player.m_20182_().m_82520_(0, 1.0, 0);
		Vec3 cf = player.m_20182_().m_82520_(0, 0.1, 0);

		// 1. TRIPLE ORBIT spheres (layered circles)
		orbitSphere(lvl, c, 1.5, 40, ParticleTypes.f_123744_);
		orbitSphere(lvl, c, 1.0, 28, ParticleTypes.f_175834_);
		orbitSphere(lvl, c, 0.7, 18, ParticleTypes.f_123756_);

		// 2. DNA HELIX + spiral swirl around
		dnaHelix(lvl, c, 1.4, 4.5, 65, ParticleTypes.f_123744_, ParticleTypes.f_123756_);
		spiral(lvl, c, 2.0, 4.0, 3, 55, ParticleTypes.f_123744_);
		spiral(lvl, c, 0.9, 5.5, 4, 65, ParticleTypes.f_175834_);

		// 3. MULTI-RING at multiple levels (aura collects)
		ring(lvl, c, 2.0, 24, ParticleTypes.f_123744_, 0.06, true);
		ring(lvl, new Vec3(c.f_82479_, c.f_82480_ + 1.0, c.f_82481_), 1.5, 18, ParticleTypes.f_123756_, 0.05, true);

		// 4. RADIAL BURST (many explosions)
		burst(lvl, c, 50, ParticleTypes.f_123744_, 0.45);
		burst(lvl, c, 35, ParticleTypes.f_175834_, 0.35);
		burst(lvl, c, 22, ParticleTypes.f_123756_, 0.25);

		// 5. GROUND STRUCK — shockwave + burst up
		burstUp(lvl, cf, 35, ParticleTypes.f_123744_, 0.5);
		shockwave(lvl, cf, 3.0, 32, ParticleTypes.f_123756_);
		shockwave(lvl, cf, 2.0, 24, ParticleTypes.f_123744_);

		// 6. STAR pattern + PILLAR (indicator cast point)
		star(lvl, cf, 2.5, 8, ParticleTypes.f_123744_);
		pillar(lvl, cf, 1.0, 5.0, 35, ParticleTypes.f_123744_);

		// 7. LAYERED AURA — concentric rings
		aura(lvl, c, 2.0, ParticleTypes.f_123744_);
	}

	/** CỬU DƯƠNG COUNTER-FIRE — impact phản đòn tại attacker */
	public static void fxCuuDuongCounterFire(ServerLevel lvl, LivingEntity attacker) {
		Vec3 c = attacker.m_20182_().m_82520_(0, 1.0, 0);
		Vec3 cf = attacker.m_20182_().m_82520_(0, 0.1, 0);

		// 1. IMPACT BURST on attacker (retaliate hit)
		burst(lvl, c, 28, ParticleTypes.f_123744_, 0.4);
		burst(lvl, c, 18, ParticleTypes.f_175834_, 0.3);

		// 2. RING ripple quanh thân attacker
		ring(lvl, c, 1.5, 16, ParticleTypes.f_123744_, 0.07, true);
		ring(lvl, c, 1.0, 12, ParticleTypes.f_123756_, 0.05, true);

		// 3. GROUND SPIKE (pillar)
		shockwave(lvl, cf, 2.0, 20, ParticleTypes.f_123744_);
		pillar(lvl, cf, 0.6, 3.5, 20, ParticleTypes.f_123744_);
	}

	/** TIỀN THIÊN HỘ THẾ — aura phân thân + shockwave */
	public static void fxTienThienHoThe(ServerLevel lvl, ServerPlayer player) {
		Vec3 c = player.m_20182_().m_82520_(0, 1.0, 0);
		Vec3 cf = player.m_20182_().m_82520_(0, 0.1, 0);

		// 1. TRIPLE AURA ORBIT (tam thế: 3 layer)
		orbitSphere(lvl, c, 1.5, 40, ParticleTypes.f_123810_);
		orbitSphere(lvl, c, 1.1, 28, ParticleTypes.f_175827_);
		orbitSphere(lvl, c, 0.8, 18, ParticleTypes.f_123808_);

		// 2. DNA double — phân thân double-helix
		dnaHelix(lvl, c, 1.4, 5.0, 60, ParticleTypes.f_123810_, ParticleTypes.f_175827_);
		dnaHelix(lvl, c, 0.9, 4.0, 45, ParticleTypes.f_175827_, ParticleTypes.f_123808_);

		// 3. RINGS multi-level — aura bao bọc
		ring(lvl, c, 2.0, 24, ParticleTypes.f_123810_, 0.06, true);
		ring(lvl, new Vec3(c.f_82479_, c.f_82480_ + 1.0, c.f_82481_), 1.6, 18, ParticleTypes.f_175827_, 0.05, true);

		// 4. BURSTS
		burst(lvl, c, 50, ParticleTypes.f_123810_, 0.5);
		burst(lvl, c, 35, ParticleTypes.f_175827_, 0.4);
		burst(lvl, c, 22, ParticleTypes.f_123808_, 0.55);

		// 5. GROUND SHOCKWAVE
		burstUp(lvl, cf, 30, ParticleTypes.f_123810_, 0.45);
		shockwave(lvl, cf, 2.8, 28, ParticleTypes.f_123810_);

		// 6. STAR pattern tại feet
		star(lvl, cf, 2.2, 8, ParticleTypes.f_123810_);
		star(lvl, cf, 1.5, 6, ParticleTypes.f_175827_);

		// 7. AURA layered
		aura(lvl, c, 2.2, ParticleTypes.f_123810_);

		// 8. TALL PILLAR tại feet (chỉ vị trí)
		pillar(lvl, cf, 0.8, 6.0, 28, ParticleTypes.f_123810_);
	}

	/** NỘI KHÍ TUẦN HOÀN — spiral core + radial aura */
	public static void fxNoiKhiTuanHoan(ServerLevel lvl, ServerPlayer player) {
		Vec3 c = player.m_20182_().m_82520_(0, 1.0, 0);
		Vec3 cf = player.m_20182_().m_82520_(0, 0.1, 0);

		// 1. RADIATING RINGS từ center (layered expanding)
		for (int i = 0; i < 4; i++) {
			// Four stacked rings sit 0.6 apart, with radii 0.7, 1.1, 1.5 and 1.9 and 10, 14, 18
			// and 22 particles.
			ring(lvl, new Vec3(c.f_82479_, c.f_82480_ + i * 0.6, c.f_82481_), 0.7 + i * 0.4, 10 + i * 4,
					ParticleTypes.f_123749_, 0.04, true);
		}

		// 2. TRIPLE SPIRAL
		spiral(lvl, c, 1.1, 4.0, 3, 50, ParticleTypes.f_123749_);
		spiral(lvl, c, 0.7, 4.5, 4, 60, ParticleTypes.f_123748_);
		spiral(lvl, c, 1.5, 3.0, 2, 35, ParticleTypes.f_175833_);

		// 3. DNA helix — 2 lưu dòng
		dnaHelix(lvl, c, 1.2, 4.0, 50, ParticleTypes.f_123749_, ParticleTypes.f_123748_);

		// 4. RADIAL BURSTS
		burst(lvl, c, 28, ParticleTypes.f_123749_, 0.35);
		burst(lvl, c, 20, ParticleTypes.f_123748_, 0.4);
		burst(lvl, c, 14, ParticleTypes.f_175833_, 0.25);

		// 5. BURST UP (qi rises)
		burstUp(lvl, cf, 20, ParticleTypes.f_123749_, 0.38);

		// 6. SHOCKWAVE + STAR (qi pulse broadcast)
		shockwave(lvl, cf, 2.0, 20, ParticleTypes.f_123749_);
		star(lvl, cf, 1.5, 6, ParticleTypes.f_123748_);

		// 7. AURA khép kín
		aura(lvl, c, 1.6, ParticleTypes.f_123749_);
	}

	/** CHÂN KHÍ GIA CƯỜNG — aura với 3 vòng + pillar + shockwave */
	public static void fxChanKhiGiaCuong(ServerLevel lvl, ServerPlayer player) {
		Vec3 c = player.m_20182_().m_82520_(0, 1.0, 0);
		Vec3 cf = player.m_20182_().m_82520_(0, 0.1, 0);

		// 1. MASSIVE ORBIT triple layers (power aura)
		orbitSphere(lvl, c, 1.4, 38, ParticleTypes.f_123797_);
		orbitSphere(lvl, c, 1.0, 26, ParticleTypes.f_123808_);
		orbitSphere(lvl, c, 0.7, 16, ParticleTypes.f_175830_);

		// 2. DOUBLE HELIX + spirals
		dnaHelix(lvl, c, 1.3, 4.0, 55, ParticleTypes.f_123797_, ParticleTypes.f_175830_);
		spiral(lvl, c, 1.6, 3.5, 3, 45, ParticleTypes.f_123797_);
		spiral(lvl, c, 1.0, 4.5, 4, 55, ParticleTypes.f_123808_);

		// 3. RADIAL BURSTS
		burst(lvl, c, 50, ParticleTypes.f_123797_, 0.5);
		burst(lvl, c, 35, ParticleTypes.f_123808_, 0.4);
		burst(lvl, c, 22, ParticleTypes.f_175830_, 0.55);
		burst(lvl, c, 14, ParticleTypes.f_123815_, 0.7);

		// 4. GROUND burst + shockwave
		burstUp(lvl, cf, 32, ParticleTypes.f_123797_, 0.45);
		shockwave(lvl, cf, 3.0, 30, ParticleTypes.f_123797_);
		shockwave(lvl, cf, 2.0, 22, ParticleTypes.f_123808_);

		// 5. STAR pattern double
		star(lvl, cf, 2.5, 8, ParticleTypes.f_123797_);
		star(lvl, cf, 1.8, 6, ParticleTypes.f_123808_);

		// 6. PILLAR tall
		pillar(lvl, cf, 1.0, 5.0, 32, ParticleTypes.f_123797_);

		// 7. MULTI AURA
		aura(lvl, c, 2.0, ParticleTypes.f_123797_);
		aura(lvl, c, 1.4, ParticleTypes.f_123808_);
	}

	/** HÀNG LONG (generic) — beam + orbit + ring pulse */
	public static void fxHangLongGeneric(ServerLevel lvl, ServerPlayer player) {
		Vec3 eye = player.m_146892_();
		Vec3 look = player.m_20154_();
		Vec3 c = player.m_20182_().m_82520_(0, 1.0, 0);
		Vec3 cf = player.m_20182_().m_82520_(0, 0.1, 0);

		// Simple center beam + orbit
		beam(lvl, eye, look, 10.0, 0.55, 32, ParticleTypes.f_123797_);
		beam(lvl, eye, look, 10.0, 0.35, 24, ParticleTypes.f_123808_);
		beamFlash(lvl, eye, look, 9.0, ParticleTypes.f_175830_, 0.4);

		ring(lvl, c, 1.4, 18, ParticleTypes.f_123797_, 0.05, false);
		ring(lvl, c, 1.0, 14, ParticleTypes.f_123808_, 0.04, false);
		orbitSphere(lvl, c, 0.9, 14, ParticleTypes.f_123797_);

		Vec3 front = eye.m_82549_(look.m_82490_(5.0));
		burst(lvl, front, 22, ParticleTypes.f_123797_, 0.35);
		burst(lvl, front, 15, ParticleTypes.f_123808_, 0.28);

		shockwave(lvl, cf, 2.0, 20, ParticleTypes.f_123797_);
	}

	// ═══════════════════════════════════════════════════════════════════════
	// Sound wrappers
	// ═══════════════════════════════════════════════════════════════════════

	public static void sound(Level lvl, BlockPos pos, SoundEvent sound, SoundSource src,
							 float volume, float pitch) {
		// Both overloads pass null as the first argument.
		lvl.m_5594_(null, pos, sound, src, volume, pitch);
	}

	public static void sound(Level lvl, Entity entity, SoundEvent sound, SoundSource src,
							 float volume, float pitch) {
		// This works like the BlockPos overload, with the position taken from the entity.
		lvl.m_5594_(null, entity.m_20183_(), sound, src, volume, pitch);
	}

	// ═══════════════════════════════════════════════════════════════════════
	// REALM BREAKTHROUGH FX (scale theo realm tier)
	// ═══════════════════════════════════════════════════════════════════════

	/**
	 * Hiệu ứng đột phá bình cảnh — intensity scale theo realm.
	 * Realm >= 10, >= 13 và == 15 thêm các lớp spiral/aura lớn hơn.
	 */
	public static void fxRealmBreakthrough(ServerLevel lvl, ServerPlayer player, int realm) {
		Vec3 c = player.m_20182_().m_82520_(0, 1.0, 0);
		Vec3 cf = player.m_20182_().m_82520_(0, 0.1, 0);
		// The radius grows by 0.2 per realm: realm 0 gives 1.5, realm 10 gives 3.5 and realm 15
		// gives 4.5. A negative realm shrinks it, and below −7 it turns negative.
		double r = 1.5 + realm * 0.2;

		pillar(lvl, cf, r * 0.4, 10.0, 40, ParticleTypes.f_123767_);
		pillar(lvl, cf, r * 0.2, 9.0, 28, ParticleTypes.f_123797_);
		dnaHelix(lvl, c, r, 7.0, 85, ParticleTypes.f_123767_, ParticleTypes.f_123797_);
		dnaHelix(lvl, c, r * 0.6, 6.0, 60, ParticleTypes.f_123797_, ParticleTypes.f_123808_);
		spiral(lvl, c, r * 0.8, 8.0, 4, 75, ParticleTypes.f_123767_);
		spiral(lvl, c, r * 1.3, 6.0, 3, 60, ParticleTypes.f_123808_);

		// Five ring pairs sit 0.9 apart, the second ring of each pair 0.45 higher. The outer rings
		// go from 20 to 40 particles and from speed 0.05 to 0.09.
		for (int i = 0; i < 5; i++) {
			ring(lvl, new Vec3(c.f_82479_, c.f_82480_ + i * 0.9, c.f_82481_), r + i * 0.25, 20 + i * 5,
					ParticleTypes.f_123767_, 0.05 + i * 0.01, true);
			ring(lvl, new Vec3(c.f_82479_, c.f_82480_ + i * 0.9 + 0.45, c.f_82481_), r * 0.7 + i * 0.15, 14 + i * 3,
					ParticleTypes.f_123797_, 0.04, true);
		}

		burst(lvl, c, 75, ParticleTypes.f_123767_, 0.55);
		burst(lvl, c, 55, ParticleTypes.f_123797_, 0.45);
		burst(lvl, c, 40, ParticleTypes.f_123808_, 0.6);
		burst(lvl, c, 25, ParticleTypes.f_123815_, 0.8);
		burstUp(lvl, cf, 45, ParticleTypes.f_123767_, 0.5);

		shockwave(lvl, cf, r * 2.5, 40, ParticleTypes.f_123797_);
		shockwave(lvl, cf, r * 1.5, 28, ParticleTypes.f_123767_);
		star(lvl, cf, r * 2.0, 8, ParticleTypes.f_123767_);
		star(lvl, cf, r * 1.3, 6, ParticleTypes.f_123808_);

		aura(lvl, c, r + 0.8, ParticleTypes.f_123767_);
		aura(lvl, c, r + 0.3, ParticleTypes.f_123797_);
		rain(lvl, c, r * 2.5, 8.0, 50, ParticleTypes.f_123767_);

		// The tiers add up: realm 13 draws both the 10 and 13 layers, and realm 15 draws all
		// three.
		if (realm >= 10) {
			orbitSphere(lvl, c, r + 0.6, 40, ParticleTypes.f_123799_);
			dnaHelix(lvl, c, r * 1.7, 8.0, 75, ParticleTypes.f_123799_, ParticleTypes.f_123789_);
			ring(lvl, cf, r * 3.0, 40, ParticleTypes.f_123799_, 0.06, true);
			burst(lvl, c, 40, ParticleTypes.f_123799_, 0.35);
			rain(lvl, c, r * 2.5, 10.0, 60, ParticleTypes.f_123799_);
		}

		if (realm >= 13) {
			orbitSphere(lvl, c, r + 1.0, 35, ParticleTypes.f_123760_);
			spiral(lvl, c, r * 2.0, 10.0, 6, 100, ParticleTypes.f_123789_);
			burst(lvl, c, 45, ParticleTypes.f_123760_, 0.5);
			burst(lvl, c, 35, ParticleTypes.f_123789_, 0.6);
			shockwave(lvl, cf, r * 3.5, 48, ParticleTypes.f_123760_);
			star(lvl, cf, r * 3.0, 10, ParticleTypes.f_123789_);
			rain(lvl, c, r * 3.0, 12.0, 70, ParticleTypes.f_123760_);
		}

		// This is an exact match, so any realm above 15 gets the 10 and 13 layers but not this
		// one.
		if (realm == 15) {
			orbitSphere(lvl, c, r + 1.5, 50, ParticleTypes.f_123810_);
			orbitSphere(lvl, c, r + 1.0, 40, ParticleTypes.f_175827_);
			dnaHelix(lvl, c, r * 2.2, 12.0, 110, ParticleTypes.f_123810_, ParticleTypes.f_175827_);
			burst(lvl, c, 65, ParticleTypes.f_123810_, 0.7);
			burst(lvl, c, 50, ParticleTypes.f_175827_, 0.6);
			aura(lvl, c, r + 2.5, ParticleTypes.f_123810_);
			shockwave(lvl, cf, r * 4.5, 56, ParticleTypes.f_123810_);
			pillar(lvl, cf, r * 0.6, 14.0, 55, ParticleTypes.f_123810_);
		}
	}

	// ═══════════════════════════════════════════════════════════════════════
	// HAKI FX
	// ═══════════════════════════════════════════════════════════════════════

	/** Haki Vũ Trang on — aura rings + orbit + burst pulse */
	public static void fxHakiVuTrangOn(ServerLevel lvl, ServerPlayer player) {
		Vec3 c = player.m_20182_().m_82520_(0, 1.0, 0);
		Vec3 cf = player.m_20182_().m_82520_(0, 0.1, 0);

		orbitSphere(lvl, c, 1.5, 40, ParticleTypes.f_123765_);
		orbitSphere(lvl, c, 1.0, 28, ParticleTypes.f_123762_);
		orbitSphere(lvl, c, 0.7, 18, ParticleTypes.f_123783_);

		dnaHelix(lvl, c, 1.3, 4.0, 55, ParticleTypes.f_123765_, ParticleTypes.f_123783_);
		spiral(lvl, c, 1.6, 3.5, 3, 48, ParticleTypes.f_123765_);
		spiral(lvl, c, 1.0, 4.5, 4, 58, ParticleTypes.f_123762_);

		ring(lvl, c, 2.0, 24, ParticleTypes.f_123765_, 0.07, true);
		ring(lvl, c, 1.4, 18, ParticleTypes.f_123762_, 0.05, true);
		ring(lvl, c, 1.0, 14, ParticleTypes.f_123783_, 0.04, true);

		burst(lvl, c, 55, ParticleTypes.f_123765_, 0.4);
		burst(lvl, c, 38, ParticleTypes.f_123762_, 0.3);
		burst(lvl, c, 24, ParticleTypes.f_123783_, 0.35);
		burst(lvl, c, 15, ParticleTypes.f_123777_, 0.18);
		burstUp(lvl, cf, 35, ParticleTypes.f_123765_, 0.45);

		shockwave(lvl, cf, 3.0, 32, ParticleTypes.f_123765_);
		shockwave(lvl, cf, 2.0, 22, ParticleTypes.f_123762_);
		star(lvl, cf, 2.5, 8, ParticleTypes.f_123765_);
		pillar(lvl, cf, 1.0, 5.0, 30, ParticleTypes.f_123765_);
		aura(lvl, c, 2.0, ParticleTypes.f_123765_);
	}

	/** Haki Quan Sát on — 360° radar beams + rings (vision burst) */
	public static void fxHakiQuanSatOn(ServerLevel lvl, ServerPlayer player) {
		Vec3 eye = player.m_146892_();
		Vec3 c = player.m_20182_().m_82520_(0, 1.0, 0);
		Vec3 cf = player.m_20182_().m_82520_(0, 0.1, 0);

		// 360° horizontal radar beams — 12 directions expanding outward
		for (int i = 0; i < 12; i++) {
			// Twelve directions sit 30° apart on the flat plane. Each 7-block flash adds 28
			// particles and each beam 10, so the loop alone emits 456.
			double angle = 2 * Math.PI * i / 12.0;
			Vec3 dir = new Vec3(Math.cos(angle), 0, Math.sin(angle));
			beamFlash(lvl, eye, dir, 7.0, ParticleTypes.f_175830_, 0.5);
			beam(lvl, eye, dir, 5.0, 0.1, 10, ParticleTypes.f_123810_);
		}
		// Vertical up/down
		beamFlash(lvl, eye, new Vec3(0, 1, 0), 5.0, ParticleTypes.f_123810_, 0.4);
		beamFlash(lvl, eye, new Vec3(0, -1, 0), 3.0, ParticleTypes.f_175830_, 0.35);

		// Orbit spheres quanh mắt (vision detection)
		orbitSphere(lvl, eye, 0.6, 25, ParticleTypes.f_123810_);
		orbitSphere(lvl, eye, 0.4, 16, ParticleTypes.f_175827_);

		ring(lvl, eye, 1.2, 18, ParticleTypes.f_123810_, 0.07, true);
		ring(lvl, c, 2.0, 24, ParticleTypes.f_123810_, 0.06, true);
		ring(lvl, c, 2.8, 28, ParticleTypes.f_175827_, 0.05, true);

		burst(lvl, eye, 35, ParticleTypes.f_123810_, 0.5);
		burst(lvl, eye, 25, ParticleTypes.f_175830_, 0.55);
		burst(lvl, eye, 16, ParticleTypes.f_175827_, 0.45);

		shockwave(lvl, cf, 3.0, 28, ParticleTypes.f_123810_);
		star(lvl, cf, 2.5, 12, ParticleTypes.f_175830_);
		star(lvl, cf, 1.8, 8, ParticleTypes.f_175827_);
		pillar(lvl, cf, 0.5, 6.0, 22, ParticleTypes.f_123810_);
		aura(lvl, c, 2.0, ParticleTypes.f_123810_);
		aura(lvl, c, 1.4, ParticleTypes.f_175827_);
	}

	/** HẮC THIẾM — killer flash + shadow beam to target + blade slash layers */
	public static void fxHacThiem(ServerLevel lvl, ServerPlayer player, LivingEntity target) {
		Vec3 pc = player.m_20182_().m_82520_(0, 1.0, 0);
		Vec3 tc = target.m_20182_().m_82520_(0, 1.0, 0);
		Vec3 dir = tc.m_82546_(pc);
		Vec3 tf = target.m_20182_().m_82520_(0, 0.1, 0);

		// 1. PLAYER RELEASE — shadow orbit + flash ring (ninja disappear)
		orbitSphere(lvl, pc, 1.0, 22, ParticleTypes.f_123765_);
		ring(lvl, pc, 0.9, 16, ParticleTypes.f_123765_, 0.06, false);
		ring(lvl, pc, 0.6, 12, ParticleTypes.f_123762_, 0.04, false);
		burst(lvl, pc, 15, ParticleTypes.f_123765_, 0.15);

		// 2. SHADOW BEAM player → target (straight slash)
		beam(lvl, pc, dir, dir.m_82553_(), 0.6, 35, ParticleTypes.f_123765_);
		beam(lvl, pc, dir, dir.m_82553_(), 0.4, 28, ParticleTypes.f_123762_);
		beam(lvl, pc, dir, dir.m_82553_(), 0.2, 20, ParticleTypes.f_123783_);
		beamFlash(lvl, pc, dir, dir.m_82553_(), ParticleTypes.f_123778_, 0.3);

		// 3. TARGET IMPACT — massive shadow burst
		burst(lvl, tc, 60, ParticleTypes.f_123765_, 0.45);
		burst(lvl, tc, 42, ParticleTypes.f_123762_, 0.35);
		burst(lvl, tc, 28, ParticleTypes.f_123783_, 0.4);
		burst(lvl, tc, 18, ParticleTypes.f_123797_, 0.55);
		burst(lvl, tc, 12, ParticleTypes.f_123813_, 0.2);

		// 4. BLADE SLASH marks at target
		burstUp(lvl, tf, 40, ParticleTypes.f_123765_, 0.5);
		shockwave(lvl, tf, 4.0, 40, ParticleTypes.f_123765_);
		shockwave(lvl, tf, 3.0, 30, ParticleTypes.f_123762_);
		shockwave(lvl, tf, 2.0, 22, ParticleTypes.f_123783_);
		star(lvl, tf, 3.5, 8, ParticleTypes.f_123765_);
		pillar(lvl, tf, 0.6, 6.0, 35, ParticleTypes.f_123765_);
		pillar(lvl, tf, 1.0, 5.0, 25, ParticleTypes.f_123762_);

		// 5. AFTER SLASH FADE
		ring(lvl, tc, 2.5, 22, ParticleTypes.f_123765_, 0.05, true);
		// The point combines tf's outer components with the target's own middle component plus
		// 0.1, which lands at the same height as tf.
		ring(lvl, new Vec3(tf.f_82479_, target.m_20182_().f_82480_ + 0.1, tf.f_82481_), 3.5, 28,
				ParticleTypes.f_123765_, 0.06, true);
		aura(lvl, tc, 2.0, ParticleTypes.f_123765_);
	}
}
