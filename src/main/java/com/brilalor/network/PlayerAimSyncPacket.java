/*
 * Carries one player's aiming state from server to client and keeps the client's set of aiming
 * players up to date. REMOTE_AIMING is shared static state; it is a concurrent set, so reads from
 * threads other than the one applying updates are allowed.
 */
package com.brilalor.network;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * เซิร์ฟ→client: สถานะเล็งของผู้เล่น client เก็บไว้เป็น mirror ใน {@link #REMOTE_AIMING}.
 */
public class PlayerAimSyncPacket {

    /** entity id ของผู้เล่นที่กำลังเล็งอยู่ (client ใช้อ่านเพื่อเลือกโมเดล aim) */
    public static final Set<Integer> REMOTE_AIMING = ConcurrentHashMap.newKeySet();

    private final int entityId;
    private final boolean aiming;

    public PlayerAimSyncPacket(int entityId, boolean aiming) {
        this.entityId = entityId;
        this.aiming = aiming;
    }

    public static void encode(PlayerAimSyncPacket packet, FriendlyByteBuf buf) {
        // Write order, id then boolean, must match the order decode reads them.
        buf.m_130130_(packet.entityId);
        buf.writeBoolean(packet.aiming);
    }

    public static PlayerAimSyncPacket decode(FriendlyByteBuf buf) {
        return new PlayerAimSyncPacket(buf.m_130242_(), buf.readBoolean());
    }

    public static void handle(PlayerAimSyncPacket packet, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            // Adding an id already present or removing an absent one leaves the set unchanged, so
            // repeated packets are harmless; an id stays in the set until a false packet for it
            // arrives.
            if (packet.aiming) {
                REMOTE_AIMING.add(packet.entityId);
            } else {
                REMOTE_AIMING.remove(packet.entityId);
            }
        });
        ctx.setPacketHandled(true);
    }
}
