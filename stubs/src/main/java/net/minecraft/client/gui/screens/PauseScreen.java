// Stand-in for the host (Minecraft/Forge): not the real class, only what the mod calls.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

/** The game menu opened by ESC in game. */
public class PauseScreen extends Screen {
    public PauseScreen(boolean showPauseMenu) {
        super(Component.m_237115_(showPauseMenu ? "menu.game" : "menu.paused"));
    }
}
