// Stand-in for the host (Minecraft/Forge/GeckoLib/JEI): not the real class, only what the mod calls.
package net.minecraft.world.entity.player;

/** A player's game-mode abilities. */
public class Abilities {
    public boolean f_35937_;          // instabuild (creative)
}
