/*
 * Shows a dark panel with a title bar, four toggle buttons backed by DroneClientConfig getters and
 * setters, and a Done button. Each toggle starts at the current stored value and writes its change
 * back as soon as it is cycled. Start mode and obstacle warning are also sent to the server
 * through SettingsKeyHandler.pushToServer, because those are the values carried in
 * PlayerSettingsPacket. Range border and block tips stay on the client. Closing returns to the
 * parent screen.
 */
package com.brilalor.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Basic settings menu, opened with the configurable key (default N): a dark panel with a title bar.
 * Every setting is a per-player client setting that applies to you only.
 */
public class SettingsScreen extends Screen {

    /**
     * Panel size in GUI pixels, centred on screen. The 178-pixel height encloses everything: the
     * Done button ends at panel top + 158.
     */
    private static final int PANEL_W = 240;
    private static final int PANEL_H = 178;
    private static final int BUTTON_W = 210;
    /** Screen shown again on close; null (opened with the key) closes to the game. */
    private final Screen parent;

    /**
     * With a null parent, closing sets the screen to null, which returns to the game.
     */
    public SettingsScreen() {
        this(null);
    }

    public SettingsScreen(Screen parent) {
        super(Component.m_237113_("Drone Settings"));
        this.parent = parent;
    }

    @Override
    protected void m_7856_() {
        // Buttons are centred horizontally. The first row starts 30 pixels below the panel top,
        // which clears the 22-pixel title bar.
        int x = this.f_96543_ / 2 - BUTTON_W / 2;
        int y = this.f_96544_ / 2 - PANEL_H / 2 + 30;

        // Cycles through true then false, starting at the saved value.
        this.m_142416_(CycleButton.m_168894_(pro -> Component.m_237113_(pro ? "FPV-Pro" : "Normal"))
                .m_168961_(new Boolean[]{true, false})
                .m_168948_(DroneClientConfig.startInProMode())
                .m_232498_(v -> Tooltip.m_257550_(Component.m_237113_(
                        "The flight mode a drone switches to when you start flying it.")))
                .m_168936_(x, y, BUTTON_W, 20, Component.m_237113_("Start Flight Mode"),
                        (button, value) -> {
                            DroneClientConfig.setStartInProMode(value);
                            // Sent to the server right away, because the start mode is one of the
                            // values in PlayerSettingsPacket.
                            SettingsKeyHandler.pushToServer();
                        }));

        // Client-only setting: changing it sends nothing to the server.
        this.m_142416_(CycleButton.m_168894_(show -> Component.m_237113_(show ? "Visible" : "Hidden"))
                .m_168961_(new Boolean[]{true, false})
                .m_168948_(DroneClientConfig.showRangeBorder())
                .m_232498_(v -> Tooltip.m_257550_(Component.m_237113_(
                        "While flying, show the edge of your antenna range (depends on render distance).")))
                .m_168936_(x, y + 24, BUTTON_W, 20, Component.m_237113_("Range Border"),
                        (button, value) -> DroneClientConfig.setShowRangeBorder(value)));

        this.m_142416_(CycleButton.m_168916_(DroneClientConfig.showObstacleWarning())
                .m_232498_(v -> Tooltip.m_257550_(Component.m_237113_(
                        "OBSTACLE WARNING in the HUD and the automatic brake in front of obstacles. Off = both off.")))
                .m_168936_(x, y + 48, BUTTON_W, 20, Component.m_237113_("Obstacle Warning"),
                        (button, value) -> {
                            DroneClientConfig.setShowObstacleWarning(value);
                            // The obstacle warning also travels to the server, as it controls the
                            // brake as well as the HUD.
                            SettingsKeyHandler.pushToServer();
                        }));

        this.m_142416_(CycleButton.m_168916_(DroneClientConfig.showBlockTips())
                .m_232498_(v -> Tooltip.m_257550_(Component.m_237113_(
                        "Shows the name and look of the block you are looking at, top of the screen.")))
                .m_168936_(x, y + 72, BUTTON_W, 20, Component.m_237113_("Block Tips"),
                        (button, value) -> DroneClientConfig.setShowBlockTips(value)));

        // Rows sit at y, y+24, y+48 and y+72 (20-pixel buttons with 4-pixel gaps); Done follows
        // after a larger gap.
        this.m_142416_(Button.m_253074_(Component.m_237113_("Done"), b -> this.m_7379_())
                .m_252987_(this.f_96543_ / 2 - 50, y + 108, 100, 20)
                .m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics gfx, int mouseX, int mouseY, float partialTick) {
        // Draw order matters: background, one-pixel grey border, panel body, then title bar and
        // title. super draws last so the widgets appear on top of the panel.
        this.m_280273_(gfx);
        int px = this.f_96543_ / 2 - PANEL_W / 2;
        int py = this.f_96544_ / 2 - PANEL_H / 2;
        gfx.m_280509_(px - 1, py - 1, px + PANEL_W + 1, py + PANEL_H + 1, 0xFF6A6A6A);
        gfx.m_280509_(px, py, px + PANEL_W, py + PANEL_H, 0xE0101014);
        gfx.m_280509_(px, py, px + PANEL_W, py + 22, 0xF01C1F26);
        gfx.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, py + 7, 0xFFFFFF);
        super.m_88315_(gfx, mouseX, mouseY, partialTick);
    }

    @Override
    public void m_7379_() {
        // Reopens the screen this one was opened from, or none.
        this.f_96541_.m_91152_(parent);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
