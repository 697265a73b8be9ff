// Stand-in for the host (Minecraft/Forge): not the real class, only what the mod calls.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;

/** Client actions sent to the server; in one JVM they act on the server player at once. */
public class MultiPlayerGameMode {
    private final Minecraft minecraft;

    public MultiPlayerGameMode(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** handleInventoryButtonClick: the server menu with that id gets clickMenuButton. */
    public void m_105208_(int containerId, int buttonId) {
        ServerPlayer sp = minecraft.f_91074_.serverPlayer();
        AbstractContainerMenu menu = sp.f_36096_;
        if (menu != null && menu.f_38840_ == containerId) {
            menu.m_6366_(sp, buttonId);
        }
    }
}
