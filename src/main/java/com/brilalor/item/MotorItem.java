package com.brilalor.item;

import net.minecraft.world.item.Item;

/**
 * A single drone motor with a lifting capacity in kilograms.
 */
public class MotorItem extends Item {

    /**
     * Lift per motor in kilograms, fixed when the item is constructed; no range check is applied.
     */
    private final float capacityKg;

    public MotorItem(Properties properties, float capacityKg) {
        super(properties);
        this.capacityKg = capacityKg;
    }

    public float getCapacityKg() {
        return capacityKg;
    }
}
