/*
 * Renders client frames and checks the text and lines they carry. The setup moves from looking at
 * a block, to piloting, to a drone near its range limit and to zoom, then runs through battery,
 * load and settings changes. Text is read from the GuiGraphics each renderFrame returns. The range
 * border is measured as the sum of vertex counts flushed by the main buffer source, compared
 * before and after a frame. The after-each hook turns the range border and block tips back on,
 * since the second test switches both off.
 */
package com.brilalor.client;

import static org.junit.jupiter.api.Assertions.*;

import com.brilalor.entity.DroneEntity;
import com.brilalor.item.BatteryItem;
import com.brilalor.registry.ModBlocks;
import com.brilalor.registry.ModItems;
import com.brilalor.support.ClientKit;
import com.brilalor.support.DroneKit;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import standin.Host;
import standin.World;

/** Job 34: block tips, the drone HUD while piloting, the range border near the edge, zoom, connection lost. */
class OverlaysTest {

    /**
     * Sums the flushed vertex counts over all render types; a nonzero or changed sum is taken as
     * the range border having been drawn.
     */
    private static int borderVertices(Minecraft mc) {
        return mc.m_91269_().m_110104_().flushedVertices.values().stream().mapToInt(Integer::intValue).sum();
    }

    @Test
    void overlaysFollowWhatThePilotSees() {
        Host.loadMod(); World w = Host.newWorld(); ServerPlayer p = Host.login("P");
        Minecraft mc = Minecraft.m_91087_();
        BlockPos table = new BlockPos(0, 64, 3);
        w.level.m_46597_(table, ModBlocks.ASSEMBLY_TABLE.get().m_49966_());
        // Points the crosshair hit at the table; the frame's whole text list must then be just the
        // block name and the mod name.
        mc.f_91077_ = new BlockHitResult(Vec3.m_82512_(table), Direction.NORTH, table, false);
        GuiGraphics g = mc.renderFrame(0f, 0, 0);
        assertEquals("[Drone Assembly Table, BrilaLor]", g.texts.toString(), "block tips name the block and its mod");

        DroneEntity drone = ClientKit.deploy(w, p, ClientKit.droneItem(ModItems.WEAPON.get()));
        DroneKit.pilot(w, p, drone);
        Host.tick(1);
        g = mc.renderFrame(0f, 0, 0);
        assertFalse(g.texts.contains("BrilaLor"), "no block tips while piloting");
        // A fresh weapon drone 2 m out reads full battery, 28.5 of 30 kg load, normal mode and 2
        // of 128 m range, with no border drawn yet.
        assertTrue(g.texts.containsAll(java.util.List.of("BAT: 100%", "LOAD: 28.5/30.0kg", "MODE: NORMAL", "RANGE: 2/128m")),
                g.texts.toString());
        assertEquals(0, borderVertices(mc), "the range border stays hidden far from the edge");

        // At 100 of 128 m the drone is near enough to the edge for the border to be drawn; at 2 m
        // it was not.
        drone.m_6034_(100.5, 65, 0.5);
        Host.tick(1);
        g = mc.renderFrame(0f, 0, 0);
        assertTrue(g.texts.contains("RANGE: 100/128m"), g.texts.toString());
        assertTrue(borderVertices(mc) > 0, "the range border is drawn near the edge");

        // Holding use divides the 70-degree field of view by 1.5, about 46.67. Scrolling up while
        // still holding divides it by 3, about 23.33. Eight ticks each let the zoom settle before
        // the partial-tick-1 frame.
        mc.f_91066_.f_92095_.press();
        Host.tick(8);
        mc.renderFrame(1f, 0, 0);
        assertEquals(70 / 1.5, mc.lastFov, 0.01, "holding use zooms in slightly");
        mc.scroll(1);
        Host.tick(8);
        mc.renderFrame(1f, 0, 0);
        assertEquals(70 / 3.0, mc.lastFov, 0.01, "scrolling up while zoomed zooms in strongly");
        mc.f_91066_.f_92095_.release();
    }

    @AfterEach
    void settingsBackOn() {
        DroneClientConfig.setShowRangeBorder(true);
        DroneClientConfig.setShowBlockTips(true);
    }

    /** True once a frame within the time shows the text (the HUD's warnings blink). */
    private static boolean shows(Minecraft mc, String text) throws InterruptedException {
        // Polls frames for up to 900 ms, 25 ms apart, because a blinking warning is present only
        // on some frames; false means no frame in that window showed it.
        for (long end = System.currentTimeMillis() + 900; System.currentTimeMillis() < end; Thread.sleep(25)) {
            if (mc.renderFrame(0f, 0, 0).texts.contains(text)) return true;
        }
        return false;
    }

    /**
     * Refreshing the component flags right after setting the charge lets the next frame show the
     * new percentage without a tick.
     */
    private static void charge(DroneEntity drone, int percent) {
        BatteryItem.setChargePercent(drone.getComponents().getStackInSlot(DroneEntity.SLOT_BATTERY), percent);
        drone.refreshComponentFlags();
    }

    @Test
    void hudWarningsFollowBatteryAndLoadAndSettingsHideOverlays() throws Exception {
        Host.loadMod(); World w = Host.newWorld(); ServerPlayer p = Host.login("P");
        Minecraft mc = Minecraft.m_91087_();
        DroneEntity drone = ClientKit.deploy(w, p, ClientKit.droneItem(ModItems.HANDGUN.get(),
                ModItems.SMALL_AMMO_BAG.get(), ModItems.SMALL_BOMB_BAG.get()));
        DroneKit.pilot(w, p, drone);
        Host.tick(1);
        String low = "LOW BATTERY - RETURNING HOME", empty = "\u26a0 BATTERY EMPTY - NO CONTROL";
        String over = "\u26a0 OVERWEIGHT - CANNOT FLY";
        java.util.List<String> texts = mc.renderFrame(0f, 0, 0).texts;
        assertTrue(texts.containsAll(java.util.List.of("BOMB [Z]", "EMPTY", "AMMO:0/12 PAYLOAD:0.0/20.8kg")),
                texts.toString());
        // The low-battery warning appears at 5% but not at 6%; at 0% it gives way to the blinking
        // empty warning.
        charge(drone, 6);
        assertFalse(mc.renderFrame(0f, 0, 0).texts.contains(low));
        charge(drone, 5);
        assertTrue(mc.renderFrame(0f, 0, 0).texts.containsAll(java.util.List.of("BAT: 5%", low)));
        charge(drone, 0);
        assertFalse(mc.renderFrame(0f, 0, 0).texts.contains(low));
        assertTrue(shows(mc, empty));
        // At full charge neither blinking warning appears during either 900 ms window.
        charge(drone, 100);
        assertFalse(shows(mc, empty) || shows(mc, over));

        // Three heavy bombs in the bomb bag raise the load to 39.2 of 30 kg, over the limit, so
        // the overweight warning blinks.
        drone.getBagContents(1).setStackInSlot(0, new ItemStack(ModItems.BOMB_V2.get(), 3));   // 30 kg of bombs
        Host.tick(1);
        texts = mc.renderFrame(0f, 0, 0).texts;
        assertTrue(texts.containsAll(java.util.List.of("HEAVY BOMB", "x3", "LOAD: 39.2/30.0kg")), texts.toString());
        assertTrue(shows(mc, over));

        // No HUD is drawn while a screen is open; the two clicks switch off the range border and
        // block tips for the rest of this test.
        mc.m_91152_(new SettingsScreen());                                   // no HUD behind a screen
        assertFalse(mc.renderFrame(0f, 0, 0).texts.contains("BAT: 100%"));
        mc.f_91080_.click(mc.f_91080_.widget("Range Border"));
        mc.f_91080_.click(mc.f_91080_.widget("Block Tips"));
        mc.m_91152_(null);
        drone.m_6034_(100.5, 65, 0.5);
        Host.tick(1);
        // With the border off, a frame at 100 m must leave the vertex sum unchanged.
        int lines = borderVertices(mc);
        mc.renderFrame(0f, 0, 0);
        assertEquals(lines, borderVertices(mc), "range border turned off");

        // 1000 damage destroys the drone in flight; FPV ends at once and the signal message
        // blinks.
        drone.m_6469_(w.level.m_269111_().m_269264_(), 1000f);              // shot down while flying
        assertFalse(FPVClientHandler.isActive());
        assertTrue(shows(mc, "Signal terminated"));
        BlockPos table = new BlockPos(0, 64, 3);
        // The same table and hit as in the first test now show no mod tip, because block tips were
        // switched off above.
        w.level.m_46597_(table, ModBlocks.ASSEMBLY_TABLE.get().m_49966_());
        mc.f_91077_ = new BlockHitResult(Vec3.m_82512_(table), Direction.NORTH, table, false);
        assertFalse(mc.renderFrame(0f, 0, 0).texts.contains("BrilaLor"), "block tips turned off");
    }
}
