/*
 * Checks the client's drone motor loop against the rotor state and the listener's distance. Each
 * test loads the mod, opens a world, clears the sound manager's record of played sounds, deploys a
 * drone, advances the host's ticks and then reads back the DroneMotorSound entries recorded so far
 * through motors. The first test follows one drone through piloting, leaving the camera and an EMP
 * shot. The second moves the player out of hearing range and back. Counting recorded sounds only
 * works because the record is cleared before the drone appears.
 */
package com.brilalor.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilalor.entity.DroneEntity;
import com.brilalor.registry.ModItems;
import com.brilalor.registry.ModSounds;
import com.brilalor.support.ClientKit;
import com.brilalor.support.DroneKit;

import java.util.List;

import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import standin.Host;
import standin.World;

/** Issue 8 / job 40: DroneSoundHandler plays the motor loop while the rotors turn; it spins down once they stop. */
class DroneMotorSoundTest {

    /**
     * Filters the played list down to motor loops and keeps their play order, so get(0) is the
     * first loop started for this drone and get(1) the second.
     */
    private static List<DroneMotorSound> motors(SoundManager sounds) {
        return sounds.played.stream().filter(DroneMotorSound.class::isInstance).map(DroneMotorSound.class::cast).toList();
    }

    @Test
    void motorLoopFollowsTheRotors() {
        Host.loadMod();
        World w = Host.newWorld();
        ServerPlayer p = Host.login("P");
        SoundManager sounds = w.client.m_91106_();
        // Cleared before deploying so the counts below see only this drone's loops.
        sounds.played.clear();
        DroneEntity drone = ClientKit.deploy(w, p, ClientKit.droneItem());
        DroneKit.pilot(w, p, drone);
        // Twelve ticks give the rotors time to start and the handler time to begin the loop.
        Host.tick(12);
        assertTrue(drone.areRotorsTurning());
        assertEquals(1, motors(sounds).size(), "one loop per drone");
        DroneMotorSound piloted = motors(sounds).get(0);
        assertSame(drone, piloted.drone());
        assertSame(ModSounds.DRONE_MOTOR.get(), piloted.soundEvent());
        assertTrue(piloted.startedAsCamera() && piloted.looping() && sounds.m_120403_(piloted));
        // Kept to compare with the volume of the loop that starts once the camera leaves the
        // drone.
        float pilotVolume = piloted.volume();

        // Escape: the camera returns to the player, the loop restarts for a bystander, louder.
        w.client.pauseGame();
        // The loop is not retuned in place: the camera-started loop reports m_7801_ and a second
        // loop, not started as camera, is recorded and becomes the one the sound manager reports.
        Host.tick(12);
        assertEquals(2, motors(sounds).size());
        DroneMotorSound heard = motors(sounds).get(1);
        assertTrue(piloted.m_7801_() && !heard.startedAsCamera() && sounds.m_120403_(heard));
        // The piloted volume must also stay above 0.05, so a silent camera loop fails here too; on
        // failure the message prints both volumes.
        assertTrue(heard.volume() > pilotVolume && pilotVolume > 0.05F, pilotVolume + " < " + heard.volume());

        // An EMP drops the drone to the ground: the rotors stop and the loop winds down and ends by itself.
        p.m_150109_().m_36054_(new ItemStack(ModItems.EMP_BATTERY.get()));
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.EMP_GUN.get()));
        p.m_146926_(90f);
        p.m_21205_().m_41720_().m_7203_(w.level, p, InteractionHand.MAIN_HAND);
        // Two ticks after the shot the rotors have stopped but the loop is still reported, so it
        // is not cut off the moment the rotors stop.
        Host.tick(2);
        assertFalse(drone.areRotorsTurning());
        assertTrue(sounds.m_120403_(heard), "spinning down");
        // Forty more ticks let the wind-down finish by itself; the count staying at two shows no
        // new loop starts while the rotors stand.
        Host.tick(40);
        assertTrue(heard.m_7801_() && !sounds.m_120403_(heard));
        assertEquals(2, motors(sounds).size(), "no loop while the rotors stand");
    }

    /** Past the hearing range (28 blocks) the loop is ended and none is started; coming back restarts it. */
    @Test
    void loopEndsOutOfHearingRangeAndReturnsNearby() {
        Host.loadMod();
        World w = Host.newWorld();
        ServerPlayer p = Host.login("P");
        SoundManager sounds = w.client.m_91106_();
        sounds.played.clear();
        DroneEntity drone = ClientKit.deploy(w, p, ClientKit.droneItem());
        Host.tick(12);
        DroneMotorSound near = motors(sounds).get(0);
        assertSame(drone, near.drone());
        float close = near.volume();

        // At 20 blocks, inside the 28-block range, the loop keeps playing but must fall below half
        // its close volume within 20 ticks.
        p.m_6034_(0.5, 64, 20.5);                   // 20 blocks off: fading with distance
        Host.tick(20);
        assertTrue(sounds.m_120403_(near) && near.volume() < 0.5F * close, near.volume() + " vs " + close);
        // At 31 blocks, past the range, four ticks are enough for the loop to end; ten more ticks
        // then show no replacement is started out of range.
        p.m_6034_(0.5, 64, 31.5);
        Host.tick(4);
        assertTrue(near.m_7801_());
        Host.tick(10);
        assertEquals(1, motors(sounds).size());

        // Back beside the drone, a fresh loop is recorded within two ticks instead of the ended
        // one resuming.
        p.m_6034_(0.5, 64, 0.5);
        Host.tick(2);
        assertEquals(2, motors(sounds).size());
        assertTrue(sounds.m_120403_(motors(sounds).get(1)));
    }
}
