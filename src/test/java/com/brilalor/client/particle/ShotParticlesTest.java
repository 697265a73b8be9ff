/*
 * Spawns one of each shot particle through the client ParticleEngine, next to a single placed
 * block. It then checks each particle's class, its starting size, and how its position, size and
 * alpha change over ticks until it expires. A temporary drone.cfg with shot_particle_size=2.0 is
 * in place before the mod loads. The three shot particles therefore start at the doubled size,
 * while the bomb smoke keeps its own.
 */
package com.brilalor.client.particle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilalor.registry.ModParticles;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import standin.Host;
import standin.World;

/** Issue 8 / job 40: the four shot particles come from their registered providers, behave as named and tick out. */
class ShotParticlesTest {

    @Test
    void eachParticleBehavesAsNamedAndTicksOut() throws Exception {
        Path dir = Files.createTempDirectory("particles-cfg");
        Files.writeString(dir.resolve("drone.cfg"), "shot_particle_size=2.0\n");
        // This is set before the mod loads, because the size checks below expect the value from
        // this file.
        System.setProperty("standin.configDir", dir.toString());
        Host.loadMod();
        World w = Host.newWorld();
        Host.login("P");
        // The block sits at y 64, so its top face is y 65; the spark spawned at 65.05 lands on it.
        w.level.m_46597_(new BlockPos(0, 64, 0), Blocks.f_50075_.m_49966_());
        ParticleEngine engine = Minecraft.m_91087_().f_91061_;

        Particle smoke = engine.m_107370_(ModParticles.BOMB_SMOKE.get(), 0.5, 66, 0.5, 0.01, 0.02, 0);
        Particle spark = engine.m_107370_(ModParticles.BULLET_SPARK.get(), 0.5, 65.05, 0.5, 0.05, 0, 0);
        Particle tracer = engine.m_107370_(ModParticles.BULLET_TRACER.get(), 0.5, 66, 0.5, 1, 0, 0);
        Particle flash = engine.m_107370_(ModParticles.MUZZLE_FLASH.get(), 0.5, 66, 0.5, 0.3, 0.3, 0);
        assertInstanceOf(BombSmokeParticle.class, smoke);
        assertInstanceOf(BulletSparkParticle.class, spark);
        assertInstanceOf(BulletTracerParticle.class, tracer);
        assertInstanceOf(MuzzleFlashParticle.class, flash);
        List<Particle> all = List.of(smoke, spark, tracer, flash);
        float[] size0 = new float[4];
        // The sizes at partial tick 0 are the baseline for the grow and shrink checks after two
        // ticks.
        for (int i = 0; i < 4; i++) size0[i] = ((TextureSheetParticle) all.get(i)).m_5902_(0);
        // The shot particles follow the weapon settings' size (2x here); the bomb smoke does not.
        assertEquals(0.1F, size0[2], 1e-6);
        assertTrue(size0[3] >= 0.44F && size0[3] <= 0.6F && size0[1] >= 0.07F && size0[1] <= 0.11F);
        assertTrue(size0[0] >= 0.15F && size0[0] <= 0.25F);

        // After two ticks, smoke rises, grows and drops below alpha 0.8. The spark moves along +x
        // and shrinks. The tracer and flash keep their spawn position while fading or shrinking.
        Host.tick(2);
        float[] size = new float[4];
        for (int i = 0; i < 4; i++) size[i] = ((TextureSheetParticle) all.get(i)).m_5902_(0);
        assertTrue(smoke.y() > 66 && size[0] > size0[0] && smoke.alpha() < 0.8F, "smoke rises, spreads, thins");
        assertTrue(spark.x() > 0.5 && size[1] < size0[1], "spark flies off, shrinks");
        assertTrue(tracer.x() == 0.5 && tracer.y() == 66 && tracer.alpha() < 1, "tracer dot stays and fades");
        assertTrue(flash.x() == 0.5 && flash.y() == 66 && size[3] < size0[3], "flash stays on the muzzle, shrinks");

        // After 6 ticks in total, the tracer and flash have expired.
        Host.tick(4);
        assertTrue(!tracer.m_107276_() && !flash.m_107276_());
        Host.tick(4);
        // At 10 ticks the spark is gone and rests at exactly y 65.0, on the block's top.
        assertTrue(!spark.m_107276_() && spark.y() == 65.0, "spark falls onto the stone and is gone");
        Host.tick(40);
        assertTrue(!smoke.m_107276_());
        // The smoke outlives the others and is gone by tick 50, leaving the engine's particle list
        // empty.
        assertEquals(0, engine.particles().size());
    }
}
