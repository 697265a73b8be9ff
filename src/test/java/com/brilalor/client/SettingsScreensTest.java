/*
 * Walks the settings screens by widget label, starting from the N key: the hub, the drone settings
 * screen, the weapon screen and its HUD picker. After each click it reads the config files back
 * from the mod config directory, and for drone settings it also checks the server's PlayerSettings
 * for the same player. Only two of the four drone toggles send a PlayerSettingsPacket, which is
 * why the count rises by two.
 */
package com.brilalor.client;

import static org.junit.jupiter.api.Assertions.*;

import com.brilalor.network.NetworkHandler;
import com.brilalor.network.PlayerSettingsPacket;
import com.brilalor.settings.PlayerSettingsManager;

import java.nio.file.Files;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.loading.FMLPaths;
import org.junit.jupiter.api.Test;
import standin.Host;
import standin.World;

/** Job 35: N opens the settings hub: drone settings, where each change is written and the server's copy follows; hub, weapon, HUD. */
class SettingsScreensTest {

    /**
     * Reads the whole file fresh each time, so every check sees what the last click wrote.
     */
    private static String file(String name) throws Exception {
        return Files.readString(FMLPaths.CONFIGDIR.get().resolve(name));
    }

    @Test
    void settingsKeyHubWeaponAndHudScreensWriteTheirFiles() throws Exception {
        Host.loadMod(); World w = Host.newWorld(); ServerPlayer p = Host.login("P");
        Minecraft mc = Minecraft.m_91087_();
        com.brilalor.settings.PlayerSettings server = PlayerSettingsManager.get(p.m_20148_());

        // With no drone in flight, N opens the hub instead of setting an action bit.
        KeyBindings.TOGGLE_AUTONOMOUS.click();
        Host.tick(1);
        Screen hub = mc.f_91080_;
        assertInstanceOf(SettingsHubScreen.class, hub);
        hub.click(hub.widget("Drone Settings"));
        Screen s = mc.f_91080_;
        assertInstanceOf(SettingsScreen.class, s);
        // Counted before the four toggles; flight mode and obstacle warning push a packet, range
        // border and block tips do not, hence pushed + 2.
        int pushed = NetworkHandler.CHANNEL.sentOfType(PlayerSettingsPacket.class).size();
        s.click(s.widget("Start Flight Mode"));
        assertTrue(file("brilalor-player.cfg").contains("start_flight_mode=pro"));
        assertTrue(server.startProMode);
        // The button label follows the value and ends in FPV-Pro once pro mode is set.
        assertTrue(s.widget("Start Flight Mode").m_6035_().getString().endsWith("FPV-Pro"));
        s.click(s.widget("Range Border"));
        assertTrue(file("brilalor-player.cfg").contains("show_range_border=false"));
        s.click(s.widget("Obstacle Warning"));
        assertTrue(file("brilalor-player.cfg").contains("show_obstacle_warning=false"));
        assertFalse(server.obstacleWarning);
        s.click(s.widget("Block Tips"));
        assertTrue(file("brilalor-player.cfg").contains("show_block_tips=false"));
        assertEquals(pushed + 2, NetworkHandler.CHANNEL.sentOfType(PlayerSettingsPacket.class).size());
        s.click(s.widget("Done"));
        assertSame(hub, mc.f_91080_, "drone settings close back to the hub");

        hub.click(hub.widget("Weapon Settings"));
        Screen weapon = mc.f_91080_;
        assertInstanceOf(WeaponSettingsScreen.class, weapon);
        weapon.click(weapon.widget("Sniper HUD: Tactical Range"));
        Screen hud = mc.f_91080_;
        assertInstanceOf(HudSelectScreen.class, hud);
        // 10 right and 40 down from the screen centre lands in the bottom-right preview, which
        // writes sniper_hud=3 and marks Analog Arc selected in the next frame.
        hud.click(mc.guiWidth / 2 + 10, mc.guiHeight / 2 + 40);      // the bottom-right preview
        assertTrue(file("drone.cfg").contains("sniper_hud=3"));
        assertTrue(mc.renderFrame(0f, 0, 0).texts.toString().contains("Analog Arc (selected)"));
        hud.click(hud.widget("<"));
        assertSame(weapon, mc.f_91080_);
        // A click on the slider's centre gives about 1.025, within 0.02; the file check matches
        // the written value by its leading 1.0.
        weapon.click(weapon.widget("Scope Sensitivity"));            // the slider's middle
        assertEquals(1.025f, DroneClientConfig.sniperSensitivity(), 0.02f);
        assertTrue(file("drone.cfg").contains("sniper_sensitivity=1.0"));
        // Each back button returns one level, picker to weapon screen and weapon screen to hub,
        // and the hub's Done closes every screen.
        weapon.click(weapon.widget("<"));
        assertSame(hub, mc.f_91080_);
        hub.click(hub.widget("Done"));
        assertNull(mc.f_91080_);
    }
}
