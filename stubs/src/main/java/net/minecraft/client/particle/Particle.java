// Stand-in for the host (Minecraft/Forge/GeckoLib/JEI): not the real class, only what the mod calls.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;

/** A client particle with the vanilla-like motion step (no rendering). */
public abstract class Particle {
    // level
    protected final ClientLevel f_107208_;
    // yo
    protected double f_107210_;
    // x, y, z
    protected double f_107212_;
    protected double f_107213_;
    protected double f_107214_;
    // xd, yd, zd
    protected double f_107215_;
    protected double f_107216_;
    protected double f_107217_;
    // onGround
    protected boolean f_107218_;
    // hasPhysics
    protected boolean f_107219_ = true;
    // removed
    protected boolean f_107220_;
    // random
    protected final RandomSource f_107223_ = RandomSource.m_216327_();
    // age
    protected int f_107224_;
    // lifetime
    protected int f_107225_;
    // gravity
    protected float f_107226_;
    // alpha
    protected float f_107230_ = 1f;
    // roll, oRoll
    protected float f_107231_;
    protected float f_107204_;
    // friction
    protected float f_172258_ = 0.98f;
    // speedUpWhenYMotionIsBlocked
    protected boolean f_172259_;

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.f_107208_ = level;
        m_107264_(x, y, z);
        this.f_107210_ = y;
        this.f_107225_ = (int) (4.0f / (f_107223_.m_188501_() * 0.9f + 0.1f));
    }

    protected Particle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        this(level, x, y, z);
        this.f_107215_ = xd;
        this.f_107216_ = yd;
        this.f_107217_ = zd;
    }

    // tick
    public void m_5989_() {
        f_107210_ = f_107213_;
        if (f_107224_++ >= f_107225_) {
            m_107274_();
            return;
        }
        f_107216_ -= 0.04 * f_107226_;
        m_6257_(f_107215_, f_107216_, f_107217_);
        if (f_172259_ && f_107213_ == f_107210_) {
            f_107215_ *= 1.1;
            f_107217_ *= 1.1;
        }
        f_107215_ *= f_172258_;
        f_107216_ *= f_172258_;
        f_107217_ *= f_172258_;
        if (f_107218_) {
            f_107215_ *= 0.7;
            f_107217_ *= 0.7;
        }
    }

    // move: with physics, a downward step into a non-air block lands on top of it
    public void m_6257_(double dx, double dy, double dz) {
        double nx = f_107212_ + dx;
        double ny = f_107213_ + dy;
        double nz = f_107214_ + dz;
        f_107218_ = false;
        if (f_107219_ && dy < 0 && f_107208_ != null
                && !f_107208_.m_8055_(new BlockPos((int) Math.floor(nx), (int) Math.floor(ny), (int) Math.floor(nz))).m_60795_()) {
            ny = Math.floor(ny) + 1.0;
            if (ny > f_107213_) ny = f_107213_;
            f_107216_ = 0;
            f_107218_ = true;
        }
        m_107264_(nx, ny, nz);
    }

    // setPos
    public void m_107264_(double x, double y, double z) {
        this.f_107212_ = x;
        this.f_107213_ = y;
        this.f_107214_ = z;
    }

    // remove
    public void m_107274_() {
        this.f_107220_ = true;
    }

    // isAlive
    public boolean m_107276_() {
        return !f_107220_;
    }

    // getLightColor (packed block/sky light)
    public int m_6355_(float partialTick) {
        return 0;
    }

    // getRenderType
    public abstract ParticleRenderType m_7556_();

    /** Host read-outs for tests. */
    public double x() { return f_107212_; }
    public double y() { return f_107213_; }
    public double z() { return f_107214_; }
    public int age() { return f_107224_; }
    public float alpha() { return f_107230_; }
}
