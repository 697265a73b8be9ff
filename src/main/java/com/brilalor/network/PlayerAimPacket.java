/*
 * Takes a client's claim that it is aiming, checks it on the server against what that player
 * holds, and relays the result to other clients as a PlayerAimSyncPacket. Each packet that reaches
 * the server produces one relay, even if the state did not change.
 */
package com.brilalor.network;

import com.brilalor.item.HandgunItem;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * สถานะเล็งของผู้เล่น (เฉพาะปืนพก): client ส่ง aiming=true ตอนเล็ง / false ตอนปล่อย
 * เซิร์ฟตรวจว่าถือปืนพกอยู่จริง แล้ว broadcast สถานะ aiming ไปให้ผู้เล่นที่ติดตาม entity นี้
 */
public class PlayerAimPacket {

    private final boolean aiming;

    public PlayerAimPacket(boolean aiming) {
        this.aiming = aiming;
    }

    public static void encode(PlayerAimPacket packet, FriendlyByteBuf buf) {
        buf.writeBoolean(packet.aiming);
    }

    public static PlayerAimPacket decode(FriendlyByteBuf buf) {
        return new PlayerAimPacket(buf.readBoolean());
    }

    public static void handle(PlayerAimPacket packet, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer sender = ctx.getSender();
            // With no server-side sender there is no player to check, so the packet is dropped.
            if (sender == null) {
                return;
            }
            // เล็งได้เฉพาะขณะถือปืนพกในมือหลัก
            boolean aiming = packet.aiming && sender.m_21205_().m_41720_() instanceof HandgunItem;
            // TRACKING_ENTITY reaches the players tracking the sender, but not the sender itself.
            NetworkHandler.CHANNEL.send(PacketDistributor.TRACKING_ENTITY.with(() -> sender),
                    new PlayerAimSyncPacket(sender.m_19879_(), aiming));
        });
        ctx.setPacketHandled(true);
    }
}
