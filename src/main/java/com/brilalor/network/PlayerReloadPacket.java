package com.brilalor.network;

import com.brilalor.item.HandgunItem;
import com.brilalor.item.SniperItem;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

/** C2S — reload the handgun or sniper rifle held in the main hand. No payload. */
public class PlayerReloadPacket {

    public PlayerReloadPacket() {
    }

    public static void encode(PlayerReloadPacket msg, FriendlyByteBuf buf) {
        // Nothing to write; the server reads the gun from the sender's main hand.
    }

    public static PlayerReloadPacket decode(FriendlyByteBuf buf) {
        return new PlayerReloadPacket();
    }

    public static void handle(PlayerReloadPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context c = ctx.get();
        c.enqueueWork(() -> {
            ServerPlayer player = c.getSender();
            if (player == null) return;
            // Only the main hand counts, and any other item is ignored. Ammo is drawn from the
            // player's inventory by the item itself.
            ItemStack stack = player.m_21205_();
            if (stack.m_41720_() instanceof HandgunItem handgun) {
                handgun.reload(player, stack);
            } else if (stack.m_41720_() instanceof SniperItem sniper) {
                sniper.reload(player, stack);
            }
        });
        c.setPacketHandled(true);
    }
}
