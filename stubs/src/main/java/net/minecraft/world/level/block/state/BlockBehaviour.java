// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;

import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;

/** Base of Block: holds the block's properties. */
public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) { this.properties = properties; }

    // host: the properties the block was built from
    public Properties properties() { return properties; }

    public static class Properties {
        /**
         * Stays null unless m_284180_ is called, unlike the host, whose properties default to the
         * empty map colour.
         */
        public MapColor mapColor;
        public float destroyTime;
        public float explosionResistance;
        public SoundType soundType = SoundType.f_56742_;
        public boolean canOcclude = true;
        public boolean hasCollision = true;
        public ToIntFunction<BlockState> lightEmission = s -> 0;

        private Properties() {}

        // of()
        public static Properties m_284310_() { return new Properties(); }

        // copy(BlockBehaviour)
        public static Properties m_60926_(BlockBehaviour from) {
            Properties src = from.properties, p = new Properties();
            p.mapColor = src.mapColor;
            p.destroyTime = src.destroyTime;
            p.explosionResistance = src.explosionResistance;
            p.soundType = src.soundType;
            p.canOcclude = src.canOcclude;
            p.hasCollision = src.hasCollision;
            p.lightEmission = src.lightEmission;
            return p;
        }

        // mapColor
        public Properties m_284180_(MapColor color) { this.mapColor = color; return this; }

        // strength(both)
        public Properties m_60978_(float strength) { return m_60913_(strength, strength); }

        // strength(destroyTime, explosionResistance)
        public Properties m_60913_(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            this.explosionResistance = Math.max(0.0F, explosionResistance);
            return this;
        }

        // sound
        public Properties m_60918_(SoundType sound) { this.soundType = sound; return this; }

        // noOcclusion
        public Properties m_60955_() { this.canOcclude = false; return this; }

        // noCollission (also no occlusion)
        public Properties m_60910_() { this.hasCollision = false; this.canOcclude = false; return this; }

        // lightLevel
        public Properties m_60953_(ToIntFunction<BlockState> light) { this.lightEmission = light; return this; }
    }
}
