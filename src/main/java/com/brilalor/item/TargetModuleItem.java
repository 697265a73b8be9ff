/*
 * Item with no behaviour beyond the base item class.
 */
package com.brilalor.item;

import net.minecraft.world.item.Item;

public class TargetModuleItem extends Item {
    public TargetModuleItem(Properties properties) {
        super(properties);
    }
}
