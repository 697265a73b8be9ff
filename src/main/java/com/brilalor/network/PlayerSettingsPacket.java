/*
 * Moves three per-player boolean toggles from client to server, where the handler passes them
 * straight to PlayerSettingsManager.apply for the sending player. The values travel by position,
 * so encode, decode and the apply call must all keep one order.
 */
package com.brilalor.network;

import com.brilalor.settings.PlayerSettingsManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * ตั้งค่าของ "ผู้เล่น" (ไม่เกี่ยวกับโดรน) — ส่งจาก client;
 * เซิร์ฟบันทึกตาม UUID ลง {@link PlayerSettingsManager}.
 */
public class PlayerSettingsPacket {

    private final boolean fastFireOverride;
    private final boolean startProMode;
    private final boolean obstacleWarning;

    public PlayerSettingsPacket(boolean fastFireOverride, boolean startProMode, boolean obstacleWarning) {
        this.fastFireOverride = fastFireOverride;
        this.startProMode = startProMode;
        this.obstacleWarning = obstacleWarning;
    }

    public static void encode(PlayerSettingsPacket packet, FriendlyByteBuf buf) {
        // Swapping two writes here without also changing decode would silently swap those two
        // settings on the server.
        buf.writeBoolean(packet.fastFireOverride);
        buf.writeBoolean(packet.startProMode);
        buf.writeBoolean(packet.obstacleWarning);
    }

    public static PlayerSettingsPacket decode(FriendlyByteBuf buf) {
        // Java evaluates the arguments left to right, so the three reads fill the fields in the
        // order encode wrote them.
        return new PlayerSettingsPacket(buf.readBoolean(), buf.readBoolean(), buf.readBoolean());
    }

    public static void handle(PlayerSettingsPacket packet, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer sender = ctx.getSender();
            // With no sender there is no player to store the settings for, so the packet does
            // nothing.
            if (sender != null) {
                PlayerSettingsManager.apply(sender.m_20148_(), packet.fastFireOverride, packet.startProMode, packet.obstacleWarning);
            }
        });
        ctx.setPacketHandled(true);
    }
}
