/*
 * Declares the mod's blocks in one deferred register, each as a supplier that builds its block
 * only when Forge's block registry fires. Seven blocks have their own classes; the rest are plain
 * Block instances that copy a vanilla template's properties. Other registries, such as the block
 * entity types, look blocks up through these RegistryObject fields.
 */
package com.brilalor.registry;

import com.brilalor.block.AssemblyTableBlock;
import com.brilalor.block.ChargingStationBlock;
import com.brilalor.block.FiberPlantBlock;
import com.brilalor.block.LogisticsContainerBlock;
import com.brilalor.block.SiliconPearlBlock;
import com.brilalor.block.SmithingForgeBlock;
import com.brilalor.block.WeaponWorkbenchBlock;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Every block of the mod is in namespace "brilalor". get() on these fields works only after
 * registration has run. ModBlockEntities reads four of them.
 */
public class ModBlocks {

    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "brilalor");

    /**
     * Fields are typed RegistryObject<Block>, so code that needs AssemblyTableBlock's own methods
     * must cast what get() returns.
     */
    public static final RegistryObject<Block> ASSEMBLY_TABLE =
            BLOCKS.register("assembly_table",
                    () -> new AssemblyTableBlock(
                            BlockBehaviour.Properties.m_284310_()
                                    .m_284180_(MapColor.f_283906_)
                                    .m_60978_(3.5F).m_60918_(SoundType.f_56743_).m_60955_()));

    /**
     * The lambda passed to m_60953_ ignores its state argument, so every state of this block gets
     * 2; PHOSPHOR_ORE uses the same pattern with 3, SILICON_PEARL with 6 and SMITHING_FORGE with
     * 7.
     */
    public static final RegistryObject<Block> CHARGING_STATION =
            BLOCKS.register("charging_station",
                    () -> new ChargingStationBlock(
                            BlockBehaviour.Properties.m_284310_()
                                    .m_284180_(MapColor.f_283832_)
                                    .m_60978_(3.5F).m_60918_(SoundType.f_56743_)
                                    .m_60955_()
                                    .m_60953_(state -> 2)));

    /**
     * Unlike the two machine blocks above, this one skips the no-argument m_60955_ call and passes
     * 4.0 instead of 3.5 to m_60978_.
     */
    public static final RegistryObject<Block> LOGISTICS_CONTAINER =
            BLOCKS.register("logistics_container",
                    () -> new LogisticsContainerBlock(
                            BlockBehaviour.Properties.m_284310_()
                                    .m_284180_(MapColor.f_283750_)
                                    .m_60978_(4.0F).m_60918_(SoundType.f_56743_)));

    /**
     * Nothing is changed after the copy, so this ore takes every property from its template;
     * TITANIUM_ORE and LITHIUM_ORE copy the same template, and only the titanium ore overrides a
     * value.
     */
    public static final RegistryObject<Block> ALUMINUM_ORE =
            BLOCKS.register("aluminum_ore",
                    () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_49996_)));

    /** แร่ไทเทเนียม — คัดลอกคุณสมบัติจากบล็อคต้นแบบ แต่กำหนดความแข็ง/ทนระเบิดเป็น 4.0. */
    public static final RegistryObject<Block> TITANIUM_ORE =
            BLOCKS.register("titanium_ore",
                    () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_49996_)
                            .m_60913_(4.0F, 4.0F)));

    /** แร่คาร์บอน. */
    public static final RegistryObject<Block> CARBON_ORE =
            BLOCKS.register("carbon_ore",
                    () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_49997_)));

    /** แร่ลิเธียม. */
    public static final RegistryObject<Block> LITHIUM_ORE =
            BLOCKS.register("lithium_ore",
                    () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_49996_)));

    /** แร่ฟอสเฟอร์ — เรืองแสงระดับ 3. */
    public static final RegistryObject<Block> PHOSPHOR_ORE =
            BLOCKS.register("phosphor_ore",
                    () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_50331_)
                            .m_60953_(state -> 3)));

    /**
     * ALUMINUM_BLOCK, TITANIUM_BLOCK and LITHIUM_BLOCK share one template while CARBON_BLOCK uses
     * another, and of the four only TITANIUM_BLOCK sets values of its own.
     */
    public static final RegistryObject<Block> ALUMINUM_BLOCK =
            BLOCKS.register("aluminum_block",
                    () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_50075_)));

    /** บล็อคไทเทเนียม — ความแข็ง 6.0 ทนระเบิด 8.0. */
    public static final RegistryObject<Block> TITANIUM_BLOCK =
            BLOCKS.register("titanium_block",
                    () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_50075_)
                            .m_60913_(6.0F, 8.0F)));

    /** บล็อคคาร์บอน. */
    public static final RegistryObject<Block> CARBON_BLOCK =
            BLOCKS.register("carbon_block",
                    () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_50353_)));

    /** บล็อคลิเธียม. */
    public static final RegistryObject<Block> LITHIUM_BLOCK =
            BLOCKS.register("lithium_block",
                    () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_50075_)));

    /**
     * Copies its template without changes; the FiberPlantBlock class is the only difference from a
     * plain copy.
     */
    public static final RegistryObject<Block> FIBER_PLANT =
            BLOCKS.register("fiber_plant",
                    () -> new FiberPlantBlock(
                            BlockBehaviour.Properties.m_60926_(Blocks.f_50130_)));

    /**
     * The only block here that calls m_60910_, and the one with the lowest m_60978_ value, 0.2,
     * against 3.5 or 4.0 for the machines.
     */
    public static final RegistryObject<Block> SILICON_PEARL =
            BLOCKS.register("silicon_pearl",
                    () -> new SiliconPearlBlock(
                            BlockBehaviour.Properties.m_284310_()
                                    .m_284180_(MapColor.f_283811_)
                                    .m_60978_(0.2F).m_60910_().m_60955_()
                                    .m_60918_(SoundType.f_154654_).m_60953_(state -> 6)));

    /**
     * Builder calls run in order, so the 3.5 and the sound type given after the copy overwrite
     * what the template set, and the constant 7 is added on top.
     */
    public static final RegistryObject<Block> SMITHING_FORGE =
            BLOCKS.register("smithing_forge",
                    () -> new SmithingForgeBlock(
                            BlockBehaviour.Properties.m_60926_(Blocks.f_50625_)
                                    .m_60978_(3.5F).m_60918_(SoundType.f_56749_)
                                    .m_60953_(state -> 7)));

    /**
     * Shares SMITHING_FORGE's template and its 3.5 value but has another sound type and no
     * m_60953_ call, so for that property it keeps what the template gives.
     */
    public static final RegistryObject<Block> WEAPON_WORKBENCH =
            BLOCKS.register("weapon_workbench",
                    () -> new WeaponWorkbenchBlock(
                            BlockBehaviour.Properties.m_60926_(Blocks.f_50625_)
                                    .m_60978_(3.5F).m_60918_(SoundType.f_56743_)));

    private ModBlocks() {}
}
