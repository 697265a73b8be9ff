/*
 * Holds fixed bomb stats set at construction: explosion power, weight, minimum safe drop height
 * and an incendiary flag, each exposed through a getter. The four-argument constructor delegates
 * to the full one with incendiary set to false.
 */
package com.brilalor.item;

import net.minecraft.world.item.Item;

public class BombItem extends Item {
    private final float explosionPower;
    private final float weightKg;
    private final int minSafeDropHeight;
    private final boolean incendiary;

    public BombItem(Properties properties, float explosionPower, float weightKg, int minSafeDropHeight) {
        this(properties, explosionPower, weightKg, minSafeDropHeight, false);
    }

    /**
     * Full constructor; every field is final and is set only here.
     */
    public BombItem(Properties properties, float explosionPower, float weightKg, int minSafeDropHeight,
            boolean incendiary) {
        super(properties);
        this.explosionPower = explosionPower;
        this.weightKg = weightKg;
        this.minSafeDropHeight = minSafeDropHeight;
        this.incendiary = incendiary;
    }

    public float getExplosionPower() {
        return explosionPower;
    }

    public float getWeightKg() {
        return weightKg;
    }

    public int getMinSafeDropHeight() {
        return minSafeDropHeight;
    }

    public boolean isIncendiary() {
        return incendiary;
    }
}
