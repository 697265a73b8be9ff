/*
 * Lets a nearby, permitted player open a drone's weapon-slot menu on request from the client.
 * handle runs on the server thread and checks, in order, that the sender exists, that the entity
 * is a DroneEntity, that it is within 16 blocks and that mayUse passes. It also requires that no
 * player is controlling the drone. Only then is openWeaponSlotMenu called for the sender.
 */
package com.brilalor.network;

import com.brilalor.entity.DroneEntity;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkEvent;

/**
 * Клиент -> сервер: попросить сервер открыть слот оружия дрона.
 * Пока дроном кто-то управляет, смена оружия запрещена.
 */
public class DroneWeaponSlotPacket {

    /**
     * Compared as its square, 256, against the m_20280_ result in handle.
     */
    private static final double MAX_DISTANCE = 16.0;

    private final int droneEntityId;

    public DroneWeaponSlotPacket(int droneEntityId) {
        this.droneEntityId = droneEntityId;
    }

    public static void encode(DroneWeaponSlotPacket msg, FriendlyByteBuf buf) {
        buf.m_130130_(msg.droneEntityId);
    }

    public static DroneWeaponSlotPacket decode(FriendlyByteBuf buf) {
        return new DroneWeaponSlotPacket(buf.m_130242_());
    }

    public static void handle(DroneWeaponSlotPacket msg, Supplier<NetworkEvent.Context> ctxSup) {
        NetworkEvent.Context ctx = ctxSup.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null) return;

            Entity entity = player.m_284548_().m_6815_(msg.droneEntityId);
            if (!(entity instanceof DroneEntity drone)) return;
            if (player.m_20280_(drone) > MAX_DISTANCE * MAX_DISTANCE) return;
            if (!drone.mayUse(player)) return;
            // Any controlling player blocks the menu, the sender included; the sender gets a red
            // message and nothing opens.
            if (drone.getControllingPlayer() != null) {
                player.m_5661_(Component.m_237115_("brilalor.event.weapon_change_flying")
                        .m_130940_(ChatFormatting.RED), true);
                return;
            }
            drone.openWeaponSlotMenu(player);
        });
        ctx.setPacketHandled(true);
    }
}
