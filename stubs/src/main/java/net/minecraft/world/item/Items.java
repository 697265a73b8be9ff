// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/** The vanilla items the mod names; each registers itself as minecraft:<name>. */
public class Items {
    public static final Item f_41852_ = reg("air");               // AIR
    public static final Item f_41905_ = reg("stone");             // STONE
    public static final Item f_42594_ = reg("cobblestone");       // COBBLESTONE
    public static final Item f_151035_ = reg("cobbled_deepslate"); // COBBLED_DEEPSLATE
    public static final Item f_42755_ = reg("blackstone");        // BLACKSTONE
    public static final Item f_42155_ = reg("hopper");            // HOPPER
    public static final Item f_42416_ = reg("iron_ingot");        // IRON_INGOT
    public static final Item f_151052_ = reg("copper_ingot");     // COPPER_INGOT
    public static final Item f_42403_ = reg("gunpowder");         // GUNPOWDER
    public static final Item f_41904_ = reg("glass");             // GLASS
    public static final Item f_151058_ = reg("bundle", 1);        // BUNDLE
    public static final Item f_42517_ = reg("book");              // BOOK
    public static final Item f_42413_ = reg("coal");              // COAL (host: a fuel for the charging station)

    private static Item reg(String name) { return reg(name, 64); }

    private static Item reg(String name, int stack) {
        Item item = new Item(new Item.Properties().m_41487_(stack));
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", name), item);
        return item;
    }
}
