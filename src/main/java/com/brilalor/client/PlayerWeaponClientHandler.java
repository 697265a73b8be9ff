package com.brilalor.client;

import com.brilalor.event.WeaponOffhandEvents;
import com.brilalor.item.HandgunItem;
import com.brilalor.item.SniperItem;
import com.brilalor.network.NetworkHandler;
import com.brilalor.network.PlayerReloadPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Client side of the personal weapons: the reload key for a handgun or sniper rifle in the main hand, blocking
 * the swap-offhand key while a weapon is held, and the handgun ammo readout.
 */
public final class PlayerWeaponClientHandler {

    private PlayerWeaponClientHandler() {}

    /** The reload keypress — R. The server re-checks everything. In FPV the drone owns the key,
     * so presses are only drained there. */
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        if (FPVClientHandler.isActive()) {
            // Presses in FPV are drained so they do not pile up and trigger a reload after
            // flying ends.
            while (KeyBindings.RELOAD_WEAPON.m_90859_()) { }
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) {
            return;
        }
        // Read once, before the loop, so every queued press in this tick uses the same check.
        boolean holdingReloadableGun = mc.f_91074_.m_21205_().m_41720_() instanceof HandgunItem
                || mc.f_91074_.m_21205_().m_41720_() instanceof SniperItem;
        while (KeyBindings.RELOAD_WEAPON.m_90859_()) {
            // Presses made while a screen is open are still drained but never sent, so they cannot
            // fire after the screen closes. Each press that passes sends one packet.
            if (holdingReloadableGun && mc.f_91080_ == null) {
                if (mc.f_91074_.m_21205_().m_41720_() instanceof SniperItem sniper) {
                    SniperClientHandler.onReloadPressed(sniper, mc.f_91074_.m_21205_());
                }
                NetworkHandler.CHANNEL.sendToServer(new PlayerReloadPacket());
            }
        }
    }

    /**
     * Swallows swap-offhand presses while a weapon is in the main hand and shows a warning.
     */
    @SubscribeEvent
    public static void onClientTickStart(TickEvent.ClientTickEvent event) {
        // Runs in the START phase so queued swap presses are taken before the rest of the tick.
        // The warning shows once per tick, however many presses were swallowed.
        Minecraft mc = Minecraft.m_91087_();
        if (event.phase != TickEvent.Phase.START || mc.f_91074_ == null || FPVClientHandler.isActive()
                || !WeaponOffhandEvents.isWeapon(mc.f_91074_.m_21205_())) {
            return;
        }
        boolean swallowed = false;
        while (mc.f_91066_.f_92093_.m_90859_()) {
            swallowed = true;
        }
        if (swallowed) {
            WeaponOffhandEvents.warn(mc.f_91074_);
        }
    }

    /** GUI overlay: ammo readout next to the hotbar when holding a handgun. */
    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        if (FPVClientHandler.isActive()) {
            return; // flying a drone — its own HUD is shown
        }
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91080_ != null) {
            return;
        }
        ItemStack stack = mc.f_91074_.m_21205_();
        if (!(stack.m_41720_() instanceof HandgunItem)) {
            return;
        }
        GuiGraphics gfx = event.getGuiGraphics();
        int mag = HandgunItem.getMag(stack);
        // The "/12" is fixed text and does not follow the handgun's actual capacity.
        String text = mag + "/12";
        // red when empty, yellow when low
        int color = mag == 0 ? 0xFFFF5555 : (mag <= 3 ? 0xFFFFFF55 : 0xFFFFFFFF);
        int x = gfx.m_280182_() / 2 + 60;
        int y = gfx.m_280206_() - 52;
        gfx.m_280056_(mc.f_91062_, text, x, y, color, true);
    }
}
