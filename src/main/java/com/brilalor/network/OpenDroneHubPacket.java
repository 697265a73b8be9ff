/*
 * Carries a drone entity id to a client and has it open the drone hub screen for that entity.
 */
package com.brilalor.network;

import com.brilalor.client.DroneHubClientHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * เปิดจอควบคุมก่อนเริ่มบิน (Drone Hub) ของโดรนตาม entity id — ให้ client เปิดผ่าน {@link DroneHubClientHandler}
 */
public class OpenDroneHubPacket {

    private final int droneEntityId;

    public OpenDroneHubPacket(int droneEntityId) {
        this.droneEntityId = droneEntityId;
    }

    public static void encode(OpenDroneHubPacket packet, FriendlyByteBuf buf) {
        // The writer here and the reader in decode, m_130130_ and m_130242_, must stay a matching
        // pair, or the id is misread.
        buf.m_130130_(packet.droneEntityId);
    }

    public static OpenDroneHubPacket decode(FriendlyByteBuf buf) {
        return new OpenDroneHubPacket(buf.m_130242_());
    }

    public static void handle(OpenDroneHubPacket packet, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // The work runs on the main thread; unsafeRunWhenOn skips it unless this side is the
        // client, and the nested supplier keeps DroneHubClientHandler from loading on a server.
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> DroneHubClientHandler.open(packet.droneEntityId)));
        ctx.setPacketHandled(true);
    }
}
