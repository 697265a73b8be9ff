// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraft.world.level.block.state.properties;

public class BlockStateProperties {
    // WATERLOGGED
    public static final BooleanProperty f_61362_ = BooleanProperty.m_61465_("waterlogged");
}
