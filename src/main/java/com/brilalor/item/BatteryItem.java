package com.brilalor.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Removable battery. Uses the vanilla damage bar: charge percent = 100 - damage.
 * A full charge lasts {@link #lifetimeTicks} ticks.
 */
public class BatteryItem extends Item {
    public static final int CHARGE_SCALE = 100;

    private final int lifetimeTicks;
    private final float weightKg;

    public BatteryItem(Properties properties, int lifetimeTicks, float weightKg) {
        super(properties);
        this.lifetimeTicks = lifetimeTicks;
        this.weightKg = weightKg;
    }

    public int getLifetimeTicks() {
        return lifetimeTicks;
    }

    public float getWeightKg() {
        return weightKg;
    }

    @Override
    public int getMaxDamage(ItemStack stack) {
        // Fixed at 100 so one damage point equals one percent of charge.
        return CHARGE_SCALE;
    }

    /** 0..100 charge percent of the given battery stack. */
    public static int getChargePercent(ItemStack stack) {
        // Damage 35 gives 65 percent.
        return CHARGE_SCALE - stack.m_41773_();
    }

    public static void setChargePercent(ItemStack stack, int percent) {
        // The input is clamped to 0..100 first. 130 stores damage 0, which is full, and -5 stores
        // damage 100, which is empty.
        stack.m_41721_(CHARGE_SCALE - Math.max(0, Math.min(CHARGE_SCALE, percent)));
    }
}
