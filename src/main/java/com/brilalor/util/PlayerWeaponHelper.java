package com.brilalor.util;

import com.brilalor.entity.DroneProjectileEntity;
import com.brilalor.registry.ModParticles;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Shared logic for the player's drone weapons (turret + handgun): ammo
 * consumption from the inventory, the projectile hook and casing ejection.
 */
public final class PlayerWeaponHelper {

    private PlayerWeaponHelper() {}

    /**
     * Consumes one piece of ammo of the given item from the player's inventory.
     * @return true when the round may be fired (or always in creative).
     */
    public static boolean consumeAmmo(Player player, Item ammoItem) {
        if (player.m_150110_().f_35937_) return true; // creative: free shots
        // Search the inventory for the ammunition
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            // Takes from the first matching slot in inventory order, one item only, even when
            // several stacks match.
            if (stack.m_41720_() == ammoItem) {
                stack.m_41774_(1);
                return true;
            }
        }
        // No matching stack anywhere, so the shot must not be fired.
        return false;
    }

    /**
     * Spawns the player round (server only).
     */
    public static void fire(Level level, Player player, boolean isHandgun) {
        // Spawning only on the server keeps one projectile; running this on the client too would
        // add a second one that the server does not know about.
        if (level.f_46443_) return; // server only
        level.m_7967_(DroneProjectileEntity.createPlayerRound(level, player, isHandgun));
    }

    /**
     * Ejects one spent casing particle from the given gun position.
     * <p>{@code side} selects the ejection side (+1 right, -1 left relative to
     * the facing direction). Velocity is world-space: mostly sideways and up,
     * with a small random forward/backward component.
     */
    public static void ejectCasing(ServerLevel slevel, Vec3 origin, float yawDeg, int side) {
        double yaw = Math.toRadians(yawDeg);
        Vec3 forward = new Vec3(-Math.sin(yaw), 0, Math.cos(yaw));   // facing direction
        // Forward turned 90 degrees in the horizontal plane, then flipped by side. For yaw 0,
        // forward is (0,0,1) and right is (-1,0,0) for side +1.
        Vec3 right = new Vec3(-forward.f_82481_, 0, forward.f_82479_).m_82490_(side);   // ejection side
        RandomSource rng = slevel.f_46441_;
        // For random draws from 0 to 1, sideways speed is 0.14 to 0.20, along facing -0.03 to
        // +0.01, and upward 0.13 to 0.19.
        Vec3 vel = right.m_82490_(0.14 + rng.m_188500_() * 0.06)         // to the side
                .m_82549_(forward.m_82490_(-0.03 + rng.m_188500_() * 0.04)) // slightly back or forward
                .m_82520_(0, 0.13 + rng.m_188500_() * 0.06, 0);       // up
        Vec3 spawn = origin.m_82549_(right.m_82490_(0.12));
        // With a count of 0, sendParticles treats the three values after it as the motion vector
        // scaled by the final speed (1.0), so each casing flies along exactly vel.
        slevel.m_8767_(ModParticles.SHELL_CASING.get(), spawn.f_82479_, spawn.f_82480_, spawn.f_82481_, 0,
                vel.f_82479_, vel.f_82480_, vel.f_82481_, 1.0);
    }

    /**
     * {@link #ejectCasing(ServerLevel, Vec3, float, int)} from the player's
     * firing hand (spawn offset from the eye position; the side follows the
     * player's main arm and the used hand).
     */
    public static void ejectCasing(ServerLevel slevel, Player player, InteractionHand hand) {
        // Right side when both match or neither does. A right-armed player with the main hand, or
        // a left-armed player with the off hand, ejects to the right.
        boolean rightSide = (player.m_5737_() == HumanoidArm.RIGHT) == (hand == InteractionHand.MAIN_HAND);
        int side = rightSide ? 1 : -1;
        double yaw = Math.toRadians(player.m_146908_());
        Vec3 forward = new Vec3(-Math.sin(yaw), 0, Math.cos(yaw));
        Vec3 right = new Vec3(-forward.f_82481_, 0, forward.f_82479_).m_82490_(side);
        // The muzzle is 0.55 ahead of the eye, 0.35 toward the firing hand and 0.5 below the eye.
        Vec3 muzzle = player.m_146892_().m_82549_(forward.m_82490_(0.55)).m_82549_(right.m_82490_(0.35))
                .m_82520_(0, -0.5, 0);
        ejectCasing(slevel, muzzle, player.m_146908_(), side);
    }

    /**
     * Sends particles to every player in the level except {@code except}, e.g. muzzle effects the
     * aiming shooter should not see in the scope.
     */
    public static void sendParticlesExcept(ServerLevel level, ServerPlayer except, ParticleOptions type,
                                           double x, double y, double z, int count,
                                           double dx, double dy, double dz, double speed) {
        for (ServerPlayer p : level.m_6907_()) {
            if (p != except) level.m_8624_(p, type, false, x, y, z, count, dx, dy, dz, speed);
        }
    }
}
