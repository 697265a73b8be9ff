// Stand-in for the host (Minecraft/Forge/GeckoLib/JEI): not the real class, only what the mod calls.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    /** Host: the player type (players are built by host constructors, not by create). */
    public static final EntityType<net.minecraft.world.entity.player.Player> PLAYER = new EntityType<>(null, MobCategory.MISC, new EntityDimensions(0.6f, 1.8f), "minecraft:player");
    /** Host: the item entity type. */
    public static final EntityType<net.minecraft.world.entity.item.ItemEntity> ITEM = new EntityType<>(null, MobCategory.MISC, new EntityDimensions(0.25f, 0.25f), "minecraft:item");

    private final EntityFactory<T> factory;
    private final EntityDimensions dimensions;
    private final String id;

    public EntityType(EntityFactory<T> factory, MobCategory category, EntityDimensions dimensions, String id) {
        this.factory = factory;
        this.dimensions = dimensions;
        this.id = id;
    }

    /** create: a new entity of this type in the level (not yet added to it). */
    public T m_20615_(Level level) { return factory == null ? null : factory.m_20721_(this, level); }
    public EntityDimensions m_20680_() { return dimensions; }       // getDimensions
    /** getDescriptionId: "entity.<namespace>.<path>". */
    public String m_20675_() { return "entity." + id.replace(':', '.'); }
    /** Host: the id string given to build ("brilalor:drone"). */
    public String getId() { return id; }

    @Override
    public String toString() { return id; }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T m_20721_(EntityType<T> type, Level level); // create
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private EntityDimensions dimensions = new EntityDimensions(0.6f, 1.8f);

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory, category); } // of
        public Builder<T> m_20699_(float width, float height) { this.dimensions = new EntityDimensions(width, height); return this; } // sized
        public Builder<T> m_20702_(int chunks) { return this; }    // clientTrackingRange
        public Builder<T> m_20717_(int ticks) { return this; }     // updateInterval
        public EntityType<T> m_20712_(String id) { return new EntityType<>(factory, category, dimensions, id); } // build
    }
}
