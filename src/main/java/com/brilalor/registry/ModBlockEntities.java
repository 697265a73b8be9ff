/*
 * Declares the mod's four block entity types in a deferred register, each tied to one block from
 * ModBlocks under the same registry name. The suppliers run only after BLOCK_ENTITIES is attached
 * to the mod event bus and the block entity registry fires, which Forge does after blocks, so the
 * ModBlocks get() calls inside them are valid by then.
 */
package com.brilalor.registry;

import com.brilalor.blockentity.AssemblyTableBlockEntity;
import com.brilalor.blockentity.ChargingStationBlockEntity;
import com.brilalor.blockentity.LogisticsContainerBlockEntity;
import com.brilalor.blockentity.SmithingForgeBlockEntity;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlockEntities {

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "brilalor");

    /**
     * The builder pairs the block entity constructor with the blocks allowed to hold it; only one
     * block is listed, so this type is valid for that block alone.
     */
    public static final RegistryObject<BlockEntityType<AssemblyTableBlockEntity>> ASSEMBLY_TABLE =
            BLOCK_ENTITIES.register("assembly_table",
                    () -> BlockEntityType.Builder.m_155273_(AssemblyTableBlockEntity::new,
                            new Block[]{ModBlocks.ASSEMBLY_TABLE.get()}).m_58966_(null));

    public static final RegistryObject<BlockEntityType<ChargingStationBlockEntity>> CHARGING_STATION =
            BLOCK_ENTITIES.register("charging_station",
                    () -> BlockEntityType.Builder.m_155273_(ChargingStationBlockEntity::new,
                            new Block[]{ModBlocks.CHARGING_STATION.get()}).m_58966_(null));

    public static final RegistryObject<BlockEntityType<LogisticsContainerBlockEntity>> LOGISTICS_CONTAINER =
            BLOCK_ENTITIES.register("logistics_container",
                    () -> BlockEntityType.Builder.m_155273_(LogisticsContainerBlockEntity::new,
                            new Block[]{ModBlocks.LOGISTICS_CONTAINER.get()}).m_58966_(null));

    /**
     * Holds the block entity for ModBlocks.SMITHING_FORGE; no type here is tied to
     * WEAPON_WORKBENCH, FIBER_PLANT or SILICON_PEARL.
     */
    public static final RegistryObject<BlockEntityType<SmithingForgeBlockEntity>> SMITHING_FORGE =
            BLOCK_ENTITIES.register("smithing_forge",
                    () -> BlockEntityType.Builder.m_155273_(SmithingForgeBlockEntity::new,
                            new Block[]{ModBlocks.SMITHING_FORGE.get()}).m_58966_(null));

    private ModBlockEntities() {}
}
