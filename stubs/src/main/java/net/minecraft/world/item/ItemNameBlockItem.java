// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

/** A block item named after the item (item.<ns>.<path>), not the block. */
public class ItemNameBlockItem extends BlockItem {
    public ItemNameBlockItem(Block block, Properties properties) { super(block, properties); }

    @Override public String getDescriptionId() {
        var key = hostKey();
        return key == null ? "item.unregistered" : "item." + key.m_135827_() + "." + key.m_135815_();
    }
}
