package com.brilalor.registry;

import com.brilalor.worldgen.PearlGridPlacement;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.placement.PlacementModifierType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/** Placement modifier types registered by the mod. */
public class ModPlacements {
    /**
     * Keyed by the vanilla registry key; every entry lands in the "brilalor" namespace.
     */
    public static final DeferredRegister<PlacementModifierType<?>> PLACEMENT_MODIFIERS =
            DeferredRegister.create(Registries.f_256843_, "brilalor");

    /**
     * The outer supplier defers creation; the inner lambda is the modifier type, whose only job is
     * returning PearlGridPlacement's codec.
     */
    public static final RegistryObject<PlacementModifierType<PearlGridPlacement>> PEARL_GRID =
            PLACEMENT_MODIFIERS.register("pearl_grid", () -> () -> PearlGridPlacement.CODEC);

    private ModPlacements() { }
}
