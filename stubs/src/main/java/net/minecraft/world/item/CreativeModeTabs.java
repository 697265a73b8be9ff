// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;

public class CreativeModeTabs {
    // SPAWN_EGGS (the vanilla tab the mod's tab follows)
    public static final ResourceLocation f_256797_ = new ResourceLocation("minecraft", "spawn_eggs");
}
