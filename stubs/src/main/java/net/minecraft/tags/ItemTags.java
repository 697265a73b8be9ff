// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

/** The vanilla item tags the mod reads, with their plain vanilla members. */
public class ItemTags {
    // STONE_CRAFTING_MATERIALS
    public static final TagKey<Item> f_13166_ = new TagKey<>("items", new ResourceLocation("minecraft", "stone_crafting_materials"),
            "minecraft:cobblestone", "minecraft:blackstone", "minecraft:cobbled_deepslate");
}
