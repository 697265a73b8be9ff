// Stand-in for the host (Minecraft/Forge/GeckoLib/JEI): not the real class, only what the mod calls.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
    private ProjectileUtil() { }

    /** getHitResultOnMoveVector: the first block or entity along this tick's motion (MISS when none). */
    public static HitResult m_278158_(Entity projectile, Predicate<Entity> canHit) {
        Vec3 motion = projectile.m_20184_();
        Level level = projectile.m_9236_();
        Vec3 from = projectile.m_20182_();
        Vec3 to = from.m_82549_(motion);
        HitResult block = level.m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, projectile));
        if (block.m_6662_() != HitResult.Type.MISS) to = block.m_82450_();
        EntityHitResult entity = m_37287_(projectile, from, to,
                projectile.m_20191_().m_82369_(motion).m_82400_(1.0), canHit, Double.MAX_VALUE);
        return entity != null ? entity : block;
    }

    /**
     * getEntityHitResult: the entity (other than the shooter) in the box whose box, grown by 0.3, the segment
     * from-to crosses first, within maxDistSqr of from; null when none.
     */
    public static EntityHitResult m_37287_(Entity shooter, Vec3 from, Vec3 to, AABB box, Predicate<Entity> filter, double maxDistSqr) {
        double best = maxDistSqr;
        Entity bestEntity = null;
        Vec3 bestPos = null;
        for (Entity e : shooter.m_9236_().m_6249_(shooter, box, filter)) {
            AABB grown = e.m_20191_().m_82400_(0.3);
            Optional<Vec3> hit = grown.m_82371_(from, to);
            if (grown.m_82390_(from)) {
                if (best >= 0) { bestEntity = e; bestPos = hit.orElse(from); best = 0; }
            } else if (hit.isPresent()) {
                double d = from.m_82557_(hit.get());
                if (d < best) { bestEntity = e; bestPos = hit.get(); best = d; }
            }
        }
        return bestEntity == null ? null : new EntityHitResult(bestEntity, bestPos);
    }
}
