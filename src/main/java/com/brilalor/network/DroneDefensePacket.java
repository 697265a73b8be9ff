/*
 * Carries a client's defense settings for one drone to the server and applies them there. encode
 * and decode handle the fields in one fixed order: id, three flags, a name count, then the names,
 * so the two methods must change together. handle runs on the server thread and looks the drone up
 * by id. It drops the request silently unless the sender is within 16 blocks and passes mayUse. It
 * then stores the whitelist and targets before deciding whether defense mode may be switched on.
 */
package com.brilalor.network;

import com.brilalor.entity.DroneEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkEvent;

public class DroneDefensePacket {

    /**
     * Limit on how far the sender may be from the drone; handle compares the m_20280_ result
     * against its square, 16 * 16 = 256.
     */
    private static final double MAX_DISTANCE = 16.0;

    private final int droneEntityId;
    private final boolean enabled;
    private final boolean targetMobs;
    private final boolean targetPlayers;
    private final List<String> names;

    public DroneDefensePacket(int droneEntityId, boolean enabled, boolean targetMobs, boolean targetPlayers, List<String> names) {
        this.droneEntityId = droneEntityId;
        this.enabled = enabled;
        this.targetMobs = targetMobs;
        this.targetPlayers = targetPlayers;
        this.names = names;
    }

    public static void encode(DroneDefensePacket msg, FriendlyByteBuf buf) {
        buf.m_130130_(msg.droneEntityId);
        buf.writeBoolean(msg.enabled);
        buf.writeBoolean(msg.targetMobs);
        buf.writeBoolean(msg.targetPlayers);
        buf.m_130130_(msg.names.size());
        for (String name : msg.names) buf.m_130072_(name, 32);
    }

    public static DroneDefensePacket decode(FriendlyByteBuf buf) {
        int id = buf.m_130242_();
        boolean enabled = buf.readBoolean();
        boolean targetMobs = buf.readBoolean();
        boolean targetPlayers = buf.readBoolean();
        // The count read is capped at 64 so the list and loop stay bounded; a sent count of 100
        // yields only 64 names.
        int size = Math.min(64, buf.m_130242_());
        List<String> names = new ArrayList<>(size);
        for (int i = 0; i < size; i++) names.add(buf.m_130136_(32));
        return new DroneDefensePacket(id, enabled, targetMobs, targetPlayers, names);
    }

    public static void handle(DroneDefensePacket msg, Supplier<NetworkEvent.Context> ctxSup) {
        NetworkEvent.Context ctx = ctxSup.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null) return;

            Entity entity = player.m_284548_().m_6815_(msg.droneEntityId);
            if (!(entity instanceof DroneEntity drone)) return;
            if (player.m_20280_(drone) > MAX_DISTANCE * MAX_DISTANCE) return;
            if (!drone.mayUse(player)) return;

            // Whitelist and target choices are saved before the mode check, so they are kept even
            // when enabling is refused below.
            drone.setDefenseWhitelist(msg.names);
            drone.setDefenseTargets(msg.targetMobs, msg.targetPlayers);
            // Боевой режим — только если у дрона есть и оружие, и модуль цели.
            if (msg.enabled && (!drone.hasWeapon() || !drone.hasTargetModule())) {
                // Refused enable: the red warning goes only to the sender, and no sound is played.
                player.m_5661_(Component.m_237115_("brilalor.msg.needs_weapon_target")
                        .m_130940_(ChatFormatting.RED), true);
                // Forcing false rather than leaving the mode as it was means a refused enable also
                // switches off a drone that was already defending.
                drone.setDefenseMode(false);
            } else {
                // Disabling always lands here, because the refusal branch needs msg.enabled; the
                // message is red for on and gray for off.
                drone.setDefenseMode(msg.enabled);
                player.m_5661_(Component.m_237115_(
                        msg.enabled ? "brilalor.msg.defense_on" : "brilalor.msg.defense_off")
                        .m_130940_(msg.enabled ? ChatFormatting.RED : ChatFormatting.GRAY), true);
                // Sound is played at the drone's position, with pitch 0.8 for on and 1.1 for off.
                player.m_9236_().m_6263_(null, drone.m_20185_(), drone.m_20186_(), drone.m_20189_(),
                        SoundEvents.f_12490_.m_203334_(), SoundSource.NEUTRAL,
                        0.4F, msg.enabled ? 0.8F : 1.1F);
            }
        });
        ctx.setPacketHandled(true);
    }
}
