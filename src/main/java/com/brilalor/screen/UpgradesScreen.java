/*
 * Renders the upgrade menu with flat colored rectangles: a gray panel with a 3-pixel accent
 * border, then an 18-pixel frame with a darker inset behind every slot the menu declares. A
 * placeholder line sits between the upgrade row and the player inventory. A back button to the hub
 * tab is added when DroneHubScreen provides one.
 */
package com.brilalor.screen;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

/**
 * Upgrade Cards tab of the Drone Hub — 5 upgrade slots above the player
 * inventory, drawn with plain fills, plus a back button to the hub.
 */
public class UpgradesScreen extends AbstractContainerScreen<UpgradesMenu> {
    private static final int PANEL_BG = 0xFFC6C6C6;
    private static final int SLOT_BG = 0xFF8B8B8B;
    private static final int SLOT_INSET = 0xFF373737;
    private static final int ACCENT = 0xFFC9A23C;
    private static final int TEXT_GRAY = 0x707070;

    public UpgradesScreen(UpgradesMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // 176 by 156 fits the menu's slots; the hotbar row at y 118 ends at 134.
        this.f_97726_ = 176;
        this.f_97727_ = 156;
        this.f_97731_ = 62;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        Button back = DroneHubScreen.backButton(f_97735_ + 5, f_97736_ + 5, DroneHubScreen.Tab.UPGRADES);
        // backButton may return null, in which case no back button is shown.
        if (back != null) this.m_142416_(back);
    }

    @Override
    protected void m_7286_(GuiGraphics gfx, float partialTick, int mouseX, int mouseY) {
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);

        gfx.m_280509_(f_97735_, f_97736_, f_97735_ + f_97726_, f_97736_ + f_97727_, PANEL_BG);
        // Four strips along the top, left, right and bottom edges, each 3 pixels thick.
        gfx.m_280509_(f_97735_, f_97736_, f_97735_ + f_97726_, f_97736_ + 3, ACCENT);
        gfx.m_280509_(f_97735_, f_97736_, f_97735_ + 3, f_97736_ + f_97727_, ACCENT);
        gfx.m_280509_(f_97735_ + f_97726_ - 3, f_97736_, f_97735_ + f_97726_, f_97736_ + f_97727_, ACCENT);
        gfx.m_280509_(f_97735_, f_97736_ + f_97727_ - 3, f_97735_ + f_97726_, f_97736_ + f_97727_, ACCENT);

        // Covers all 41 menu slots, player inventory included, so moving a slot in UpgradesMenu
        // moves its frame too.
        for (Slot slot : this.f_97732_.f_38839_) {
            // Slot coordinates are relative to the panel and mark the 16-pixel item area. The
            // frame therefore starts one pixel up and left, and the inset covers exactly that
            // area.
            int x = f_97735_ + slot.f_40220_ - 1;
            int y = f_97736_ + slot.f_40221_ - 1;
            gfx.m_280509_(x, y, x + 18, y + 18, SLOT_BG);
            gfx.m_280509_(x + 1, y + 1, x + 17, y + 17, SLOT_INSET);
        }
    }

    @Override
    protected void m_280003_(GuiGraphics gfx, int mouseX, int mouseY) {
        super.m_280003_(gfx, mouseX, mouseY);
        // Coordinates here are panel-relative. y 44 falls between the upgrade row, which ends at
        // 40, and the first inventory row at 60.
        gfx.m_280056_(f_96547_, "Upgrade Cards coming soon", 8, 44, TEXT_GRAY, false);
    }

    @Override
    public void m_88315_(GuiGraphics gfx, int mouseX, int mouseY, float partialTick) {
        super.m_88315_(gfx, mouseX, mouseY, partialTick);
        m_280072_(gfx, mouseX, mouseY);
    }
}
