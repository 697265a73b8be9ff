// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

/** The vanilla block tags the mod reads, with their plain vanilla members. */
public class BlockTags {
    // DIRT
    public static final TagKey<Block> f_144274_ = new TagKey<>("blocks", new ResourceLocation("minecraft", "dirt"),
            "minecraft:dirt", "minecraft:grass_block", "minecraft:podzol", "minecraft:coarse_dirt", "minecraft:mycelium",
            "minecraft:rooted_dirt", "minecraft:moss_block", "minecraft:mud", "minecraft:muddy_mangrove_roots");
    // SAND
    public static final TagKey<Block> f_13029_ = new TagKey<>("blocks", new ResourceLocation("minecraft", "sand"),
            "minecraft:sand", "minecraft:red_sand", "minecraft:suspicious_sand");
    // NEEDS_IRON_TOOL
    public static final TagKey<Block> f_144285_ = new TagKey<>("blocks", new ResourceLocation("minecraft", "needs_iron_tool"),
            "minecraft:diamond_block", "minecraft:diamond_ore", "minecraft:deepslate_diamond_ore", "minecraft:emerald_ore",
            "minecraft:deepslate_emerald_ore", "minecraft:emerald_block", "minecraft:gold_block", "minecraft:raw_gold_block",
            "minecraft:gold_ore", "minecraft:deepslate_gold_ore", "minecraft:redstone_ore", "minecraft:deepslate_redstone_ore");
}
