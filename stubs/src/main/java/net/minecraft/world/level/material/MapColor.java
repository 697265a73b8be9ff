// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor f_283906_ = new MapColor();
    public static final MapColor f_283832_ = new MapColor();
    public static final MapColor f_283750_ = new MapColor();
    public static final MapColor f_283811_ = new MapColor();
}
