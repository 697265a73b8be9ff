package com.brilalor.registry;

import com.brilalor.entity.DroneEntity;
import com.brilalor.entity.DroneProjectileEntity;
import com.brilalor.entity.LogisticsDroneEntity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Entity types of the mod.
 *
 * <p>Three entities live here:
 * <ul>
 *   <li>{@link #DRONE} — the drone.</li>
 *   <li>{@link #LOGISTICS_DRONE} — the logistics drone.</li>
 *   <li>{@link #DRONE_PROJECTILE} — a projectile.</li>
 * </ul>
 *
 * <p>All three are placed in {@link MobCategory#MISC} and share the same client tracking range.
 */
public class ModEntities {
    /**
     * Everything below uses the "brilalor" namespace. This register must be attached to the mod
     * event bus, or none of these entity types exist.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "brilalor");

    // Client tracking range, in chunks.
    private static final int TRACKING_RANGE_CHUNKS = 34;

    /**
     * The string given to the builder is the full id, "brilalor" + ":" + "drone" =
     * "brilalor:drone", built to match the name passed to register.
     */
    public static final RegistryObject<EntityType<DroneEntity>> DRONE = ENTITY_TYPES.register("drone",
                    () -> EntityType.Builder.<DroneEntity>m_20704_(DroneEntity::new, MobCategory.MISC)
                            .m_20699_(0.9f, 0.9f)
                            .m_20702_(TRACKING_RANGE_CHUNKS)
                    .m_20717_(1)
                    .m_20712_(new ResourceLocation("brilalor", "drone").toString()));

    /**
     * Shares TRACKING_RANGE_CHUNKS with the other two types, so changing that constant changes all
     * three.
     */
    public static final RegistryObject<EntityType<LogisticsDroneEntity>> LOGISTICS_DRONE = ENTITY_TYPES.register("logistics_drone",
            () -> EntityType.Builder.<LogisticsDroneEntity>m_20704_(LogisticsDroneEntity::new, MobCategory.MISC)
                    .m_20699_(0.9f, 0.9f)
                    .m_20702_(TRACKING_RANGE_CHUNKS)
                    .m_20717_(1)
                    .m_20712_(new ResourceLocation("brilalor", "logistics_drone").toString()));

    /**
     * Same chain as the drones, but the first float pair is 0.25 instead of 0.9.
     */
    public static final RegistryObject<EntityType<DroneProjectileEntity>> DRONE_PROJECTILE = ENTITY_TYPES.register("drone_projectile",
            () -> EntityType.Builder.<DroneProjectileEntity>m_20704_(DroneProjectileEntity::new, MobCategory.MISC)
                    .m_20699_(0.25f, 0.25f)
                    .m_20702_(TRACKING_RANGE_CHUNKS)
                    .m_20717_(1)
                    .m_20712_(new ResourceLocation("brilalor", "drone_projectile").toString()));

    private ModEntities() {
        // Static-only registry container; no instances.
    }
}
