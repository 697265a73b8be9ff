/*
 * Client screen for the assembly table menu. It draws the table background with a preset sidebar
 * to its right, sends the Assemble button to the server as a menu-button click, and lets the
 * player pick a preset whose item hints are drawn faintly in empty slots. Preset selection is
 * screen-local and never sent. The icon geometry is computed the same way in the drawing, click
 * and tooltip code, so all three must change together.
 */
package com.brilalor.screen;

import com.brilalor.client.DronePreset;
import com.brilalor.client.DronePresets;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** The assembly table screen: component grid + drone slot + assemble button + preset sidebar. */
public class AssemblyTableScreen extends AbstractContainerScreen<AssemblyTableMenu> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("brilalor", "textures/gui/assembly_table.png");
    private static final int BG_WIDTH = 176;
    private static final int SIDEBAR_WIDTH = 30;
    private static final int ICON_SIZE = 16;
    /**
     * With 16-pixel icons and 3-pixel borders each box is 22 pixels tall, which leaves a 2-pixel
     * gap, so hover and click boxes never overlap.
     */
    private static final int ICON_SPACING = 24;
    private static final int SIDEBAR_TOP = 20;

    /** The preset whose hint silhouette is shown, or null for none. */
    private DronePreset selectedPreset;

    public AssemblyTableScreen(AssemblyTableMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // wider than the vanilla 176 to leave room for the preset sidebar
        this.f_97726_ = BG_WIDTH + SIDEBAR_WIDTH;
        // taller than the vanilla 166 to fit the 4-row component grid
        this.f_97727_ = 196;
        this.f_97731_ = 102;
    }

    /**
     * super sets the screen origin used for the button's position, so the button must be added
     * after it. At offset x=108 the button clears the grid, which ends at 8 + 5*18 = 98. A click
     * sends the menu's id and ASSEMBLE_BUTTON_ID to the server menu's button handler.
     */
    @Override
    protected void m_7856_() {
        super.m_7856_();
        this.m_142416_(Button.m_253074_(Component.m_237113_("Assemble"),
                        button -> Minecraft.m_91087_().f_91072_.m_105208_(
                                this.f_97732_.f_38840_, AssemblyTableMenu.ASSEMBLE_BUTTON_ID))
                .m_252987_(this.f_97735_ + 108, this.f_97736_ + 18, 60, 16).m_253136_());
    }

    @Override
    protected void m_7286_(GuiGraphics gfx, float partialTick, int mouseX, int mouseY) {
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        // The texture supplies only the 176-pixel table part; the sidebar is filled in below
        // rather than read from the texture.
        gfx.m_280163_(TEXTURE, this.f_97735_, this.f_97736_, 0.0F, 0.0F,
                BG_WIDTH, this.f_97727_, 256, 256);

        // preset sidebar
        int sidebarX = this.f_97735_ + BG_WIDTH;
        // A translucent black sidebar fill, then a 1-pixel opaque line along its left edge.
        gfx.m_280509_(sidebarX, this.f_97736_, sidebarX + SIDEBAR_WIDTH,
                this.f_97736_ + this.f_97727_, 0xB0000000);
        gfx.m_280509_(sidebarX, this.f_97736_, sidebarX + 1,
                this.f_97736_ + this.f_97727_, 0xFF000000);

        List<DronePreset> presets = DronePresets.ALL;
        for (int i = 0; i < presets.size(); i++) {
            DronePreset preset = presets.get(i);
            // (30 - 16) / 2 centres each icon 7 pixels into the sidebar. For example, the third
            // preset (i=2) is drawn at top + 68.
            int x = sidebarX + (SIDEBAR_WIDTH - ICON_SIZE) / 2;
            int y = this.f_97736_ + SIDEBAR_TOP + i * ICON_SPACING;
            gfx.m_280509_(x - 3, y - 3, x + ICON_SIZE + 3, y + ICON_SIZE + 3,
                    preset == this.selectedPreset ? 0xFF55FF55 : 0xFF3A3A3A);
            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
            gfx.m_280480_(new ItemStack(preset.icon()), x, y);
        }

        // faint hints: empty grid slots that the selected preset wants filled
        if (this.selectedPreset != null) {
            // Keys are menu slot indices, so 0-17 point at component slots; an index outside the
            // slot list makes get throw.
            for (Map.Entry<Integer, Item> entry : this.selectedPreset.slotHints().entrySet()) {
                Slot slot = this.f_97732_.f_38839_.get(entry.getKey());
                // A filled slot shows its real item, so no hint is drawn there.
                if (slot.m_6657_()) {
                    continue;
                }
                // 40% alpha draws the hint faintly; the colour is reset right after so later
                // drawing is opaque.
                RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 0.4F);
                gfx.m_280480_(new ItemStack(entry.getValue()),
                        this.f_97735_ + slot.f_40220_, this.f_97736_ + slot.f_40221_);
                RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
            }
        }
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // toggle preset selection on sidebar icon click
        List<DronePreset> presets = DronePresets.ALL;
        int sidebarX = this.f_97735_ + BG_WIDTH;
        for (int i = 0; i < presets.size(); i++) {
            int x = sidebarX + (SIDEBAR_WIDTH - ICON_SIZE) / 2;
            int y = this.f_97736_ + SIDEBAR_TOP + i * ICON_SPACING;
            // The hit box includes the 3-pixel border. For example, icon 0 responds from top + 17
            // up to, but not including, top + 39.
            if (mouseX >= x - 3 && mouseX < x + ICON_SIZE + 3
                    && mouseY >= y - 3 && mouseY < y + ICON_SIZE + 3) {
                DronePreset clicked = presets.get(i);
                // Clicking the selected preset clears it; a hit returns true, so the superclass
                // never sees the click.
                this.selectedPreset = this.selectedPreset == clicked ? null : clicked;
                return true;
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public void m_88315_(GuiGraphics gfx, int mouseX, int mouseY, float partialTick) {
        // Preset tooltips are drawn after super so they appear above the screen contents, then the
        // hovered slot's tooltip is drawn last.
        super.m_88315_(gfx, mouseX, mouseY, partialTick);
        // tooltip for hovered preset icon
        List<DronePreset> presets = DronePresets.ALL;
        int sidebarX = this.f_97735_ + BG_WIDTH;
        for (int i = 0; i < presets.size(); i++) {
            int x = sidebarX + (SIDEBAR_WIDTH - ICON_SIZE) / 2;
            int y = this.f_97736_ + SIDEBAR_TOP + i * ICON_SPACING;
            if (mouseX >= x - 3 && mouseX < x + ICON_SIZE + 3
                    && mouseY >= y - 3 && mouseY < y + ICON_SIZE + 3) {
                gfx.m_280557_(this.f_96547_, Component.m_237113_(presets.get(i).name()),
                        mouseX, mouseY);
            }
        }
        this.m_280072_(gfx, mouseX, mouseY);
    }
}
