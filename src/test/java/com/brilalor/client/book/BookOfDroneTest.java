package com.brilalor.client.book;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilalor.registry.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import org.junit.jupiter.api.Test;
import standin.Host;
import standin.World;

/** Job 10: the Book of Drone is handed out at the first login and its screen pages through the book JSON. */
class BookOfDroneTest {
    // The index/category rows on the right page of a 300x190 book centred in the 427x240 gui.
    private static final int ROW_X = 237, ROW_Y = 62, ROW_H = 15;

    private static String frame(Minecraft mc) {
        GuiGraphics g = mc.renderFrame(0f, 0, 0);
        return g.text();
    }

    @Test
    void bookGivenOnceAndPagedInTheGameLanguage() {
        Host.loadMod();
        World w = Host.newWorld();
        ServerPlayer p = Host.login("P");
        ItemStack book = p.m_21205_();
        assertEquals(ModItems.BOOK_OF_DRONE.get(), book.m_41720_());
        // Logging in again with the same player data hands out no second book.
        p.m_150109_().m_6836_(0, ItemStack.f_41583_);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(p));
        assertFalse(p.m_150109_().m_36063_(book));

        // Used on the server nothing opens; on the client the book screen opens at the index.
        Minecraft mc = w.client;
        p.m_21008_(InteractionHand.MAIN_HAND, book);
        book.m_41720_().m_7203_(w.level, p, InteractionHand.MAIN_HAND);
        assertNull(mc.f_91080_);
        book.m_41720_().m_7203_(mc.f_91073_, mc.f_91074_, InteractionHand.MAIN_HAND);
        BookOfDroneScreen screen = assertInstanceOf(BookOfDroneScreen.class, mc.f_91080_);
        String index = frame(mc);
        assertTrue(index.contains("Contents") && index.contains("Getting Started") && index.contains("Weapons"), index);

        // Category -> its topics; topic "Flying" runs over several spreads.
        assertTrue(screen.m_6375_(ROW_X, ROW_Y, 0));
        String category = frame(mc);
        assertTrue(category.contains("Topics") && category.contains("Your First Drone") && category.contains("Flying"), category);
        assertTrue(screen.m_6375_(ROW_X, ROW_Y + ROW_H, 0));
        String entry = frame(mc);
        assertTrue(entry.contains("Flying") && entry.contains("\u2022 W, A, S, D: move"), entry);
        // Backspace: entry -> category -> index.
        screen.m_7933_(259, 0, 0);
        assertTrue(frame(mc).contains("Topics"));
        screen.m_7933_(259, 0, 0);
        assertTrue(frame(mc).contains("Contents"));

        // German game language: the German book, whose "Fliegen" runs over two spreads.
        mc.m_91102_().setSelected("de_de");
        book.m_41720_().m_7203_(mc.f_91073_, mc.f_91074_, InteractionHand.MAIN_HAND);
        screen = (BookOfDroneScreen) mc.f_91080_;
        String german = frame(mc);
        assertTrue(german.contains("Erste Schritte") && german.contains("Waffen"), german);
        screen.m_6375_(ROW_X, ROW_Y, 0);
        screen.m_6375_(ROW_X, ROW_Y + ROW_H, 0);
        String first = frame(mc);
        assertTrue(first.contains("Fliegen") && first.contains("1-2 / 3"), first);
        screen.m_7933_(262, 0, 0);
        String second = frame(mc);
        assertTrue(second.contains("3-3 / 3") && second.contains("Verbindung"), second);
        screen.m_7933_(262, 0, 0);
        assertTrue(frame(mc).contains("3-3 / 3"), "the last spread stays");
        mc.scroll(1.0);
        assertTrue(frame(mc).contains("1-2 / 3"), "the wheel turns back");
    }
}
