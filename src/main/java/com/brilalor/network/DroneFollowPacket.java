/*
 * Turns a drone's following of the sending player on or off on the server. The client sends the
 * drone id and a flag. handle, queued on the server thread, looks the drone up and silently drops
 * requests from players beyond 16 blocks or failing mayUse. It requires an AI card only for
 * switching following on. On success it stores the sender's m_20148_() as the follow target, or
 * null to stop, then reports the change and plays a sound at the drone.
 */
package com.brilalor.network;

import com.brilalor.entity.DroneEntity;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkEvent;

public class DroneFollowPacket {

    private static final double MAX_DISTANCE = 16.0;

    private final int droneEntityId;
    private final boolean follow;

    public DroneFollowPacket(int droneEntityId, boolean follow) {
        this.droneEntityId = droneEntityId;
        this.follow = follow;
    }

    public static void encode(DroneFollowPacket msg, FriendlyByteBuf buf) {
        buf.m_130130_(msg.droneEntityId);
        buf.writeBoolean(msg.follow);
    }

    public static DroneFollowPacket decode(FriendlyByteBuf buf) {
        // Java evaluates arguments left to right, so the id is read before the flag, matching the
        // order encode writes them.
        return new DroneFollowPacket(buf.m_130242_(), buf.readBoolean());
    }

    public static void handle(DroneFollowPacket msg, Supplier<NetworkEvent.Context> ctxSup) {
        NetworkEvent.Context ctx = ctxSup.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null) return;

            Entity entity = player.m_284548_().m_6815_(msg.droneEntityId);
            if (!(entity instanceof DroneEntity drone)) return;
            if (player.m_20280_(drone) > MAX_DISTANCE * MAX_DISTANCE) return;
            if (!drone.mayUse(player)) return;
            // The AI card is checked only when enabling, so a drone without one can still be told
            // to stop following.
            if (msg.follow && !drone.hasAICard()) {
                player.m_5661_(Component.m_237115_("brilalor.msg.needs_ai_card")
                        .m_130940_(ChatFormatting.RED), true);
                return;
            }

            // Only the sender can become the target; null clears whatever target was set before.
            drone.setFollowTarget(msg.follow ? player.m_20148_() : null);
            player.m_5661_(Component.m_237115_(
                    msg.follow ? "brilalor.msg.follow_on" : "brilalor.msg.follow_off"
            ).m_130940_(msg.follow ? ChatFormatting.GREEN : ChatFormatting.GRAY), true);
            // Pitch 1.6 marks follow on and 1.1 marks follow off.
            player.m_9236_().m_6263_(null, drone.m_20185_(), drone.m_20186_(), drone.m_20189_(),
                    SoundEvents.f_12490_.m_203334_(), SoundSource.NEUTRAL, 0.4F, msg.follow ? 1.6F : 1.1F);
        });
        ctx.setPacketHandled(true);
    }
}
