package com.brilalor.client;

import com.brilalor.entity.DroneEntity;
import com.brilalor.registry.ModSounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;

/**
 * Looping motor sound for one drone that follows its position each tick. Volume and pitch come
 * from the drone's motion, the view factor and the client config.
 */
public class DroneMotorSound extends AbstractTickableSoundInstance {

    /** Hard ceiling on the loudness before {@link DroneClientConfig#motorVolume()}. */
    private static final float MAX_VOLUME = 1.3F;
    private static final float PILOT_FACTOR = 0.45F;

    // Distance (blocks) at which the sound starts to fade and is silent.
    private static final double FADE_START = 8.0;
    private static final double FADE_END = 28.0;
    public static final double HEAR_RANGE = FADE_END;

    private final DroneEntity drone;
    private float load;
    // Smoothed view factor (pilot level or distance fade); -1 until first tick.
    private float viewScale = -1f;
    private final boolean startedAsCamera;
    private final long startedAt;

    public boolean startedAsCamera() {
        return startedAsCamera;
    }

    public DroneMotorSound(DroneEntity drone) {
        super(ModSounds.DRONE_MOTOR.get(), SoundSource.NEUTRAL, RandomSource.m_216327_());
        this.drone = drone;
        this.startedAt = drone.m_9236_().m_46467_();
        // Starting at 1 while the rotors turn avoids a fade-in from silence. Starting at 0 with
        // still rotors makes the first tick stop the sound.
        this.load = drone.areRotorsTurning() ? 1F : 0F;
        // Whether the drone was the camera when this sound started.
        this.startedAsCamera = Minecraft.m_91087_().m_91288_() == drone;
        this.f_119578_ = true; // loop
        this.f_119579_ = 0;
        // Volume starts at 0.0001 and is never set lower. The first tick supplies the real level.
        this.f_119573_ = 0.0001F;
        this.f_119574_ = 0.6F;
        this.f_119580_ = SoundInstance.Attenuation.NONE; // we handle distance fading ourselves.
        this.f_119575_ = drone.m_20185_();
        this.f_119576_ = drone.m_20186_();
        this.f_119577_ = drone.m_20189_();
    }

    /** Game tick at which this sound was created (see DroneSoundHandler). */
    public long startedAt() {
        return startedAt;
    }

    public DroneEntity drone() {
        return drone;
    }

    @Override
    public boolean m_7784_() {
        return true;
    }

    @Override
    public void m_7788_() {
        if (drone.m_213877_()) {
            this.m_119609_();
            return;
        }
        this.f_119575_ = drone.m_20185_();
        this.f_119576_ = drone.m_20186_();
        this.f_119577_ = drone.m_20189_();

        // "Engine": load derived from motion, smoothed over time.
        float target = 0f;
        if (drone.areRotorsTurning()) {
            double dx = drone.m_20185_() - drone.f_19854_;
            double dy = drone.m_20186_() - drone.f_19855_;
            double dz = drone.m_20189_() - drone.f_19856_;
            double horizontal = Math.sqrt(dx * dx + dz * dz);
            // The target ranges from 0.75 to 1.85. It is 1 at hover, up to +0.55 for horizontal
            // movement per tick, and -0.25 to +0.3 for vertical movement.
            target = 1f
                    + (float) Math.min(0.55, horizontal * 1.4)
                    + (float) Mth.m_14008_(dy * 2.2, -0.25, 0.3);
        }
        // Slower response while starting up from or spinning down to a stop.
        float rate = target >= 0.05f && load >= 0.05f ? 0.25f : 0.12f;
        load += (target - load) * rate;

        // From a load of 1 at the 0.12 rate, load shrinks by a factor of 0.88 per tick and falls
        // under 0.02 after about 31 ticks.
        if (target == 0f && load < 0.02f) {
            this.m_119609_();
            return;
        }

        // Scaled by the configured motor volume.
        float vol = Mth.m_14036_(load, 0f, 1.8f) / 1.8f * MAX_VOLUME
                * DroneClientConfig.motorVolume();

        // While piloting the drone it is heard at a reduced level; otherwise it
        // fades with the distance to the camera entity (or the player).
        Minecraft mc = Minecraft.m_91087_();
        // viewScale starts at -1, so the first tick takes this target directly. After that it
        // closes 20% of the gap per tick.
        float viewTarget;
        if (mc.m_91288_() == drone) {
            viewTarget = PILOT_FACTOR;
        } else {
            viewTarget = 1.0f;
            Entity listener =
                    mc.m_91288_() != null ? mc.m_91288_() : mc.f_91074_;
            if (listener != null) {
                double distance = Math.sqrt(drone.m_20280_(listener));
                // Example: at 18 blocks t = 0.5 and the factor is 0.5. At 8 blocks or closer it is
                // 1, and at 28 or more it is 0.
                double t = Mth.m_14008_((distance - FADE_START) / (FADE_END - FADE_START), 0.0, 1.0);
                viewTarget = (float) (1.0 - t * t * (3.0 - 2.0 * t)); // smoothstep
            }
        }
        // Smooth changes of the view factor.
        viewScale = viewScale < 0f ? viewTarget : viewScale + (viewTarget - viewScale) * 0.2f;
        vol *= viewScale;

        this.f_119573_ = Math.max(0.0001f, vol);
        // Pitch follows the load, with a slight wobble.
        float wobble = Mth.m_14031_(drone.f_19797_ * 0.37f) * 0.01f;
        // At hover (load 1) the pitch is 1.0, and at the top load of about 1.85 it is about 1.38.
        // The wobble adds at most ±0.01.
        this.f_119574_ = Mth.m_14036_(0.55f + 0.45f * load + wobble, 0.5f, 2.0f);
    }

    public void end() {
        this.m_119609_();
    }
}
