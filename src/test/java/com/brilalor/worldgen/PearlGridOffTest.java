package com.brilalor.worldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import standin.Host;

/** Job 42, switched off: pearl_spawn_radius_chunks=0 in drone.cfg lets no chunk through (own JVM: the config is read once). */
class PearlGridOffTest {

    @Test
    void radiusZeroPlacesNoPearls() throws Exception {
        Path dir = Files.createTempDirectory("pearl-off");
        Files.writeString(dir.resolve("drone.cfg"), "pearl_spawn_radius_chunks=0\n");
        System.setProperty("standin.configDir", dir.toString());
        Host.loadMod();
        assertEquals(0, PearlGridPlacementTest.passingChunks(42L, 20).size());
    }
}
