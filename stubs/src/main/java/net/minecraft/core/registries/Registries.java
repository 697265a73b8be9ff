// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.levelgen.placement.PlacementModifierType;

/** Registry keys. */
public final class Registries {
    private Registries() {}

    // BLOCK
    public static final ResourceKey<Registry<Block>> f_256747_ = ResourceKey.registryKey("block");
    // ITEM
    public static final ResourceKey<Registry<Item>> f_256913_ = ResourceKey.registryKey("item");
    // ENTITY_TYPE
    public static final ResourceKey<Registry<EntityType<?>>> f_256939_ = ResourceKey.registryKey("entity_type");
    // CREATIVE_MODE_TAB
    public static final ResourceKey<Registry<CreativeModeTab>> f_279569_ = ResourceKey.registryKey("creative_mode_tab");
    // PLACEMENT_MODIFIER_TYPE
    public static final ResourceKey<Registry<PlacementModifierType<?>>> f_256843_ =
            ResourceKey.registryKey("worldgen/placement_modifier_type");

    // host: keys of the other stores ForgeRegistries names
    public static final ResourceKey<Registry<SoundEvent>> SOUND_EVENT = ResourceKey.registryKey("sound_event");
    public static final ResourceKey<Registry<ParticleType<?>>> PARTICLE_TYPE = ResourceKey.registryKey("particle_type");
    public static final ResourceKey<Registry<BlockEntityType<?>>> BLOCK_ENTITY_TYPE = ResourceKey.registryKey("block_entity_type");
    public static final ResourceKey<Registry<MenuType<?>>> MENU = ResourceKey.registryKey("menu");
}
