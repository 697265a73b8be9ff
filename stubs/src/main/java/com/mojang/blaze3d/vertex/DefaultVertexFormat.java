// Stand-in for the host (Minecraft/Forge/GeckoLib/JEI): not the real class, only what the mod calls.
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
    // NEW_ENTITY: the format entity render types use
    public static final VertexFormat f_85812_ = new VertexFormat("NEW_ENTITY");
    // POSITION_COLOR_NORMAL: the format of line render types
    public static final VertexFormat f_166851_ = new VertexFormat("POSITION_COLOR_NORMAL");
    // POSITION_COLOR
    public static final VertexFormat f_85815_ = new VertexFormat("POSITION_COLOR");
}
