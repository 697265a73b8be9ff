package com.brilalor.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilalor.item.LaserPointerItem;
import com.brilalor.item.SniperItem;
import com.brilalor.registry.ModItems;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import standin.Host;
import standin.World;

/** Job 37: the ATTACHMENTS key opens WeaponAttachmentScreen; its scope and laser panels send their packets (T4). */
class WeaponAttachmentScreenTest {

    /** Frames for the given wall-clock time (the screen animates by real time). */
    static GuiGraphics frames(World w, long millis) throws InterruptedException {
        GuiGraphics g = null;
        long end = System.nanoTime() + millis * 1_000_000L;
        while (System.nanoTime() < end) {
            g = w.client.renderFrame(0f, 0, 0);
            Thread.sleep(15);
        }
        return g;
    }

    /** Clicks a slot marker by its floating label (the ring sits 18-20 px below the label). */
    static void clickMarker(World w, GuiGraphics g, String label) {
        int[] at = g.drawnAt.get(label);
        w.client.f_91080_.click(at[0] + w.client.f_91062_.m_92895_(label) / 2, at[1] + 19);
    }

    static void clickRow(World w, GuiGraphics g, String name) {
        int[] at = g.drawnAt.get(name);
        w.client.f_91080_.click(at[0], at[1]);
    }

    @Test
    void panelsMountAScopeAndALaser() throws Exception {
        Host.loadMod();
        World w = Host.newWorld();
        ServerPlayer p = Host.login("P");
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.WEAPON.get()));
        KeyBindings.ATTACHMENTS.click();
        Host.tick(1);
        assertNull(w.client.f_91080_); // a minigun takes no attachments

        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.SNIPER_AR10.get()));
        p.m_150109_().m_36054_(new ItemStack(ModItems.SCOPE_8X.get()));
        p.m_150109_().m_36054_(new ItemStack(ModItems.LASER_POINTER.get()));
        ItemStack rifle = p.m_21205_();
        KeyBindings.ATTACHMENTS.click();
        Host.tick(1);
        assertInstanceOf(WeaponAttachmentScreen.class, w.client.f_91080_);

        GuiGraphics g = frames(w, 700);
        clickMarker(w, g, "Scope (4x)");
        g = frames(w, 300);
        assertTrue(g.texts.contains("x1")); // the one 8x scope owned
        clickRow(w, g, "8x Scope");
        assertEquals(8, SniperItem.getScope(rifle));
        assertEquals(1, p.m_150109_().m_18947_(ModItems.SCOPE_4X.get()));

        Host.tick(1);
        g = frames(w, 300);
        clickMarker(w, g, "Laser (none)");
        g = frames(w, 300);
        clickRow(w, g, "Laser Pointer");
        assertTrue(LaserPointerItem.isOn(rifle));
        assertEquals(0, p.m_150109_().m_18947_(ModItems.LASER_POINTER.get()));
        g = frames(w, 100);
        assertTrue(g.texts.contains("Laser (on)"));

        // The key closes it again, after the parts fold back.
        w.client.f_91080_.m_7933_(KeyBindings.ATTACHMENTS.getKeyCode(), 0, 0);
        frames(w, 600);
        assertNull(w.client.f_91080_);
    }
}
