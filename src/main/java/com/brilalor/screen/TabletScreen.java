/*
 * Draws the tablet panel with a title and two fixed rows, one per drone index. All row text comes
 * from TabletMenu accessors. Each row's Start and Stop buttons send an id that the menu splits
 * back into drone index and action, so the id formula here must match TabletMenu#m_6366_. A drone
 * that reports invalid gets only a placeholder line. Valid rows show position, battery with a
 * blinking warning, job status and, while a job runs, an ETA.
 */
package com.brilalor.screen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * Logistics Tablet GUI — shows two drone rows with live status read from
 * {@link TabletMenu}'s synced ints, each with a Start/Stop button pair.
 * ETA is displayed as minutes and seconds remaining.
 */
public class TabletScreen extends AbstractContainerScreen<TabletMenu> {
    /**
     * Vertical spacing between rows. The first row starts 24 pixels below the panel top, so the
     * second starts at 94.
     */
    private static final int ROW_HEIGHT = 70;

    private static final int PANEL_BG = 0xE0101018;
    private static final int ROW_BG   = 0x80202030;

    public TabletScreen(TabletMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.f_97726_ = 220;
        this.f_97727_ = 170;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Buttons send ids handled by TabletMenu#m_6366_
        // id = droneIndex * 2 + (0=start, 1=stop)
        for (int i = 0; i < 2; i++) {
            int rowTop = f_97736_ + 24 + i * ROW_HEIGHT;
            // Copied each iteration so the lambdas capture a fixed value rather than the changing
            // loop variable.
            int index = i;
            // Start sends index * 2 (0 or 2); Stop below sends index * 2 + 1 (1 or 3). Both sit 40
            // pixels into their row.
            this.m_142416_(Button.m_253074_(Component.m_237113_("Start"), btn ->
                    Minecraft.m_91087_().f_91072_.m_105208_(f_97732_.f_38840_, index * 2))
                    .m_252987_(f_97735_ + 10, rowTop + 40, 60, 18).m_253136_());
            this.m_142416_(Button.m_253074_(Component.m_237113_("Stop"), btn ->
                    Minecraft.m_91087_().f_91072_.m_105208_(f_97732_.f_38840_, index * 2 + 1))
                    .m_252987_(f_97735_ + 76, rowTop + 40, 60, 18).m_253136_());
        }
    }

    @Override
    protected void m_7286_(GuiGraphics gfx, float partialTick, int mouseX, int mouseY) {
        gfx.m_280509_(f_97735_, f_97736_, f_97735_ + f_97726_, f_97736_ + f_97727_, PANEL_BG);
        gfx.m_280137_(f_96547_, "Logistics Tablet", f_97735_ + f_97726_ / 2, f_97736_ + 8, 0xFFFFFF);

        for (int i = 0; i < 2; i++) {
            int rowTop = f_97736_ + 24 + i * ROW_HEIGHT;
            // Inset 6 pixels on each side and ending 6 short of the next row, which leaves a gap
            // between row backgrounds.
            gfx.m_280509_(f_97735_ + 6, rowTop, f_97735_ + f_97726_ - 6, rowTop + ROW_HEIGHT - 6, ROW_BG);

            if (!f_97732_.isValid(i)) {
                gfx.m_280056_(f_96547_, "Drone " + (i + 1) + ": not saved", f_97735_ + 12, rowTop + 8, 0xFF808080, false);
                continue;
            }

            gfx.m_280056_(f_96547_, "Drone " + (i + 1), f_97735_ + 12, rowTop + 6, 0xFF55FF55, false);
            gfx.m_280056_(f_96547_, "Pos: " + f_97732_.getX(i) + ", " + f_97732_.getY(i) + ", " + f_97732_.getZ(i),
                    f_97735_ + 12, rowTop + 17, 0xFFAAAAAA, false);

            int battery = f_97732_.getBattery(i);
            // Above 50 is green, 21 to 50 is yellow, and 20 or below is red.
            int batteryColor = battery > 50 ? 0xFF55FF55 : battery > 20 ? 0xFFFFFF55 : 0xFFFF5555;
            gfx.m_280056_(f_96547_, "Battery: " + battery + "%", f_97735_ + 12, rowTop + 28, batteryColor, false);
            // Blink a warning while the battery is low
            if (battery <= 15 && System.currentTimeMillis() / 400L % 2 == 0) {
                String warn = battery <= 0 ? "EMPTY!" : "LOW!";
                // Placed right after the battery text by measuring its width, trailing space
                // included.
                gfx.m_280056_(f_96547_, warn, f_97735_ + 12 + f_96547_.m_92895_("Battery: " + battery + "% "),
                        rowTop + 28, 0xFFFF3333, false);
            }

            String status = phaseLabel(f_97732_.getJobPhase(i));
            gfx.m_280056_(f_96547_, "Status: " + status, f_97735_ + 120, rowTop + 17, 0xFFAAAAAA, false);
            // Phase 0 is idle, so no ETA line is drawn for it.
            if (f_97732_.getJobPhase(i) != 0) {
                int eta = f_97732_.getEtaSeconds(i);
                // Example: 125 seconds shows as "ETA: ~2m 5s".
                gfx.m_280056_(f_96547_, "ETA: ~" + (eta / 60) + "m " + (eta % 60) + "s",
                        f_97735_ + 120, rowTop + 28, 0xFF55FFFF, false);
            }
        }
    }

    @Override
    protected void m_280003_(GuiGraphics gfx, int mouseX, int mouseY) {
        // no titles
    }

    private static String phaseLabel(int phase) {
        return switch (phase) {
            case 1 -> "Ascending";
            case 2 -> "En route";
            case 3 -> "Descending";
            case 4 -> "Loading/Unloading";
            // Also covers any phase value not listed above.
            default -> "Idle";
        };
    }

    @Override
    public void m_88315_(GuiGraphics gfx, int mouseX, int mouseY, float partialTick) {
        // Runs before super draws the panel and widgets; m_280072_ runs last, after everything
        // else.
        m_280273_(gfx);
        super.m_88315_(gfx, mouseX, mouseY, partialTick);
        m_280072_(gfx, mouseX, mouseY);
    }
}
