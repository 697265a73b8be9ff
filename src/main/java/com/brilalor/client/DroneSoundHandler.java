package com.brilalor.client;

import com.brilalor.entity.DroneEntity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Watches every drone in range: while its rotors are spinning it plays the
 * motor loop, tied to the drone's position so it sounds mounted on it, and
 * ends the instance when the drone stops or goes out of range.
 */
public final class DroneSoundHandler {

    private DroneSoundHandler() {}

    /**
     * This equals DroneMotorSound's FADE_END, so an instance is ended where its distance fade
     * reaches silence.
     */
    private static final double HEAR_RANGE = DroneMotorSound.HEAR_RANGE;

    // Instances alive per drone: we only (re)create one when there is none.
    private static final Map<Integer, DroneMotorSound> PLAYING = new HashMap<>();
    /**
     * Overflow is harmless: the parity check keeps alternating because Integer.MIN_VALUE is even.
     */
    private static int scanCounter;
    private static boolean wasPaused;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        // With no level or no camera entity, every instance is ended and forgotten.
        if (mc.f_91073_ == null || mc.m_91288_() == null) {
            PLAYING.values().forEach(DroneMotorSound::end);
            PLAYING.clear();
            return;
        }
        Entity listener = mc.m_91288_();
        SoundManager manager = mc.m_91106_();
        boolean paused = mc.m_91104_();

        // When resuming from pause, end all instances and let them be
        // recreated, so each drone has a single sound.
        if (wasPaused && !paused) {
            PLAYING.values().forEach(DroneMotorSound::end);
            PLAYING.clear();
        }
        wasPaused = paused;

        // Update or prune the tracked instances.
        PLAYING.entrySet().removeIf(entry -> {
            DroneMotorSound s = entry.getValue();
            // Finished instances are dropped without an end call.
            if (s.m_7801_() || (!manager.m_120403_(s) && s.drone().m_213877_())) {
                return true; // finished
            }
            // If the camera switched to or away from this drone since the
            // sound started, its attenuation is wrong: this instance has to go.
            if ((mc.m_91288_() == s.drone()) != s.startedAsCamera()) {
                s.end();
                return true;
            }
            // A sound that is still not active after a second is dropped so
            // it can be recreated.
            if (!manager.m_120403_(s) && mc.f_91073_.m_46467_() - s.startedAt() > 20L) {
                s.end();
                return true;
            }
            if (s.drone().m_20280_(listener) > HEAR_RANGE * HEAR_RANGE) {
                s.end(); // out of range: it comes back when it approaches.
                return true;
            }
            return false;
        });

        // Scan for new drones every other tick.
        if (++scanCounter % 2 != 0) return;

        for (Entity entity : mc.f_91073_.m_104735_()) {
            if (!(entity instanceof DroneEntity drone)) continue;
            // Each entity id has at most one instance. A pruned drone is picked up again on a
            // later scan if it still qualifies.
            if (PLAYING.containsKey(drone.m_19879_())) continue;
            if (drone.m_20280_(listener) > HEAR_RANGE * HEAR_RANGE) continue;
            if (!drone.areRotorsTurning()) continue;

            DroneMotorSound sound = new DroneMotorSound(drone);
            // An instance that fails to start is dropped after 20 ticks by the prune above and
            // then recreated here.
            PLAYING.put(drone.m_19879_(), sound);
            manager.m_120367_(sound);
        }
    }
}
