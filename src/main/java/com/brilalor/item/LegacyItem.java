package com.brilalor.item;

import net.minecraft.world.item.Item;

/**
 * Stand-in for items that no longer exist. DataSafetyEvents remaps every unknown brilalor item
 * id to this item, so old stacks are kept instead of being deleted.
 */
public class LegacyItem extends Item {

    /**
     * Constructor only; the item does nothing by itself.
     */
    public LegacyItem(Properties properties) {
        super(properties);
    }
}
