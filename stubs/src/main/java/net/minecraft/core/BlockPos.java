// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraft.core;

import net.minecraft.util.Mth;

/** Immutable integer block position. */
public class BlockPos {
    // ZERO
    public static final BlockPos f_121853_ = new BlockPos(0, 0, 0);

    private final int x, y, z;

    public BlockPos(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }

    // containing (host: Entity.blockPosition)(double, double, double)
    public static BlockPos m_274561_(double x, double y, double z) {
        return new BlockPos(Mth.m_14107_(x), Mth.m_14107_(y), Mth.m_14107_(z));
    }

    // getX / getY / getZ
    public int m_123341_() { return x; }
    public int m_123342_() { return y; }
    public int m_123343_() { return z; }

    // offset(int, int, int)
    public BlockPos m_7918_(int dx, int dy, int dz) { return new BlockPos(x + dx, y + dy, z + dz); }
    // below / above
    public BlockPos m_7495_() { return new BlockPos(x, y - 1, z); }
    public BlockPos m_7494_() { return new BlockPos(x, y + 1, z); }
    // relative(Direction)
    public BlockPos m_121945_(Direction d) { return m_7918_(d.stepX(), d.stepY(), d.stepZ()); }

    // toShortString: "x, y, z"
    public String m_123344_() { return x + ", " + y + ", " + z; }

    // asLong: 26 bits x, 26 bits z, 12 bits y
    public long m_121878_() {
        return ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | ((long) y & 0xFFFL);
    }

    // of(long)
    public static BlockPos m_122022_(long v) {
        int x = (int) (v >> 38);
        int y = (int) (v << 52 >> 52);
        int z = (int) (v << 26 >> 38);
        return new BlockPos(x, y, z);
    }

    @Override public boolean equals(Object o) {
        return o instanceof BlockPos p && p.x == x && p.y == y && p.z == z;
    }
    @Override public int hashCode() { return (y + z * 31) * 31 + x; }
    @Override public String toString() { return "BlockPos{x=" + x + ", y=" + y + ", z=" + z + "}"; }
}
