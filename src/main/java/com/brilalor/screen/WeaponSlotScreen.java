/*
 * Draws the weapon-slot menu as flat fills with no texture: a grey 176×156 panel, a 3-pixel gold
 * border, and a framed square under each menu slot at that slot's coordinates. It adds a title
 * label and a back button to the hub's STATUS tab.
 */
package com.brilalor.screen;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

public class WeaponSlotScreen extends AbstractContainerScreen<WeaponSlotMenu>
{
    private static final int PANEL_BG = 0xFFC6C6C6;
    private static final int SLOT_BG = 0xFF8B8B8B;
    private static final int SLOT_INSET = 0xFF373737;
    private static final int ACCENT = 0xFFC9A23C;
    private static final int TEXT_GRAY = 0x707070;

    public WeaponSlotScreen(WeaponSlotMenu menu, Inventory playerInventory, Component title)
    {
        super(menu, playerInventory, title);
        // A height of 156 lets the hotbar row, which starts at y 118, end at 136, above the bottom
        // border.
        this.f_97726_ = 176;
        this.f_97727_ = 156;
        this.f_97731_ = 48;
    }

    @Override
    protected void m_7856_()
    {
        super.m_7856_();
        // The button sits 5 pixels inside the panel's top-left corner. It is added only when
        // backButton returns one.
        Button back = DroneHubScreen.backButton(this.f_97735_ + 5, this.f_97736_ + 5,
                DroneHubScreen.Tab.STATUS);
        if (back != null)
        {
            this.m_142416_(back);
        }
    }

    @Override
    protected void m_7286_(GuiGraphics gfx, float partialTick, int mouseX, int mouseY)
    {
        // Reset to opaque white so earlier colour state does not tint the fills.
        RenderSystem.setShaderColor(1F, 1F, 1F, 1F);
        gfx.m_280509_(this.f_97735_, this.f_97736_,
                this.f_97735_ + this.f_97726_, this.f_97736_ + this.f_97727_, PANEL_BG);
        // These ACCENT strips are drawn after the background, so they cover a 3-pixel band along
        // each edge.
        gfx.m_280509_(this.f_97735_, this.f_97736_,
                this.f_97735_ + this.f_97726_, this.f_97736_ + 3, ACCENT);
        gfx.m_280509_(this.f_97735_, this.f_97736_,
                this.f_97735_ + 3, this.f_97736_ + this.f_97727_, ACCENT);
        gfx.m_280509_(this.f_97735_ + this.f_97726_ - 3, this.f_97736_,
                this.f_97735_ + this.f_97726_, this.f_97736_ + this.f_97727_, ACCENT);
        gfx.m_280509_(this.f_97735_, this.f_97736_ + this.f_97727_ - 3,
                this.f_97735_ + this.f_97726_, this.f_97736_ + this.f_97727_, ACCENT);

        for (Slot slot : this.f_97732_.f_38839_)
        {
            // Each frame starts one pixel up and left of its slot: an 18×18 SLOT_BG square with a
            // 16×16 SLOT_INSET square inside. For example, the weapon slot at (79, 24) spans (78,
            // 23) to (96, 41).
            int x = this.f_97735_ + slot.f_40220_ - 1;
            int y = this.f_97736_ + slot.f_40221_ - 1;
            gfx.m_280509_(x, y, x + 18, y + 18, SLOT_BG);
            gfx.m_280509_(x + 1, y + 1, x + 17, y + 17, SLOT_INSET);
        }
    }

    @Override
    protected void m_280003_(GuiGraphics gfx, int mouseX, int mouseY)
    {
        super.m_280003_(gfx, mouseX, mouseY);
        gfx.m_280614_(this.f_96547_, Component.m_237115_("brilalor.hub.weapon"), 8, 12, TEXT_GRAY, false);
    }

    @Override
    public void m_88315_(GuiGraphics gfx, int mouseX, int mouseY, float partialTick)
    {
        super.m_88315_(gfx, mouseX, mouseY, partialTick);
        // m_280072_ runs after super, so whatever it draws lands on top.
        this.m_280072_(gfx, mouseX, mouseY);
    }
}
