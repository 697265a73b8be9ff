/*
 * Server-side handler for a drone's pilot input, queued onto the main thread. It discards the
 * input unless the id names a DroneEntity whose controlling player is the sender. It then applies
 * the six analog values first and the action bitmask second, passing the sender along for the
 * actions.
 */
package com.brilalor.network;

import com.brilalor.entity.DroneEntity;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkEvent;

/**
 * C2S — pilot input for a drone.
 * Carries movement input, the player's mouse-look delta and an action bitmask,
 * applied by {@link com.brilalor.entity.DroneEntity} if the sender is its controlling player.
 */
public class DroneControlPacket {

    private final int   droneEntityId;
    private final float keyForward;
    private final float keyStrafe;
    private final float keyVertical;
    private final float keyRoll;
    /** Yaw delta from mouse movement. */
    private final float mouseYawDelta;
    /** Pitch delta from mouse movement. */
    private final float mousePitchDelta;
    /** Bitmask of action flags. */
    private final int   actionMask;

    public DroneControlPacket(int droneEntityId,
                              float keyForward, float keyStrafe, float keyVertical, float keyRoll,
                              float mouseYawDelta, float mousePitchDelta,
                              int actionMask) {
        this.droneEntityId   = droneEntityId;
        this.keyForward      = keyForward;
        this.keyStrafe       = keyStrafe;
        this.keyVertical     = keyVertical;
        this.keyRoll         = keyRoll;
        this.mouseYawDelta   = mouseYawDelta;
        this.mousePitchDelta = mousePitchDelta;
        this.actionMask      = actionMask;
    }

    /**
     * The wire order is the id, the four key floats, the yaw and pitch deltas, then the mask.
     * decode reads in exactly this sequence, so any new field must go in the same place in both
     * methods.
     */
    public static void encode(DroneControlPacket msg, FriendlyByteBuf buf) {
        buf.m_130130_(msg.droneEntityId);
        buf.writeFloat(msg.keyForward);
        buf.writeFloat(msg.keyStrafe);
        buf.writeFloat(msg.keyVertical);
        buf.writeFloat(msg.keyRoll);
        buf.writeFloat(msg.mouseYawDelta);
        buf.writeFloat(msg.mousePitchDelta);
        // The mask travels as a single byte, so only its low eight bits are carried; for example,
        // 5 (0b101) arrives as 5.
        buf.writeByte(msg.actionMask);
    }

    public static DroneControlPacket decode(FriendlyByteBuf buf) {
        return new DroneControlPacket(
                buf.m_130242_(),
                buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat(),
                buf.readFloat(), buf.readFloat(),
                buf.readByte()
        );
    }

    public static void handle(DroneControlPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context c = ctx.get();
        c.enqueueWork(() -> {
            ServerPlayer player = c.getSender();
            if (player == null) return;
            Entity e = player.m_284548_().m_6815_(msg.droneEntityId);
            if (!(e instanceof DroneEntity drone)) return;
            // The sender's UUID sits on the left of equals, so a drone with no controller rejects
            // every sender.
            if (!player.m_20148_().equals(drone.getControllingPlayer())) return;

            drone.applyControlInput(msg.keyForward, msg.keyStrafe, msg.keyVertical, msg.keyRoll,
                    msg.mouseYawDelta, msg.mousePitchDelta);
            drone.applyActionMask(msg.actionMask, player);
        });
        c.setPacketHandled(true);
    }
}
