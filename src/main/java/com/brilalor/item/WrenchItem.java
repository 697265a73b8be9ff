/*
 * Declares an item type that adds no behaviour beyond Item.
 */
package com.brilalor.item;

import net.minecraft.world.item.Item;

public class WrenchItem extends Item {

    public WrenchItem(Properties properties) {
        super(properties);
    }
}
