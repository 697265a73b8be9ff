/*
 * Creates the single-stack drone item when the class loads, then in register adds it to the item
 * registry under brilalor:drone and to one creative tab's entries.
 */
package com.brilalor.item;

import com.brilalor.BrilaLor;

import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7706;
import net.minecraft.class_7923;

public class ModItems {

    public static final DroneItem DRONE_PLACER = new DroneItem(
        new class_1792.class_1793().method_7889(1)
    );

    /**
     * Must run before anything looks the item up under brilalor:drone.
     */
    public static void register() {
        // Unlike ModEntities.DRONE, the item exists at class load but is registered only by this
        // explicit call.
        class_2378.method_10230(class_7923.field_41178, new class_2960("brilalor", "drone"), DRONE_PLACER);

        ItemGroupEvents.modifyEntriesEvent(class_7706.field_41060)
            .register(entries -> entries.method_45421(DRONE_PLACER));

        BrilaLor.LOGGER.info("[BrilaLor] Registered items");
    }
}
