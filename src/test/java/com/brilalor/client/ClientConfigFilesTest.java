/*
 * Writes a hand-edited drone.cfg into the config directory before the mod loads, then checks what
 * loading and a player login make of it. Out-of-range and unreadable values come back bounded or
 * at their defaults, the user's lines survive on disk, missing keys are appended and a setter
 * rewrites its line in place. Player settings are seeded from drone.cfg into brilalor-player.cfg
 * and sent to the server. The file has to exist before Host.loadMod, since every read below
 * depends on what it held at load.
 */
package com.brilalor.client;

import static org.junit.jupiter.api.Assertions.*;

import com.brilalor.settings.PlayerSettingsManager;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.loading.FMLPaths;
import org.junit.jupiter.api.Test;
import standin.Host;

/** Rules under jobs 34/35: drone.cfg keeps the user's lines, clamps values, and seeds the player settings once. */
class ClientConfigFilesTest {

    @Test
    void handEditedFileIsClampedKeptAndMigrated() throws Exception {
        Path dir = FMLPaths.CONFIGDIR.get();
        // The lines mix spacing around '=', a ':' separator, a commented-out key, an upper-case
        // boolean and a trailing space.
        Files.writeString(dir.resolve("drone.cfg"), String.join("\n",
                "# my notes", "minigun_rpm=5000", "mouse_sensitivity = 9", "handgun_damage=abc", "emp_radius=0.1",
                "#sniper_hud=1", "sniper_hud : 2", "hit_cooldown_override=TRUE", "show_block_tips=false",
                "start_flight_mode=Pro "));
        Host.loadMod(); Host.newWorld(); ServerPlayer p = Host.login("P");

        // 5000 rpm is read as 2400 and sensitivity 9 as 3.0, while the 0.1 radius is read as 1.0.
        assertEquals(2400, DroneClientConfig.minigunRpm());
        assertEquals(3.0f, DroneClientConfig.mouseSensitivity());
        assertEquals(6.5f, DroneClientConfig.handgunDamage(), "unreadable values fall back to the default");
        assertEquals(1.0f, DroneClientConfig.empRadius());
        // The "sniper_hud : 2" line supplies the value; the '#'-prefixed line does not.
        assertEquals(2, DroneClientConfig.sniperHud());
        assertTrue(DroneClientConfig.hitCooldownOverride());
        String cfg = Files.readString(dir.resolve("drone.cfg"));
        assertTrue(cfg.startsWith("# my notes\nminigun_rpm=5000\nmouse_sensitivity = 9\n"), "the user's lines stay");
        assertTrue(cfg.contains("\nmotor_volume=1.0"), "missing keys are appended");
        assertFalse(cfg.contains("\nminigun_rpm=800"));

        DroneClientConfig.setSniperHud(3);
        cfg = Files.readString(dir.resolve("drone.cfg"));
        assertTrue(cfg.contains("#sniper_hud=1\nsniper_hud=3\n"), "the value line is replaced in place");
        // Splitting on the new line's text gives one more part than there are matches, so exactly
        // one sniper_hud=3 line exists.
        assertEquals(1, cfg.split("sniper_hud=3", -1).length - 1);

        // first login: the player file is made from the old drone.cfg values, then read from there
        String player = Files.readString(dir.resolve("brilalor-player.cfg"));
        assertTrue(player.contains("show_block_tips=false") && player.contains("start_flight_mode=Pro"), player);
        assertFalse(DroneClientConfig.showBlockTips());
        assertTrue(DroneClientConfig.startInProMode());
        assertTrue(DroneClientConfig.showRangeBorder());
        // The server-side fastFireOverride comes from hit_cooldown_override=TRUE in the old file.
        assertTrue(PlayerSettingsManager.get(p.m_20148_()).startProMode, "login pushes the settings to the server");
        assertTrue(PlayerSettingsManager.get(p.m_20148_()).fastFireOverride);
    }
}
