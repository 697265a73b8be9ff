package com.brilalor.worldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.placement.PlacementContext;
import net.minecraft.world.level.levelgen.placement.PlacementModifier;
import net.minecraftforge.registries.ForgeRegistry;
import org.junit.jupiter.api.Test;
import standin.Host;

/** Job 42: the registered pearl_grid modifier lets one chunk of each grid cell through, chosen from the seed. */
class PearlGridPlacementTest {

    /** A data file as the server reads it: data/<ns>/<folder>/<path>.json for the id ns:path. */
    static JsonObject data(String folder, String id) throws IOException {
        ResourceLocation rl = new ResourceLocation(id);
        ResourceLocation file = new ResourceLocation(rl.m_135827_(), folder + "/" + rl.m_135815_() + ".json");
        return ResourceManager.classpath("data").readJson(file);
    }

    /** The biome modifier's placed feature, its first placement entry decoded by the registered type it names. */
    static PlacementModifier grid() throws IOException {
        String placed = data("forge/biome_modifier", "brilalor:silicon_pearl").get("features").getAsString();
        JsonObject entry = data("worldgen/placed_feature", placed).getAsJsonArray("placement").get(0).getAsJsonObject();
        return ForgeRegistry.of(Registries.f_256843_).getValue(new ResourceLocation(entry.get("type").getAsString()))
                .m_191824_().decode(entry);
    }

    /** World generation asks the modifier about one position in each chunk of [-n, n). */
    static Set<ChunkPos> passingChunks(long seed, int n) throws IOException {
        PlacementModifier grid = grid();
        PlacementContext ctx = new PlacementContext(Host.newWorld(seed).level);
        RandomSource random = RandomSource.m_216327_(); // the pick must not come from the feature's random
        Set<ChunkPos> out = new HashSet<>();
        for (int cx = -n; cx < n; cx++) {
            for (int cz = -n; cz < n; cz++) {
                BlockPos pos = new BlockPos(cx * 16 + 5, 64, cz * 16 + 11);
                List<BlockPos> kept = grid.m_213676_(ctx, random, pos).toList();
                if (!kept.isEmpty()) {
                    assertEquals(List.of(pos), kept);
                    out.add(new ChunkPos(cx, cz));
                }
            }
        }
        return out;
    }

    @Test
    void oneChunkPerCellSameForSameSeed() throws Exception {
        Path dir = Files.createTempDirectory("pearl-cfg");
        Files.writeString(dir.resolve("drone.cfg"), "pearl_spawn_radius_chunks=5\n");
        System.setProperty("standin.configDir", dir.toString());
        Host.loadMod();

        // Radius 5: cells of ceil(5 * sqrt 2) + 1 + 1 = 10 chunks; [-30, 30) holds 6 x 6 whole cells.
        Set<ChunkPos> chunks = passingChunks(42L, 30);
        Map<List<Integer>, Integer> perCell = new HashMap<>();
        for (ChunkPos c : chunks) {
            perCell.merge(List.of(Math.floorDiv(c.f_45578_, 10), Math.floorDiv(c.f_45579_, 10)), 1, Integer::sum);
        }
        assertEquals(36, perCell.size());
        assertEquals(36, chunks.size());

        // The whole chunk passes, corners included, also left of and behind the origin.
        PlacementModifier grid = grid();
        PlacementContext ctx = new PlacementContext(Host.world().level);
        ChunkPos neg = chunks.stream().filter(c -> c.f_45578_ < 0 && c.f_45579_ < 0).findFirst().orElseThrow();
        for (int[] d : new int[][]{{0, 0}, {15, 15}, {16, 0}, {-1, 0}}) {
            BlockPos pos = new BlockPos(neg.f_45578_ * 16 + d[0], 70, neg.f_45579_ * 16 + d[1]);
            boolean inside = d[0] >= 0 && d[0] < 16;
            assertEquals(inside ? 1 : 0, grid.m_213676_(ctx, RandomSource.m_216327_(), pos).count(), pos.toString());
        }

        assertEquals(chunks, passingChunks(42L, 30));
        assertNotEquals(chunks, passingChunks(43L, 30));
    }
}
