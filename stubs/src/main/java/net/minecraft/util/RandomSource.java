// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraft.util;

import java.util.Random;

/** Random numbers, backed by java.util.Random. */
public interface RandomSource {
    // create (random seed)
    static RandomSource m_216327_() { return new Impl(new Random()); }
    // host: create(seed)
    static RandomSource create(long seed) { return new Impl(new Random(seed)); }

    // nextInt(bound)
    int m_188503_(int bound);
    // nextLong
    long m_188505_();
    // nextFloat [0, 1)
    float m_188501_();
    // nextDouble [0, 1)
    double m_188500_();

    /** host: the java.util.Random-backed implementation */
    final class Impl implements RandomSource {
        private final Random r;
        public Impl(Random r) { this.r = r; }
        @Override public int m_188503_(int bound) { return r.nextInt(bound); }
        @Override public long m_188505_() { return r.nextLong(); }
        @Override public float m_188501_() { return r.nextFloat(); }
        @Override public double m_188500_() { return r.nextDouble(); }
    }
}
