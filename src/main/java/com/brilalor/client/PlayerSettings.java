package com.brilalor.client;

import com.brilalor.BrilaLor;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Per-player client settings, stored in brilalor-player.cfg in the config directory.
 *
 * These apply to this player only and can be changed at any time from the settings menu (N).
 * Values from the old client config are only used as one-time defaults when this file doesn't
 * exist yet.
 */
public final class PlayerSettings {

    /**
     * These strings are both the keys in the file and the names passed to
     * DroneClientConfig.legacyValue. Renaming one drops the stored value from existing files.
     */
    static final String START_MODE = "start_flight_mode";
    static final String RANGE_BORDER = "show_range_border";
    static final String OBSTACLE_WARNING = "show_obstacle_warning";
    static final String BLOCK_TIPS = "show_block_tips";

    /** key → {default, comment}, in file order */
    private static final Map<String, String[]> DEFAULTS = new LinkedHashMap<>();
    static {
        DEFAULTS.put(START_MODE, new String[]{"normal", "pro/normal - flight mode a drone starts in when you begin flying it"});
        DEFAULTS.put(RANGE_BORDER, new String[]{"true", "true/false - show the antenna range border while flying"});
        DEFAULTS.put(OBSTACLE_WARNING, new String[]{"true", "true/false - OBSTACLE WARNING in the HUD + automatic obstacle brake"});
        DEFAULTS.put(BLOCK_TIPS, new String[]{"true", "true/false - name and icon of the block you look at, top of the screen"});
    }

    private static Properties values;

    private PlayerSettings() {}

    private static Path file() {
        return FMLPaths.CONFIGDIR.get().resolve("brilalor-player.cfg");
    }

    /**
     * Loaded once, on first use: defaults are set first and file values overwrite them. Keys
     * missing from the file keep their defaults. Unknown keys stay in memory but are dropped on
     * the next save.
     */
    private static synchronized Properties values() {
        if (values == null) {
            values = new Properties();
            DEFAULTS.forEach((key, entry) -> values.setProperty(key, entry[0]));
            if (Files.exists(file())) {
                try (Reader in = Files.newBufferedReader(file(), StandardCharsets.UTF_8)) {
                    values.load(in);
                } catch (IOException e) {
                    // values is already non-null here, so a failed read is not retried during this
                    // run.
                    BrilaLor.LOGGER.warn("[brilalor] could not read brilalor-player.cfg, using defaults", e);
                }
            } else {
                // no file yet: carry over the old client-config values and write them out
                // with explanatory comments
                DEFAULTS.keySet().forEach(key -> {
                    String old = DroneClientConfig.legacyValue(key);
                    if (old != null) {
                        values.setProperty(key, old.trim());
                    }
                });
                // Writing the file makes the migration run only once. If this write fails, the
                // next launch migrates again.
                save();
            }
        }
        return values;
    }

    /**
     * Rewrites the whole file in DEFAULTS order each time, so hand-added lines and comments are
     * replaced.
     */
    private static synchronized void save() {
        List<String> lines = new ArrayList<>();
        lines.add("# Drone Mod - your personal settings (the N menu). Only affect you, never other players.");
        DEFAULTS.forEach((key, entry) -> {
            lines.add("");
            lines.add("# " + entry[1]);
            lines.add(key + "=" + values.getProperty(key, entry[0]));
        });
        try {
            Files.write(file(), lines, StandardCharsets.UTF_8);
        } catch (IOException e) {
            BrilaLor.LOGGER.warn("[brilalor] could not write brilalor-player.cfg", e);
        }
    }

    static String get(String key) {
        // key must be one of the constants above; any other key makes DEFAULTS.get return null and
        // this line throws. The trim makes a value such as "true " read as "true".
        return values().getProperty(key, DEFAULTS.get(key)[0]).trim();
    }

    /**
     * Stores the value untrimmed (get trims it) and writes the file on every change.
     */
    static synchronized void set(String key, String value) {
        values().setProperty(key, value);
        save();
    }
}
