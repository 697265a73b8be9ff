/*
 * Shows a centered settings panel whose right column holds one button per category and a done
 * button that closes the screen. The drone and weapon buttons open their screens with this screen
 * passed along. The layout is worked out from the screen size both when the buttons are added and
 * on every frame, so both places must keep the same offsets. Each frame, the mouse position is
 * tested against the category button rectangles to choose which description to draw on the left.
 * When no button is hovered, a prompt and a note are shown instead.
 */
package com.brilalor.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Settings hub: one button per settings category, opening the drone settings or the weapon
 * settings screen, with the hovered category's description shown beside the buttons.
 */
public class SettingsHubScreen extends Screen {

    /**
     * Panel size in pixels; the panel is centered, so its top-left corner sits half these sizes
     * back from the screen center.
     */
    private static final int PANEL_W = 300;
    private static final int PANEL_H = 160;
    /**
     * Width of the category buttons, which sit against the panel's right edge with a 10 pixel
     * margin; on a 400 wide screen px is 50 and bx is 216.
     */
    private static final int CAT_W = 124;

    /** [title key, description key] per category button, top to bottom. */
    private static final String[][] CATEGORIES = {
            {"brilalor.ui.drone_settings", "brilalor.ui.drone_settings_desc"},
            {"brilalor.ui.weapon_settings", "brilalor.ui.weapon_settings_desc"}
    };

    /**
     * Index into CATEGORIES of the button under the mouse, or -1; reset and worked out again on
     * every render.
     */
    private int hovered = -1;

    public SettingsHubScreen() {
        super(Component.m_237115_("brilalor.ui.settings"));
    }

    @Override
    protected void m_7856_() {
        int px = this.f_96543_ / 2 - PANEL_W / 2;
        int py = this.f_96544_ / 2 - PANEL_H / 2;
        int bx = px + PANEL_W - CAT_W - 10;
        // Category buttons are spaced 24 pixels apart from py + 32, the same rows the hover test
        // in render assumes.
        this.m_142416_(Button.m_253074_(Component.m_237115_(CATEGORIES[0][0]), b ->
                        this.f_96541_.m_91152_(new SettingsScreen(this)))
                .m_252987_(bx, py + 32, CAT_W, 20).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237115_(CATEGORIES[1][0]), b ->
                        this.f_96541_.m_91152_(new WeaponSettingsScreen(this)))
                .m_252987_(bx, py + 56, CAT_W, 20).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237115_("brilalor.ui.done"), b -> m_7379_())
                .m_252987_(this.f_96543_ / 2 - 50, py + PANEL_H - 28, 100, 20).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics gfx, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(gfx);
        int px = this.f_96543_ / 2 - PANEL_W / 2;
        int py = this.f_96544_ / 2 - PANEL_H / 2;
        int bx = px + PANEL_W - CAT_W - 10;

        gfx.m_280509_(px - 1, py - 1, px + PANEL_W + 1, py + PANEL_H + 1, 0xFF6A6A6A);
        gfx.m_280509_(px, py, px + PANEL_W, py + PANEL_H, 0xE0101014);
        gfx.m_280509_(px, py, px + PANEL_W, py + 22, 0xF01C1F26);
        gfx.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, py + 7, 0xFFFFFF);

        // Divider between the category buttons and the description panel.
        gfx.m_280509_(bx - 8, py + 28, bx - 7, py + PANEL_H - 34, 0xFF3A3D45);

        hovered = -1;
        for (int i = 0; i < CATEGORIES.length; i++) {
            // These rows must match the button positions set when the buttons were added, so a new
            // category needs both a button and an entry in CATEGORIES at the matching index.
            int by = py + 32 + i * 24;
            if (mouseX >= bx && mouseX < bx + CAT_W && mouseY >= by && mouseY < by + 20) {
                hovered = i;
            }
        }
        int tx = px + 12;
        int ty = py + 34;
        if (hovered < 0) {
            gfx.m_280614_(this.f_96547_, Component.m_237115_("brilalor.ui.pick_category"), tx, ty, 0xFFFFFFFF, false);
            // The text wraps to the gap left of the divider: with bx at 216 and tx at 62, that is
            // 138 pixels.
            gfx.m_280554_(this.f_96547_, Component.m_237115_("brilalor.ui.settings_note"), tx, ty + 14, bx - tx - 16, 0xFF9A9A9A);
        } else {
            gfx.m_280614_(this.f_96547_, Component.m_237115_(CATEGORIES[hovered][0]), tx, ty, 0xFF00ACAC, false);
            gfx.m_280554_(this.f_96547_, Component.m_237115_(CATEGORIES[hovered][1]), tx, ty + 14, bx - tx - 16, 0xFFBDBDBD);
        }
        // Called last so the buttons are drawn on top of the panel.
        super.m_88315_(gfx, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
