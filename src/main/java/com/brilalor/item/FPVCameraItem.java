package com.brilalor.item;

import net.minecraft.world.item.Item;

/** Installable component that enables the drone's first-person view. */
public class FPVCameraItem extends Item {

    /**
     * Constructor only; the type itself is what marks a camera.
     */
    public FPVCameraItem(Properties properties) {
        super(properties);
    }
}
