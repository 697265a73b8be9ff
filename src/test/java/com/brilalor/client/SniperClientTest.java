package com.brilalor.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilalor.item.LaserPointerItem;
import com.brilalor.item.SniperItem;
import com.brilalor.registry.ModItems;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import standin.Host;
import standin.World;

/** Job 38: sniper aim, zoom, scope overlay, thermal view and footprints; laser key and beams (T4). */
class SniperClientTest {

    static GuiGraphics frames(World w, long millis) throws InterruptedException {
        GuiGraphics g = null;
        long end = System.nanoTime() + millis * 1_000_000L;
        while (System.nanoTime() < end) {
            g = w.client.renderFrame(1f, 0, 0);
            Thread.sleep(15);
        }
        return g;
    }

    static MultiBufferSource.BufferSource buffers(World w) {
        return w.client.m_91269_().m_110104_();
    }

    static ServerPlayer holding(ItemStack rifle) {
        ServerPlayer p = Host.login("P");
        p.m_6034_(0.5, 64, 0.5); // looking along +Z
        p.m_21008_(InteractionHand.MAIN_HAND, rifle);
        return p;
    }

    @Test
    void scopedAimZoomsAndThermalShowsFootprints() throws Exception {
        Host.loadMod();
        World w = Host.newWorld();
        ItemStack rifle = new ItemStack(ModItems.SNIPER_AR10.get());
        SniperItem.setScope(rifle, 8);
        SniperItem.setScopeThermal(rifle, true);
        ServerPlayer p = holding(rifle);
        w.level.m_46597_(new BlockPos(0, 65, 20), Blocks.f_50075_.m_49966_());

        rifle.m_41720_().m_7203_(w.level, p, InteractionHand.MAIN_HAND); // right-click: aim in
        Host.tick(5);
        assertTrue(SniperClientHandler.isScoped());
        GuiGraphics g = frames(w, 1500); // the view eases from 1x to the scope's 8x
        assertEquals(70 * 0.85 / 8, w.client.lastFov, 0.05);
        assertTrue(g.texts.contains("0 / 15"), g.text()); // scope readouts: magazine, range
        assertTrue(g.texts.contains("20m"), g.text());

        int slot = p.m_150109_().f_35977_;
        assertTrue(w.client.scroll(-1));
        assertTrue(w.client.scroll(-1)); // two steps of sqrt(2): 8x -> 4x, the hotbar stays
        assertEquals(slot, p.m_150109_().f_35977_);
        frames(w, 1000);
        assertEquals(70 * 0.85 / 4, w.client.lastFov, 0.05);

        // Walking leaves prints; they show only through the thermal view.
        w.client.f_91074_.m_6853_(true);
        for (int i = 1; i <= 6; i++) {
            p.m_6034_(0.5, 64, 0.5 + i);
            Host.tick(2);
        }
        buffers(w).flushedVertices.clear();
        g = w.client.renderFrame(0f, 0, 0);
        assertFalse(buffers(w).flushedVertices.containsKey("entity_solid"));
        assertFalse(g.texts.contains("IR"));
        KeyBindings.THERMAL.click();
        Host.tick(1);
        w.client.renderFrame(0f, 0, 0); // the first thermal frame loads the post chain; a broken one ends IR
        buffers(w).flushedVertices.clear();
        g = w.client.renderFrame(0f, 0, 0);
        assertTrue(g.texts.contains("IR"));
        assertTrue(buffers(w).flushedVertices.getOrDefault("entity_solid", 0) >= 8 * 5);

        // A scope without the thermal clip-on refuses the key.
        SniperItem.setScopeThermal(rifle, false);
        KeyBindings.THERMAL.click();
        Host.tick(1);
        assertEquals("This scope has no thermal view.", p.lastMessage());
    }

    @Test
    void laserKeySwitchesTheBeamAndItStopsAtAWall() {
        Host.loadMod();
        World w = Host.newWorld();
        ItemStack rifle = new ItemStack(ModItems.SNIPER_AR10.get());
        ServerPlayer p = holding(rifle);
        KeyBindings.LASER.click(); // no laser mounted: nothing to switch
        Host.tick(1);
        LaserPointerItem.setLaser(rifle, true);

        buffers(w).flushedVertices.clear();
        w.client.renderFrame(0f, 0, 0); // 160 blocks of open air: 16 faded segments, no dot
        assertEquals(16 * 8, buffers(w).flushedVertices.get("lightning"));
        w.level.m_46597_(new BlockPos(0, 65, 10), Blocks.f_50075_.m_49966_());
        buffers(w).flushedVertices.clear();
        w.client.renderFrame(0f, 0, 0); // one segment and the two-square dot on the wall
        assertEquals(8 + 16, buffers(w).flushedVertices.get("lightning"));

        KeyBindings.LASER.click();
        Host.tick(1);
        assertFalse(LaserPointerItem.isOn(rifle));
        buffers(w).flushedVertices.clear();
        w.client.renderFrame(0f, 0, 0);
        assertFalse(buffers(w).flushedVertices.containsKey("lightning"));
    }

    @Test
    void reloadKeyAndAttackWorkTheRifle() {
        Host.loadMod();
        World w = Host.newWorld();
        ItemStack rifle = new ItemStack(ModItems.SNIPER_AR10.get());
        ServerPlayer p = holding(rifle);
        p.m_150109_().m_36054_(new ItemStack(ModItems.SNIPER_AMMO.get(), 20));

        KeyBindings.RELOAD_WEAPON.click();
        Host.tick(1);
        assertEquals(15, SniperItem.getMag(rifle));
        assertEquals(5, p.m_150109_().m_18947_(ModItems.SNIPER_AMMO.get()));
        Host.tick(4);
        assertTrue(SniperClientHandler.reloadPose(0f) > 0f); // the rifle is lowered
        Host.tick(46);
        assertEquals(0f, SniperClientHandler.reloadPose(0f));

        w.client.f_91066_.f_92096_.press();
        Host.tick(3); // a fresh press fires once, with the hip-fire kick
        assertEquals(14, SniperItem.getMag(rifle));
        assertEquals(-2.5f, w.client.f_91074_.m_146909_(), 1e-4);
    }
}
