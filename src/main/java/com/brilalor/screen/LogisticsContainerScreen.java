package com.brilalor.screen;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

/**
 * Client-side GUI for the Logistics Container: the 3x3 grid over the player inventory, drawn
 * without a texture in the same grey panel and slot cells as the bag screen.
 */
public class LogisticsContainerScreen extends AbstractContainerScreen<LogisticsContainerMenu> {

    private static final int PANEL_BG = 0xFFC6C6C6;
    private static final int PANEL_EDGE = 0xFF555555;
    private static final int SLOT_BG = 0xFF8B8B8B;
    private static final int SLOT_INSET = 0xFF373737;

    public LogisticsContainerScreen(LogisticsContainerMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // The menu lays the grid out at y 17-71 and the player inventory from y 84, the usual
        // 176x166 container size.
        this.f_97726_ = 176;
        this.f_97727_ = 166;
        // 94 px from the bottom puts the label at y 72, just above the first inventory row.
        this.f_97731_ = this.f_97727_ - 94;
    }

    @Override
    protected void m_7286_(GuiGraphics gfx, float partialTick, int mouseX, int mouseY) {
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);

        // Grey panel with a 1 px dark frame, then an 18 px cell behind every slot, starting 1 px
        // up-left of the slot's 16 px icon.
        gfx.m_280509_(this.f_97735_, this.f_97736_, this.f_97735_ + this.f_97726_, this.f_97736_ + this.f_97727_, PANEL_EDGE);
        gfx.m_280509_(this.f_97735_ + 1, this.f_97736_ + 1, this.f_97735_ + this.f_97726_ - 1, this.f_97736_ + this.f_97727_ - 1, PANEL_BG);
        for (Slot slot : this.f_97732_.f_38839_) {
            int x = this.f_97735_ + slot.f_40220_ - 1;
            int y = this.f_97736_ + slot.f_40221_ - 1;
            gfx.m_280509_(x, y, x + 18, y + 18, SLOT_BG);
            gfx.m_280509_(x + 1, y + 1, x + 17, y + 17, SLOT_INSET);
        }
    }

    @Override
    public void m_88315_(GuiGraphics gfx, int mouseX, int mouseY, float partialTick) {
        super.m_88315_(gfx, mouseX, mouseY, partialTick);
        m_280072_(gfx, mouseX, mouseY);
    }
}
