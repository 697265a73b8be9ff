// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.registries.ForgeRegistries;

/** The vanilla blocks the mod names, registered as minecraft:<name>. */
public class Blocks {
    // AIR
    public static final Block f_50016_ = reg("air", new Block(Properties.m_284310_().m_60910_()));
    // WATER: a liquid holding a water source
    public static final Block f_49990_ = reg("water", new Block(Properties.m_284310_().m_60910_().m_60978_(100.0F)) {
        @Override public FluidState m_5888_(BlockState state) { return Fluids.f_76193_.m_76068_(false); }
    });
    // IRON_ORE
    public static final Block f_49996_ = reg("iron_ore", new Block(Properties.m_284310_().m_60978_(3.0F)));
    // COAL_ORE
    public static final Block f_49997_ = reg("coal_ore", new Block(Properties.m_284310_().m_60978_(3.0F)));
    // NETHER_QUARTZ_ORE
    public static final Block f_50331_ = reg("nether_quartz_ore", new Block(Properties.m_284310_().m_60978_(3.0F)));
    // IRON_BLOCK
    public static final Block f_50075_ = reg("iron_block", new Block(Properties.m_284310_().m_60913_(5.0F, 6.0F)));
    // COAL_BLOCK
    public static final Block f_50353_ = reg("coal_block", new Block(Properties.m_284310_().m_60913_(5.0F, 6.0F)));
    // SMITHING_TABLE
    public static final Block f_50625_ = reg("smithing_table", new Block(Properties.m_284310_().m_60978_(2.5F)));
    // FIRE
    public static final Block f_50083_ = reg("fire", new Block(Properties.m_284310_().m_60910_().m_60953_(s -> 15)));
    // DIRT (host ground: in the dirt tag)
    public static final Block f_50493_ = reg("dirt", new Block(Properties.m_284310_().m_60978_(0.5F)));
    // SAND (host ground: in the sand tag)
    public static final Block f_49992_ = reg("sand", new Block(Properties.m_284310_().m_60978_(0.5F)));
    // SUGAR_CANE
    public static final Block f_50130_ = reg("sugar_cane", new SugarCaneBlock(Properties.m_284310_().m_60910_()));

    private static Block reg(String name, Block block) {
        ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", name), block);
        return block;
    }
}
