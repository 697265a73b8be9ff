// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

@FunctionalInterface
public interface MenuConstructor {
    // createMenu(containerId, inventory, player)
    AbstractContainerMenu m_7208_(int containerId, Inventory inventory, Player player);
}
