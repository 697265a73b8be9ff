/*
 * Server-to-client message that switches the client's FPV mode on or off for a drone id. Encoding
 * writes the id and then the flag, and decoding reads them in the same order. The handler queues
 * the work and calls FPVClientHandler.handleToggle only on the client.
 */
package com.brilalor.network;

import com.brilalor.client.FPVClientHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** S2C — FPV mode active/inactive. Delegated to FPVClientHandler on client. */
public class FPVTogglePacket {

    private final int     droneEntityId;
    private final boolean active;

    public FPVTogglePacket(int droneEntityId, boolean active) {
        this.droneEntityId = droneEntityId;
        this.active        = active;
    }

    public static void encode(FPVTogglePacket msg, FriendlyByteBuf buf) {
        buf.m_130130_(msg.droneEntityId);
        buf.writeBoolean(msg.active);
    }

    public static FPVTogglePacket decode(FriendlyByteBuf buf) {
        return new FPVTogglePacket(buf.m_130242_(), buf.readBoolean());
    }

    public static void handle(FPVTogglePacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context c = ctx.get();
        // The nested lambda means the client-only handler class is only referenced once the client
        // side is confirmed.
        c.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> FPVClientHandler.handleToggle(msg.droneEntityId, msg.active)));
        c.setPacketHandled(true);
    }
}
