// Stand-in for the host (Minecraft/Forge/GeckoLib/JEI): not the real class, only what the mod calls.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/** The level's damage source helpers (Level.m_269111_ damageSources()). */
public class DamageSources {
    public DamageSource m_269264_() { return new DamageSource("generic", null, null); }               // generic
    public DamageSource m_269333_(LivingEntity mob) { return new DamageSource("mob", mob, mob); }      // mobAttack
    public DamageSource m_269075_(Player player) { return new DamageSource("player", player, player); } // playerAttack
    public DamageSource m_269299_(Entity projectile, Entity owner) { return new DamageSource("thrown", projectile, owner); } // thrown
    public DamageSource m_269093_(Entity source, Entity attacker) {                                    // explosion
        return new DamageSource(attacker != null ? "explosion.player" : "explosion", source, attacker);
    }
}
