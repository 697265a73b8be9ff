/*
 * Plain item type that adds nothing beyond the base Item class.
 */
package com.brilalor.item;

import net.minecraft.world.item.Item;

public class AICardItem extends Item {

    public AICardItem(Properties properties) {
        super(properties);
    }
}
