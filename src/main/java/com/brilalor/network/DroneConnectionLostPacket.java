/*
 * Server-to-client signal that shows the connection-lost overlay, carrying one flag for whether
 * the loss came from range. The handler queues work that runs only on the client and passes the
 * flag to ConnectionLostOverlay.trigger.
 */
package com.brilalor.network;

import com.brilalor.client.hud.ConnectionLostOverlay;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** S2C — trigger the connection-lost overlay on the client. */
public class DroneConnectionLostPacket {

    private final boolean outOfRange;

    public DroneConnectionLostPacket(boolean outOfRange) {
        this.outOfRange = outOfRange;
    }

    public static void encode(DroneConnectionLostPacket msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.outOfRange);
    }

    public static DroneConnectionLostPacket decode(FriendlyByteBuf buf) {
        return new DroneConnectionLostPacket(buf.readBoolean());
    }

    public static void handle(DroneConnectionLostPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context c = ctx.get();
        // The nested supplier means ConnectionLostOverlay is only referenced when running on the
        // client, so a dedicated server never loads it.
        c.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ConnectionLostOverlay.trigger(msg.outOfRange)));
        c.setPacketHandled(true);
    }
}
