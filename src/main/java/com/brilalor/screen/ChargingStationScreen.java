package com.brilalor.screen;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

/**
 * Client-side GUI for the Charging Station: a fuel slot and a battery slot,
 * with an energy bar and a fuel bar painted over the background texture via
 * {@link #m_7286_}.
 */
public class ChargingStationScreen extends AbstractContainerScreen<ChargingStationMenu> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("brilalor", "textures/gui/charging_station.png");

    // The two stacked bars: 158 px wide at x=9, at y=61 and y=75.
    private static final int BAR_X = 9;
    private static final int BAR_WIDTH = 158;

    public ChargingStationScreen(ChargingStationMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.f_97726_ = 176;
        this.f_97727_ = 166;
        this.f_97731_ = 92;
    }

    @Override
    protected void m_7286_(GuiGraphics gfx, float partialTick, int mouseX, int mouseY) {
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);

        // The texture is sampled as a 176×166 image drawn 1:1 at the panel origin.
        gfx.m_280163_(TEXTURE, this.f_97735_, this.f_97736_,
                0, 0, this.f_97726_, this.f_97727_, this.f_97726_, this.f_97727_);

        // Energy bar: stored energy as a percentage of capacity.
        int energyPct = this.f_97732_.getMaxEnergyStored() > 0
                ? (100 * this.f_97732_.getEnergyStored() / this.f_97732_.getMaxEnergyStored())
                : 0;
        // Fuel bar: remaining burn time as a percentage of the total.
        int burnTotal = this.f_97732_.getBurnTimeTotal();
        // No total burn time means no fuel, so the bar shows 0.
        int burnPct = burnTotal > 0
                ? (100 * this.f_97732_.getBurnTimeRemaining() / burnTotal) : 0;

        // Top bar: energy level. Bottom bar: fuel remaining.
        fillBar(gfx, this.f_97735_ + BAR_X, this.f_97736_ + 61, BAR_WIDTH, 8, energyPct, 0xFFE8C13C);
        fillBar(gfx, this.f_97735_ + BAR_X, this.f_97736_ + 75, BAR_WIDTH, 8, burnPct, 0xFFD65C1E);
    }

    private static void fillBar(GuiGraphics gfx, int x, int y, int width, int height, int percent, int color) {
        // Clamps out-of-range percentages. For example, 75% of 158 px is 118 px of fill.
        int filled = Math.max(0, Math.min(width, width * percent / 100));
        // Nothing is drawn for an empty bar.
        if (filled <= 0) return;
        gfx.m_280509_(x, y, x + filled, y + height, color);
    }

    @Override
    protected void m_280003_(GuiGraphics gfx, int mouseX, int mouseY) {
        super.m_280003_(gfx, mouseX, mouseY);
        // Label the two slots so it's obvious which is the energy source and
        // which takes the battery.
        gfx.m_280056_(this.f_96547_, "FUEL", 44, 22, 0xFFD65C1E, false);
        gfx.m_280056_(this.f_96547_, "BATTERY", 92, 22, 0xFF55DD77, false);
        // Energy readout above the bars, left-aligned.
        String energyText = this.f_97732_.getEnergyStored() + "/" + this.f_97732_.getMaxEnergyStored() + " FE";
        gfx.m_280056_(this.f_96547_, energyText, BAR_X, 51, 0xFFE8C13C, false);
        // Fuel remaining, flush-right with the bars; "no fuel" when nothing burns.
        int burnTotal = this.f_97732_.getBurnTimeTotal();
        // The percentage truncates toward zero; for example, 199 of 200 ticks shows 99%.
        String fuelText = burnTotal > 0
                ? (100 * this.f_97732_.getBurnTimeRemaining() / burnTotal) + "% fuel"
                : "no fuel";
        int fuelTextWidth = this.f_96547_.m_92895_(fuelText);
        // Right-aligned to the bars' end at x 167.
        gfx.m_280056_(this.f_96547_, fuelText, BAR_X + BAR_WIDTH - fuelTextWidth, 51, 0xFFD65C1E, false);
    }

    @Override
    public void m_88315_(GuiGraphics gfx, int mouseX, int mouseY, float partialTick) {
        super.m_88315_(gfx, mouseX, mouseY, partialTick);
        m_280072_(gfx, mouseX, mouseY);
    }
}
