package com.brilalor.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilalor.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import standin.Host;

/** Rules of the GPS (CO) card and the logistics card data the waypoint and the route read. */
class CardDataTest {

    @Test
    void aPointCountsOnlyOnceSetAndEachLogisticsPointStandsAlone() {
        Host.loadMod();
        ItemStack gps = new ItemStack(ModItems.GPS_CARD.get());
        assertFalse(COCardData.hasTarget(gps));
        assertEquals(BlockPos.f_121853_, COCardData.getTarget(gps));
        // Coordinates without the HasTarget flag are no target.
        gps.m_41784_().m_128405_("TargetX", 5);
        assertFalse(COCardData.hasTarget(gps));
        COCardData.setTarget(gps, new BlockPos(-3, 70, 12));
        assertTrue(COCardData.hasTarget(gps));
        assertEquals(new BlockPos(-3, 70, 12), COCardData.getTarget(gps));
        gps.m_41764_(0);
        assertFalse(COCardData.hasTarget(gps), "an empty stack has no target");

        ItemStack card = new ItemStack(ModItems.LOGISTICS_CARD.get());
        LogisticsCardData.setPickup(card, new BlockPos(1, 2, 3));
        assertTrue(LogisticsCardData.hasPickup(card));
        assertFalse(LogisticsCardData.hasDelivery(card));
        assertEquals(BlockPos.f_121853_, LogisticsCardData.getDelivery(card));
        LogisticsCardData.setDelivery(card, new BlockPos(-40, 64, 9));
        assertEquals(new BlockPos(1, 2, 3), LogisticsCardData.getPickup(card));
        assertEquals(new BlockPos(-40, 64, 9), LogisticsCardData.getDelivery(card));
        card.m_41764_(0);
        assertFalse(LogisticsCardData.hasPickup(card));
    }
}
