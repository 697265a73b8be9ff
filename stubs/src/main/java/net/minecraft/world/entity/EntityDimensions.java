// Stand-in for the host (Minecraft/Forge/GeckoLib/JEI): not the real class, only what the mod calls.
package net.minecraft.world.entity;

/** Width and height of an entity's box. */
public class EntityDimensions {
    public final float f_20377_; // width
    public final float f_20378_; // height

    public EntityDimensions(float width, float height) {
        this.f_20377_ = width;
        this.f_20378_ = height;
    }

    /** Host: plain factory. */
    public static EntityDimensions scalable(float width, float height) { return new EntityDimensions(width, height); }
}
