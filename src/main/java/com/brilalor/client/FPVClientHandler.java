package com.brilalor.client;

import com.brilalor.client.hud.ConnectionLostOverlay;
import com.brilalor.entity.DroneAction;
import com.brilalor.entity.DroneEntity;
import com.brilalor.network.COCardPacket;
import com.brilalor.network.DroneControlPacket;
import com.brilalor.network.FPVExitRequestPacket;
import com.brilalor.network.NetworkHandler;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.player.Input;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Client side of FPV piloting. It moves the camera onto the drone, pins the player's own rotation
 * and hotbar, and sends held keys and mouse deltas to the server each tick.
 */
public final class FPVClientHandler {

    private static boolean active = false;
    private static int droneEntityId = -1;
    private static float frozenYaw;
    private static float frozenPitch;
    private static int frozenHotbarSlot;

    /** Consecutive client ticks the drone entity has been missing from the world. */
    private static final int MISSING_DRONE_TIMEOUT = 40;
    private static int missingDroneTicks;

    /**
     * Client-predicted drone look (yaw/pitch) outside pro-mode. The look is
     * advanced locally from the mouse delta with the same sensitivity scale that
     * is sent to the server; once the mouse has been idle for
     * {@link #LOOK_IDLE_TICKS} ticks, it is re-seeded from the drone's rotation.
     */
    private static final int LOOK_IDLE_TICKS = 8;
    private static float clientYaw;
    private static float clientPitch;
    private static int lookIdleTicks = LOOK_IDLE_TICKS;

    /**
     * Client-predicted camera roll. It is advanced every render frame from the
     * ROLL_LEFT/ROLL_RIGHT keys, drives only the camera in onComputeCameraAngles
     * and slowly converges to the drone's roll. Reset on entry so it starts level.
     */
    private static float predictedRoll;

    /**
     * Render-frame roll velocity, steered toward the target roll rate so pressing
     * and releasing the roll keys eases in and out instead of stepping.
     */
    private static float predictedRollVelocity;
    /** nanoTime of the last roll frame, to time-scale the velocity smoothing. */
    private static long lastRollFrameNanos;

    private FPVClientHandler() {}

    public static void handleToggle(int droneEntityId, boolean active) {
        Minecraft mc = Minecraft.m_91087_();
        FPVClientHandler.active = active;
        // -1 marks "no drone". The id is kept only while active.
        FPVClientHandler.droneEntityId = active ? droneEntityId : -1;

        // The flags change even without a world. The frozen values and the camera are only touched
        // when a world exists.
        if (mc.f_91073_ == null) {
            return;
        }

        if (active) {
            if (mc.f_91074_ != null) {
                // The frozen rotation is the reference for every later mouse delta, so it must be
                // captured before onClientTick starts pinning the player.
                frozenYaw = mc.f_91074_.m_146908_();
                frozenPitch = mc.f_91074_.m_146909_();
                frozenHotbarSlot = mc.f_91074_.m_150109_().f_35977_;
            }
            predictedRoll = 0.0F;
            predictedRollVelocity = 0.0F;
            lastRollFrameNanos = 0L;
            // Forces the first updateClientLook to seed from the drone instead of leftover values
            // from an earlier session.
            lookIdleTicks = LOOK_IDLE_TICKS;
            Entity entity = mc.f_91073_.m_6815_(droneEntityId);
            if (entity != null) {
                // If the drone is not loaded yet, the self-heal in onClientTick attaches the
                // camera once it appears.
                mc.m_91118_(entity);
            }
        } else {
            if (mc.f_91074_ != null) {
                mc.m_91118_(mc.f_91074_);
            }
        }
    }

    public static boolean isActive() {
        return active;
    }

    /**
     * Advance the client-predicted drone look by one mouse delta (outside
     * pro-mode only). Runs once per client tick before the control packet is sent.
     */
    private static void updateClientLook(Minecraft mc, float dYaw, float dPitch) {
        // Marking idle here makes the next tick outside pro-mode re-seed the look from the drone.
        if (!(mc.f_91073_.m_6815_(droneEntityId) instanceof DroneEntity drone) || drone.isFpvProMode()) {
            lookIdleTicks = LOOK_IDLE_TICKS;
            return;
        }
        if (lookIdleTicks >= LOOK_IDLE_TICKS) {
            clientYaw = drone.m_146908_();
            clientPitch = drone.m_146909_();
        }
        // Tiny deltas count as idle, so rounding noise does not keep the prediction alive.
        boolean moving = Math.abs(dYaw) > 1.0E-4F || Math.abs(dPitch) > 1.0E-4F;
        // Saturates at LOOK_IDLE_TICKS, so isClientLookActive stays false until the mouse moves
        // again.
        lookIdleTicks = moving ? 0 : Math.min(LOOK_IDLE_TICKS, lookIdleTicks + 1);
        // While moving, the prediction follows the mouse directly; after the idle
        // window it is re-seeded from the drone's orientation above.
        clientYaw = Mth.m_14177_(clientYaw + dYaw);
        clientPitch = Mth.m_14036_(clientPitch + dPitch, -90.0F, 90.0F);
    }

    /** Look sensitivity, scaled by the current drone zoom. */
    private static float lookScale() {
        return DroneClientConfig.mouseSensitivity() * com.brilalor.client.DroneZoomHandler.sensitivityScale();
    }

    private static float liveYaw(Minecraft mc) {
        // Adds the mouse movement since the last pin on top of this tick's prediction, so the
        // camera responds between ticks.
        return Mth.m_14177_(clientYaw + Mth.m_14177_(mc.f_91074_.m_146908_() - frozenYaw) * lookScale());
    }

    private static float livePitch(Minecraft mc) {
        return Mth.m_14036_(clientPitch + (mc.f_91074_.m_146909_() - frozenPitch) * lookScale(), -90.0F, 90.0F);
    }

    /**
     * Apply the predicted look to the drone entity once per render frame, so the
     * rendered drone uses the same rotation as the camera. Only active while the
     * client look prediction is active (outside pro-mode).
     */
    @SubscribeEvent
    public static void onRenderTick(TickEvent.RenderTickEvent event) {
        if (!active || event.phase != TickEvent.Phase.START) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null) {
            return;
        }
        if (!(mc.f_91073_.m_6815_(droneEntityId) instanceof DroneEntity drone) || !isClientLookActive(drone)) {
            return;
        }

        // Same yaw/pitch the camera gets in onComputeCameraAngles. The previous-frame
        // fields are set too so the entity doesn't interpolate toward it. Render-only;
        // nothing here is sent to the server.
        float y = liveYaw(mc);
        float x = livePitch(mc);
        drone.m_146922_(y);
        drone.f_19859_ = y;
        drone.m_5618_(y);
        drone.f_20884_ = y;
        drone.m_5616_(y);
        drone.f_20886_ = y;
        drone.m_146926_(x);
        drone.f_19860_ = x;
    }

    private static boolean isClientLookActive(DroneEntity drone) {
        // Prediction drives the view only within LOOK_IDLE_TICKS of mouse movement. After that the
        // camera follows the drone's own rotation.
        return !drone.isFpvProMode() && lookIdleTicks < LOOK_IDLE_TICKS;
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (!active) {
            return;
        }

        // Drain queued clicks of three vanilla keys before they reach the local player.
        if (event.phase == TickEvent.Phase.START) {
            Minecraft mcStart = Minecraft.m_91087_();
            mcStart.f_91066_.f_92094_.m_90859_();
            mcStart.f_91066_.f_92092_.m_90859_();
            mcStart.f_91066_.f_92093_.m_90859_();
            // START only drains clicks. All other work runs in the END phase.
            return;
        }
        Minecraft mc = Minecraft.m_91087_();

        if (mc.f_91074_ == null || mc.f_91073_ == null) {
            return;
        }

        if (droneEntityId < 0) {
            return;
        }

        // Self-heal: reattach the camera to the drone if it isn't the camera entity.
        if (mc.m_91288_() == null || mc.m_91288_().m_19879_() != droneEntityId) {
            Entity entity = mc.f_91073_.m_6815_(droneEntityId);
            if (entity != null) {
                mc.m_91118_(entity);
            }
        }

        // If the drone entity has vanished from the world for a short grace
        // window, ask the server to end FPV and leave FPV locally.
        if (mc.f_91073_.m_6815_(droneEntityId) == null) {
            // 40 ticks is two seconds at 20 ticks per second. Any tick with the drone present
            // resets the count.
            if (++missingDroneTicks >= MISSING_DRONE_TIMEOUT) {
                // Reset before leaving, so a later session starts its grace window from zero.
                missingDroneTicks = 0;
                com.brilalor.network.NetworkHandler.CHANNEL.sendToServer(
                        new com.brilalor.network.FPVExitRequestPacket(droneEntityId));
                // Leaves FPV locally without waiting for any reply. This clears active and returns
                // the camera to the player.
                handleToggle(droneEntityId, false);
                com.brilalor.client.hud.ConnectionLostOverlay.trigger(true);
                // Skips sending control input for a drone that is no longer piloted.
                return;
            }
        } else {
            missingDroneTicks = 0;
        }

        // Scale the mouse deltas by the sensitivity BEFORE the player's rotation
        // is reset below.
        float scale = lookScale();
        // Measured against frozenYaw because the player is re-pinned every tick. For example,
        // frozen 10 and current 14 at scale 0.5 give a delta of 2.
        float yawDelta = Mth.m_14177_(mc.f_91074_.m_146908_() - frozenYaw) * scale;
        float pitchDelta = (mc.f_91074_.m_146909_() - frozenPitch) * scale;

        // Pin the player's own rotation/hotbar.
        mc.f_91074_.m_146922_(frozenYaw);
        mc.f_91074_.m_146926_(frozenPitch);
        mc.f_91074_.f_19859_ = frozenYaw;
        mc.f_91074_.f_19860_ = frozenPitch;
        // Re-applied every tick, so any hotbar change made while piloting is undone.
        mc.f_91074_.m_150109_().f_35977_ = frozenHotbarSlot;

        // Must come after the deltas are read and the player is pinned, so liveYaw/livePitch add
        // no extra movement this tick.
        updateClientLook(mc, yawDelta, pitchDelta);

        // Held keys are read every tick.
        float forward = 0f, strafe = 0f, vertical = 0f, roll = 0f;

        // Opposing keys cancel to 0, so each axis stays within -1..1.
        if (KeyBindings.MOVE_FORWARD.m_90857_()) forward += 1f;
        if (KeyBindings.MOVE_BACKWARD.m_90857_()) forward -= 1f;
        if (KeyBindings.MOVE_RIGHT.m_90857_()) strafe += 1f;
        if (KeyBindings.MOVE_LEFT.m_90857_()) strafe -= 1f;
        if (KeyBindings.MOVE_UP.m_90857_()) vertical += 1f;
        if (KeyBindings.MOVE_DOWN.m_90857_()) vertical -= 1f;
        if (KeyBindings.ROLL_RIGHT.m_90857_()) roll += 1f;
        if (KeyBindings.ROLL_LEFT.m_90857_()) roll -= 1f;

        // Actions are state bits, not edges: every tick carries which drone
        // actions are held right now.
        int actions = com.brilalor.entity.DroneAction.mask(
                KeyBindings.DROP_BOMB.m_90857_(),
                KeyBindings.FIRE_WEAPON.m_90857_(),
                KeyBindings.TARGET_MODULE.m_90857_(),
                KeyBindings.TOGGLE_AUTONOMOUS.m_90857_(),
                KeyBindings.RELOAD_WEAPON.m_90857_(),
                KeyBindings.TOGGLE_FLIGHT_MODE.m_90857_(),
                KeyBindings.CYCLE_BOMB.m_90857_());

        // Input and mouse deltas go to the server every active tick.
        com.brilalor.network.NetworkHandler.CHANNEL.sendToServer(
                new com.brilalor.network.DroneControlPacket(droneEntityId,
                        forward, strafe, vertical, roll, yawDelta, pitchDelta, actions));

        // Sent once per queued click, not every tick the key is held.
        if (KeyBindings.SET_WAYPOINT.m_90859_()) {
            com.brilalor.network.NetworkHandler.CHANNEL.sendToServer(
                    new com.brilalor.network.COCardPacket(droneEntityId));
        }
    }

    /** Keep the local player still and inputless while piloting. */
    @SubscribeEvent
    public static void onMovementInput(MovementInputUpdateEvent event) {
        if (!active) {
            return;
        }
        Input input = event.getInput();
        input.f_108567_ = 0.0F;
        input.f_108566_ = 0.0F;
        input.f_108568_ = false;
        input.f_108569_ = false;
        input.f_108570_ = false;
        input.f_108571_ = false;
        input.f_108572_ = false;
        input.f_108573_ = false;
    }

    /**
     * The pause screen is suppressed and an {@link FPVExitRequestPacket} is sent
     * to the server instead; the inventory screen is suppressed.
     */
    @SubscribeEvent
    public static void onScreenOpening(ScreenEvent.Opening event) {
        if (!active) {
            return;
        }
        if (event.getNewScreen() instanceof PauseScreen) {
            // Suppress locally; ask the server to disengage.
            event.setNewScreen(null);
            // Only the request is sent; local FPV state is left unchanged here.
            NetworkHandler.CHANNEL.sendToServer(new FPVExitRequestPacket(droneEntityId));
        } else if (event.getNewScreen() instanceof InventoryScreen) {
            // Prevent the local inventory GUI.
            event.setNewScreen(null);
        }
    }

    /** Hide the first-person hand — the camera is the flying drone. */
    @SubscribeEvent
    public static void onRenderHand(RenderHandEvent event) {
        if (active) {
            event.setCanceled(true);
        }
    }

    /** Cancel interaction keys so they can't act through the local player. */
    @SubscribeEvent
    public static void onInteractionKey(InputEvent.InteractionKeyMappingTriggered event) {
        if (active) {
            event.setCanceled(true);
        }
    }

    /** Stop mouse-scroll from changing the locked hotbar slot. */
    @SubscribeEvent
    public static void onMouseScroll(InputEvent.MouseScrollingEvent event) {
        // DroneZoomHandler listens at HIGH priority, so it sees the scroll before this cancels it.
        if (active) {
            event.setCanceled(true);
        }
    }

    /**
     * Set the FPV camera angles in first person: the predicted look while it is
     * active, otherwise the drone's interpolated rotation. Roll comes from the
     * predicted roll in pro-mode and settles to zero outside it.
     */
    @SubscribeEvent
    public static void onComputeCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        if (!active) {
            return;
        }

        Entity entity = event.getCamera().m_90592_();

        if (entity instanceof DroneEntity drone) {
            float partialTicks = (float) event.getPartialTick();
            Minecraft mc = Minecraft.m_91087_();
            // Outside first person the camera angles are left as already computed.
            if (!mc.f_91066_.m_92176_().m_90612_()) {
                return;
            }
            if (isClientLookActive(drone) && mc.f_91074_ != null) {
                event.setYaw(liveYaw(mc));
                event.setPitch(livePitch(mc));
            } else {
                // Interpolates from the previous-tick fields by the partial tick.
                event.setPitch(drone.f_19860_ + Mth.m_14177_(drone.m_146909_() - drone.f_19860_) * partialTicks);
                event.setYaw(drone.f_20886_ + Mth.m_14177_(drone.m_6080_() - drone.f_20886_) * partialTicks);
            }
            // Frame time for the roll smoothing, capped at 0.1s. The first frame
            // contributes dt=0 and only establishes the reference.
            long now = System.nanoTime();
            // A 60 fps frame gives dt of about 0.0167. A two-second stall is capped at 0.1, so the
            // roll cannot jump.
            float dt = lastRollFrameNanos == 0L ? 0f
                    : Math.min(0.1f, (now - lastRollFrameNanos) / 1_000_000_000f);
            lastRollFrameNanos = now;

            if (!drone.isFpvProMode()) {
                // No roll outside pro-mode: glide the displayed roll back to zero.
                float settle = (float) Math.pow(0.8F, 20.0 * dt);
                predictedRoll *= settle;
                predictedRollVelocity = 0f;
                // Snaps tiny residues to exactly level.
                if (Math.abs(predictedRoll) < 0.05f) {
                    predictedRoll = 0f;
                }
                event.setRoll(predictedRoll);
                return;
            }

            float input = 0f;
            if (KeyBindings.ROLL_RIGHT.m_90857_()) {
                input += 1f;
            }
            if (KeyBindings.ROLL_LEFT.m_90857_()) {
                input -= 1f;
            }

            // Target roll rate: 5 degrees per tick at 20 ticks per second.
            float target = input * DroneEntity.MAX_ROLL_RATE * 20.0f;
            // Smooth the velocity toward the target, time-scaled by the frame time.
            float remaining = (float) Math.pow(0.8F, 20.0 * dt);
            // Exponential approach. At dt 0.05 the velocity covers 20% of the gap to the target.
            predictedRollVelocity = target + (predictedRollVelocity - target) * remaining;
            predictedRoll = Mth.m_14177_(predictedRoll + predictedRollVelocity * dt);

            // Converge slowly to the drone's interpolated roll so the camera can't drift.
            float serverRoll = drone.getRoll((float) event.getPartialTick());
            float err = Mth.m_14177_(serverRoll - predictedRoll);
            // Pulls in 1% of the error per frame, so how fast it converges depends on the frame
            // rate.
            predictedRoll = Mth.m_14177_(predictedRoll + err * 0.01f);
            event.setRoll(predictedRoll);
        }
    }

}
