package com.brilalor.client;

import com.brilalor.item.WeaponItem;
import com.brilalor.network.MinigunTriggerPacket;
import com.brilalor.network.NetworkHandler;

import net.minecraft.client.Minecraft;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Minigun firing on foot: while the minigun is held outside FPV, the attack key's held state is
 * sent to the server whenever it changes, and vanilla attack interactions are cancelled.
 */
public final class MinigunClientHandler {

    /**
     * Last trigger state sent to the server. A packet goes out only when the state changes, so
     * holding the button costs one packet, not one per tick.
     */
    private static boolean lastSent;

    private MinigunClientHandler() {}

    /**
     * False while FPV is active, so flying a drone never fires the on-foot gun and never blocks
     * vanilla attacks.
     */
    private static boolean holdingMinigun(Minecraft mc) {
        return mc.f_91074_ != null
                && mc.f_91074_.m_21205_().m_41720_() instanceof WeaponItem
                && !FPVClientHandler.isActive();
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        // Only actual gameplay input — holding the button while a screen is open must not fire.
        boolean held = holdingMinigun(mc) && mc.f_91080_ == null && mc.f_91066_.f_92096_.m_90857_();
        // With no connection nothing is sent and lastSent is left as it was, so the change is sent
        // again on a later tick.
        if (held != lastSent && mc.m_91403_() != null) {
            lastSent = held;
            NetworkHandler.CHANNEL.sendToServer(new MinigunTriggerPacket(held));
        }
    }

    /**
     * Cancels vanilla attack interactions (and the hand swing) while the minigun is held on foot.
     */
    @SubscribeEvent
    public static void onInteractionKey(InputEvent.InteractionKeyMappingTriggered event) {
        // Checked on each press, so switching to another item restores normal attacking at once.
        if (event.isAttack() && holdingMinigun(Minecraft.m_91087_())) {
            event.setSwingHand(false);
            event.setCanceled(true);
        }
    }
}
