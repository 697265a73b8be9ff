// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraft.world.phys;

import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

/** Immutable axis-aligned box. */
public class AABB {
    // minX minY minZ maxX maxY maxZ
    public final double f_82288_, f_82289_, f_82290_, f_82291_, f_82292_, f_82293_;

    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        f_82288_ = Math.min(x1, x2); f_82289_ = Math.min(y1, y2); f_82290_ = Math.min(z1, z2);
        f_82291_ = Math.max(x1, x2); f_82292_ = Math.max(y1, y2); f_82293_ = Math.max(z1, z2);
    }
    public AABB(Vec3 a, Vec3 b) { this(a.f_82479_, a.f_82480_, a.f_82481_, b.f_82479_, b.f_82480_, b.f_82481_); }
    public AABB(BlockPos p) { this(p.m_123341_(), p.m_123342_(), p.m_123343_(), p.m_123341_() + 1, p.m_123342_() + 1, p.m_123343_() + 1); }

    // inflate(d) / inflate(x, y, z)
    public AABB m_82400_(double d) { return m_82377_(d, d, d); }
    public AABB m_82377_(double x, double y, double z) {
        return new AABB(f_82288_ - x, f_82289_ - y, f_82290_ - z, f_82291_ + x, f_82292_ + y, f_82293_ + z);
    }
    // expandTowards(vec)
    public AABB m_82369_(Vec3 v) {
        double x = v.f_82479_, y = v.f_82480_, z = v.f_82481_;
        return new AABB(x < 0 ? f_82288_ + x : f_82288_, y < 0 ? f_82289_ + y : f_82289_, z < 0 ? f_82290_ + z : f_82290_,
                x > 0 ? f_82291_ + x : f_82291_, y > 0 ? f_82292_ + y : f_82292_, z > 0 ? f_82293_ + z : f_82293_);
    }
    // intersects(box): open overlap
    public boolean m_82381_(AABB o) {
        return f_82288_ < o.f_82291_ && f_82291_ > o.f_82288_ && f_82289_ < o.f_82292_ && f_82292_ > o.f_82289_
                && f_82290_ < o.f_82293_ && f_82293_ > o.f_82290_;
    }
    // contains(vec): min inclusive, max exclusive
    public boolean m_82390_(Vec3 v) {
        return v.f_82479_ >= f_82288_ && v.f_82479_ < f_82291_ && v.f_82480_ >= f_82289_ && v.f_82480_ < f_82292_
                && v.f_82481_ >= f_82290_ && v.f_82481_ < f_82293_;
    }

    // clip(from, to): the point where the segment enters the box, empty when it misses or starts inside
    public Optional<Vec3> m_82371_(Vec3 from, Vec3 to) {
        double[] t = new double[1];
        return entryFace(from, to, t) == null ? Optional.empty() : Optional.of(from.m_165921_(to, t[0]));
    }

    /** host: the face the segment from->to enters first (t[0] set to 0..1 along it), or null */
    public Direction entryFace(Vec3 from, Vec3 to, double[] tOut) {
        // The host AABB has no public method like this one. Each axis narrows a shared entry and
        // exit interval, and the face kept is the one where the latest entry happens.
        double[] d = {to.f_82479_ - from.f_82479_, to.f_82480_ - from.f_82480_, to.f_82481_ - from.f_82481_};
        double[] o = {from.f_82479_, from.f_82480_, from.f_82481_};
        double[] mn = {f_82288_, f_82289_, f_82290_}, mx = {f_82291_, f_82292_, f_82293_};
        Direction[][] faces = {{Direction.WEST, Direction.EAST}, {Direction.DOWN, Direction.UP}, {Direction.NORTH, Direction.SOUTH}};
        double tEnter = Double.NEGATIVE_INFINITY, tExit = Double.POSITIVE_INFINITY;
        Direction face = null;
        for (int i = 0; i < 3; i++) {
            if (Math.abs(d[i]) < 1.0E-12) {
                if (o[i] < mn[i] || o[i] > mx[i]) return null;
                continue;
            }
            double t1 = (mn[i] - o[i]) / d[i], t2 = (mx[i] - o[i]) / d[i];
            Direction f = d[i] > 0 ? faces[i][0] : faces[i][1];
            double near = Math.min(t1, t2), far = Math.max(t1, t2);
            if (near > tEnter) { tEnter = near; face = f; }
            tExit = Math.min(tExit, far);
        }
        if (face == null || tEnter > tExit || tEnter < 0 || tEnter > 1) return null;
        tOut[0] = tEnter;
        return face;
    }

    @Override public boolean equals(Object o) {
        // Compares with ==, so 0.0 and -0.0 count as equal and NaN never does, unlike the host,
        // which compares each bound with Double.compare.
        return o instanceof AABB b && b.f_82288_ == f_82288_ && b.f_82289_ == f_82289_ && b.f_82290_ == f_82290_
                && b.f_82291_ == f_82291_ && b.f_82292_ == f_82292_ && b.f_82293_ == f_82293_;
    }
    @Override public int hashCode() { return java.util.Objects.hash(f_82288_, f_82289_, f_82290_, f_82291_, f_82292_, f_82293_); }
    @Override public String toString() {
        return "AABB[" + f_82288_ + ", " + f_82289_ + ", " + f_82290_ + "] -> [" + f_82291_ + ", " + f_82292_ + ", " + f_82293_ + "]";
    }
}
