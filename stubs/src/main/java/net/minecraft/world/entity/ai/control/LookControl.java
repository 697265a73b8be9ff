// Stand-in for the host (Minecraft/Forge/GeckoLib/JEI): not the real class, only what the mod calls.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

/** Turns a mob's head; no look target is ever set here, so a tick only levels the pitch if asked to. */
public class LookControl {
    protected final Mob f_24937_; // mob

    public LookControl(Mob mob) { this.f_24937_ = mob; }

    /** resetXRotOnTick */
    protected boolean m_8106_() { return true; }

    /** tick */
    public void m_8128_() {
        if (m_8106_()) f_24937_.m_146926_(0.0f);
    }
}
