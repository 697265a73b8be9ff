package com.brilalor.client;

import com.brilalor.network.NetworkHandler;
import com.brilalor.network.PlayerSettingsPacket;

import net.minecraft.client.Minecraft;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/** Key for the settings menu, and the push of client-controlled settings to the server. */
public final class SettingsKeyHandler {

    private SettingsKeyHandler() {}

    /**
     * Sends only the three settings the server uses; range border and block tips stay local. Call
     * this after any change to those three. Nothing is sent without a connection.
     */
    public static void pushToServer() {
        if (Minecraft.m_91087_().m_91403_() != null) {
            NetworkHandler.CHANNEL.sendToServer(new PlayerSettingsPacket(
                    DroneClientConfig.hitCooldownOverride(), DroneClientConfig.startInProMode(),
                    DroneClientConfig.showObstacleWarning()));
        }
    }

    /** Sends the initial settings to the server on login. */
    @SubscribeEvent
    public static void onLogin(ClientPlayerNetworkEvent.LoggingIn event) {
        pushToServer();
    }

    /**
     * Opens the settings menu on the N key when no screen is open. In flight the press is
     * consumed and ignored.
     */
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        if (FPVClientHandler.isActive()) {
            // One press is consumed per tick so it cannot open the menu once flying ends.
            KeyBindings.TOGGLE_AUTONOMOUS.m_90859_();
            return;
        }
        if (!KeyBindings.TOGGLE_AUTONOMOUS.m_90859_()) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        // A press made while another screen is open is consumed and lost.
        if (mc.f_91080_ == null) {
            mc.m_91152_(new SettingsHubScreen());
        }
    }
}
