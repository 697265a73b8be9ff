// Stand-in for the host (Minecraft/Forge/GeckoLib/JEI): not the real class, only what the mod calls.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** A dropped stack lying in the world: falls, slides to rest; picking up is not simulated. */
public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.f_41583_;
    private int pickupDelay;

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        super(EntityType.ITEM, level);
        m_6034_(x, y, z);
        this.item = stack;
        m_20334_(f_19796_.m_188500_() * 0.2 - 0.1, 0.2, f_19796_.m_188500_() * 0.2 - 0.1);
    }

    public ItemStack m_32055_() { return item; }                       // getItem
    public void m_32010_(int ticks) { this.pickupDelay = ticks; }      // setPickUpDelay
    public void m_32060_() { this.pickupDelay = 10; }                  // setDefaultPickUpDelay

    @Override
    public void m_8119_() {
        if (item.m_41619_()) { m_146870_(); return; }
        super.m_8119_();
        if (pickupDelay > 0 && pickupDelay != 32767) pickupDelay--;
        Vec3 v = m_20184_();
        if (!m_20068_()) v = v.m_82520_(0, -0.04, 0);
        m_20256_(v);
        m_6478_(MoverType.SELF, v);
        double drag = m_20096_() ? 0.588 : 0.98;
        Vec3 after = m_20184_();
        m_20334_(after.f_82479_ * drag, after.f_82480_ * 0.98, after.f_82481_ * drag);
    }
}
