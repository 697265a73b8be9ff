package com.brilalor.worldgen;

import com.brilalor.client.DroneClientConfig;
import com.brilalor.registry.ModPlacements;
import com.mojang.serialization.Codec;

import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.placement.PlacementContext;
import net.minecraft.world.level.levelgen.placement.PlacementModifier;
import net.minecraft.world.level.levelgen.placement.PlacementModifierType;

/**
 * Custom placement modifier for the pearl: a global grid of square chunk cells
 * with one candidate chunk per cell at a SEEDED position.
 *
 * <p>Cell side = {@code ceil(R * sqrt(2)) + 1 + JITTER} chunks, where R is
 * {@code DroneClientConfig.pearlSpawnRadiusChunks()}.
 * <p><b>Seed determinism:</b> the candidate chunk is derived from the level
 * seed and the cell coordinates only → same seed → same pearl positions.
 */
public class PearlGridPlacement extends PlacementModifier {

    public static final PearlGridPlacement INSTANCE = new PearlGridPlacement();

    /** Parameterless codec; {@code unit(() -> INSTANCE)} resolves the instance lazily. */
    public static final Codec<PearlGridPlacement> CODEC = Codec.unit(() -> INSTANCE);

    /** Extra cell padding; also sets the range of the candidate offset
     *  ({@code 0..JITTER} chunks per axis). */
    private static final int JITTER = 1;

    @Override
    public Stream<BlockPos> m_213676_(PlacementContext context, RandomSource random, BlockPos pos) {
        final int radius = DroneClientConfig.pearlSpawnRadiusChunks();
        // The radius sets the cell size, so changing it moves every candidate chunk.
        if (radius <= 0) return Stream.empty(); // disabled via config
        // Cell side in chunks: R·sqrt(2) plus padding.
        final int safe = (int) Math.ceil(radius * Math.sqrt(2)) + 1 + JITTER;

        final int cx = pos.m_123341_() >> 4;
        final int cz = pos.m_123343_() >> 4;
        // floorDiv keeps negative chunks in the right cell. With cx = -1 and safe = 8, the cell is
        // -1, not 0.
        final int cellX = Math.floorDiv(cx, safe);
        final int cellZ = Math.floorDiv(cz, safe);

        // Hash of level seed, cell coordinates and a constant salt.
        long h = context.m_191831_().m_7328_()     // level seed (worldgen seed)
            ^ (cellX * 341873128712L)
            ^ (cellZ * 132897987541L)
            ^ 0x5ea9ea71L;
        // LCG step to mix the hash bits.
        h = h * 6364136223846793005L + 1442695040888963407L;

        // Candidate chunk offset within the cell, one value per axis taken
        // from different bits of the hash.
        final int candX = (int) Math.floorMod(h >>> 33, JITTER + 1L);
        // The unsigned shift keeps the value non-negative. With JITTER 1, each offset is 0 or 1.
        final int candZ = (int) Math.floorMod(h >>> 45, JITTER + 1L);

        // Only positions inside the one candidate chunk of their cell pass; every other position
        // yields nothing.
        final boolean isCandidate = cx == cellX * safe + candX && cz == cellZ * safe + candZ;
        return isCandidate ? Stream.of(pos) : Stream.empty();
    }

    @Override
    public PlacementModifierType<?> m_183327_() {
        return ModPlacements.PEARL_GRID.get();
    }
}
