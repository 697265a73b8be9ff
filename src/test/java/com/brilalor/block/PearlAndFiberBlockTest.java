/*
 * Tests two blocks through player use in a world. Using a silicon pearl pile breaks it into a
 * pearl drop and leaves water or air depending on its waterlogged state. Plant fibers place a
 * fiber plant only on accepted ground or on another fiber plant. The pearl count is sampled over
 * many uses to pin down its full range, and a helper sums and removes the pearl drops between uses
 * so each sample counts a single pile.
 */
package com.brilalor.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilalor.registry.ModBlocks;
import com.brilalor.registry.ModItems;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;
import standin.Host;
import standin.World;

/** Jobs 11 and 12: the silicon pearl pile and the fiber plant in the world. */
class PearlAndFiberBlockTest {

    /**
     * Sums the pearl counts of all item entities holding silicon pearls and calls m_146870_ on
     * each one counted, so a later call counts only new drops.
     */
    private static int pearlsOnGround(World w) {
        int n = 0;
        for (var e : w.level.getAllEntities()) {
            if (e instanceof ItemEntity ie && ie.m_32055_().m_41720_() == ModItems.SILICON_PEARL.get()) {
                n += ie.m_32055_().m_41613_();
                e.m_146870_();
            }
        }
        return n;
    }

    @Test
    void pearlPileDropsPearlsAndLeavesWaterOrAir() {
        Host.loadMod();
        World w = Host.newWorld();
        ServerPlayer p = Host.login("P");
        BlockPos pos = new BlockPos(3, 64, 0);
        w.level.m_46597_(pos.m_7495_(), Blocks.f_50075_.m_49966_());
        BlockState pile = ModBlocks.SILICON_PEARL.get().m_49966_();
        Set<Integer> seen = new HashSet<>();
        // 200 uses make it very likely that every count from 3 to 9 appears. The set must equal
        // exactly those seven values, so any count outside 3..9, or one that never shows up,
        // fails.
        for (int i = 0; i < 200; i++) {
            w.level.m_46597_(pos, pile);
            // The pile is placed again before every use, and each use must return CONSUME.
            assertEquals(InteractionResult.CONSUME, Host.useItemOn(p, InteractionHand.MAIN_HAND, pos, Direction.UP));
            assertTrue(w.level.m_8055_(pos).m_60713_(Blocks.f_49990_), "a pile under water leaves water");
            seen.add(pearlsOnGround(w));
        }
        assertEquals(Set.of(3, 4, 5, 6, 7, 8, 9), seen);

        // The same pile with WATERLOGGED false: its use must leave air and still drop at least
        // three pearls.
        BlockState dry = pile.m_61124_(SiliconPearlBlock.WATERLOGGED, false);
        w.level.m_46597_(pos, dry);
        Host.useItemOn(p, InteractionHand.MAIN_HAND, pos, Direction.UP);
        assertTrue(w.level.m_8055_(pos).m_60795_(), "a dry pile leaves air");
        assertTrue(pearlsOnGround(w) >= 3);

        // Its ground taken away, a dry pile is gone.
        w.level.m_46597_(pos, dry);
        // Replacing the block under a dry pile removes the pile at once, with no ticks in between.
        w.level.m_46597_(pos.m_7495_(), Blocks.f_50016_.m_49966_());
        assertTrue(w.level.m_8055_(pos).m_60795_());
    }

    @Test
    void fiberPlantIsPlantedOnlyOnItselfOrTaggedGround() {
        Host.loadMod();
        World w = Host.newWorld();
        ServerPlayer p = Host.login("P");
        // The three grounds sit four blocks apart on x at y 63, so plants go at y 64 and never
        // touch one another.
        BlockPos dirt = new BlockPos(0, 63, 0), sand = new BlockPos(4, 63, 0), iron = new BlockPos(8, 63, 0);
        w.level.m_46597_(dirt, Blocks.f_50493_.m_49966_());
        w.level.m_46597_(sand, Blocks.f_49992_.m_49966_());
        w.level.m_46597_(iron, Blocks.f_50075_.m_49966_());
        // Four fibers: three plantings succeed and the refused one costs nothing, leaving 4 - 3 =
        // 1 in hand.
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.PLANT_FIBERS.get(), 4));

        // Planted on dirt and sand (no water needed) and on itself; refused on untagged ground.
        assertEquals(InteractionResult.CONSUME, Host.useItemOn(p, InteractionHand.MAIN_HAND, dirt, Direction.UP));
        assertEquals(InteractionResult.CONSUME, Host.useItemOn(p, InteractionHand.MAIN_HAND, sand, Direction.UP));
        // The target is the plant just placed on the dirt, so this stacks a second plant on top of
        // it.
        assertEquals(InteractionResult.CONSUME, Host.useItemOn(p, InteractionHand.MAIN_HAND, dirt.m_7494_(), Direction.UP));
        // The third ground is not accepted, so the use fails and the space above it stays empty.
        assertEquals(InteractionResult.FAIL, Host.useItemOn(p, InteractionHand.MAIN_HAND, iron, Direction.UP));
        assertEquals(1, p.m_21205_().m_41613_());
        assertTrue(w.level.m_8055_(sand.m_7494_()).m_60713_(ModBlocks.FIBER_PLANT.get()));
        assertTrue(w.level.m_8055_(dirt.m_7494_().m_7494_()).m_60713_(ModBlocks.FIBER_PLANT.get()));
        assertTrue(w.level.m_8055_(iron.m_7494_()).m_60795_());
    }
}
