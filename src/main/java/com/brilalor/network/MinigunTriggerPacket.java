/*
 * Client-to-server message that records whether a player is holding the minigun trigger. The
 * handler queues the update on the main thread and passes the sender's UUID to
 * WeaponItem.setTriggerHeld, where a release also clears that player's shot budget.
 */
package com.brilalor.network;

import com.brilalor.item.WeaponItem;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** C2S — minigun trigger pressed / released. */
public class MinigunTriggerPacket {

    private final boolean held;

    public MinigunTriggerPacket(boolean held) {
        this.held = held;
    }

    public static void encode(MinigunTriggerPacket msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.held);
    }

    public static MinigunTriggerPacket decode(FriendlyByteBuf buf) {
        return new MinigunTriggerPacket(buf.readBoolean());
    }

    public static void handle(MinigunTriggerPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context c = ctx.get();
        c.enqueueWork(() -> {
            ServerPlayer player = c.getSender();
            if (player == null) return;
            // No held-item check is made here; this only updates the shared set that m_5929_
            // reads.
            WeaponItem.setTriggerHeld(player.m_20148_(), msg.held);
        });
        c.setPacketHandled(true);
    }
}
