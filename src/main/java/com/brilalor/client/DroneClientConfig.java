/*
 * Keeps drone settings from drone.cfg in the Forge config directory in one lazily built Properties
 * object, laid over DEFAULTS so that every known key has a value. On first access the file is
 * either created with all defaults and their comments, or loaded and extended with lines for the
 * keys it lacks. Typed getters parse and clamp the raw strings and fall back to a default on bad
 * input. The setters update memory first and then rewrite the matching file line. Start mode and
 * the range border, obstacle warning and block tips switches go through PlayerSettings instead of
 * this file.
 */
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
import java.util.regex.Pattern;

import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Drone settings in the shared {@code drone.cfg} file (editable by hand, outside
 * the game). Defaults live here; missing keys are appended to the file when it
 * is first read. Per-player interface preferences are kept in PlayerSettings.
 */
public final class DroneClientConfig {

    private DroneClientConfig() {}

    /**
     * START_MODE, RANGE_BORDER, OBSTACLE_WARNING and BLOCK_TIPS have no entry in DEFAULTS and are
     * used only as PlayerSettings keys, so they never appear in drone.cfg.
     */
    private static final String HIT_COOLDOWN = "hit_cooldown_override";
    private static final String START_MODE = "start_flight_mode";
    private static final String RANGE_BORDER = "show_range_border";
    private static final String OBSTACLE_WARNING = "show_obstacle_warning";
    private static final String MOUSE_SENSITIVITY = "mouse_sensitivity";
    private static final String PEARL_RADIUS = "pearl_spawn_radius_chunks";
    private static final String BLOCK_TIPS = "show_block_tips";
    private static final String MINIGUN_RPM = "minigun_rpm";
    private static final String HANDGUN_DAMAGE = "handgun_damage";
    private static final String MINIGUN_DAMAGE = "minigun_damage";
    private static final String SNIPER_DAMAGE = "sniper_damage";
    private static final String HEAVY_SNIPER_DAMAGE = "heavy_sniper_damage";
    private static final String EMP_RADIUS = "emp_radius";
    private static final String SNIPER_HUD = "sniper_hud";
    private static final String SNIPER_SENSITIVITY = "sniper_sensitivity";
    private static final String SHOT_PARTICLE_SIZE = "shot_particle_size";
    private static final String MOTOR_VOLUME = "motor_volume";
    private static final String PERF_DEBUG = "perf_debug";

    // key -> { default, comment shown above it in the file }
    private static final Map<String, String[]> DEFAULTS = new LinkedHashMap<>();
    static {
        // Insertion order in the LinkedHashMap fixes the order in which createFile and
        // appendMissingKeys write entries: the hit cooldown first and the pearl radius last.
        DEFAULTS.put(HIT_COOLDOWN,
                new String[]{"true", "true/false - weapon hits ignore the vanilla hit cooldown (only set here)"});
        DEFAULTS.put(MINIGUN_RPM,
                new String[]{"800", "Minigun fire rate in rounds per minute, hand-held and on the drone (60-2400, read when the game starts)"});
        DEFAULTS.put(HANDGUN_DAMAGE,
                new String[]{"6.5", "damage per Handgun Ammo round - the ammo carries the damage (0.5-40, read when the game starts)"});
        DEFAULTS.put(MINIGUN_DAMAGE,
                new String[]{"4.5", "damage per Minigun Ammo round - the ammo carries the damage (0.5-40, read when the game starts)"});
        DEFAULTS.put(SNIPER_DAMAGE,
                new String[]{"16.0", "damage per Sniper Ammo round (0.5-40, read when the game starts)"});
        DEFAULTS.put(HEAVY_SNIPER_DAMAGE,
                new String[]{"30.0", "damage per Heavy Sniper Ammo round (0.5-40, read when the game starts)"});
        DEFAULTS.put(EMP_RADIUS,
                new String[]{"6.0", "EMP gun pulse radius in blocks around the impact (1-16)"});
        DEFAULTS.put(SNIPER_HUD,
                new String[]{"0", "sniper scope HUD style (0-3), chosen in the weapon settings"});
        DEFAULTS.put(SNIPER_SENSITIVITY,
                new String[]{"1.0", "mouse-look speed while scoped, before the zoom scaling (0.05-2.0)"});
        DEFAULTS.put(SHOT_PARTICLE_SIZE,
                new String[]{"1.0", "size of muzzle flash, tracer and spark particles (0.2-3.0)"});
        DEFAULTS.put(MOTOR_VOLUME,
                new String[]{"1.0", "drone motor sound volume (0.0-2.0)"});
        DEFAULTS.put(PERF_DEBUG,
                new String[]{"false", "true/false - log server tick times every 30 seconds (read when the game starts)"});
        DEFAULTS.put(MOUSE_SENSITIVITY,
                new String[]{"0.5", "mouse-look speed in the drone, 1.0 = normal Minecraft speed"});
        DEFAULTS.put(PEARL_RADIUS,
                new String[]{"3", "at most 3 Silicon Pearl piles within this many chunks (smaller = more pearls, 0 = none). Only affects newly generated chunks"});
    }

    /**
     * values stays null until the first values() call. mouseSensitivity stays null until
     * mouseSensitivity() fills it, and after that it ignores later changes to the stored value.
     */
    private static Properties values;
    private static Float mouseSensitivity;

    private static Path file() {
        return FMLPaths.CONFIGDIR.get().resolve("drone.cfg");
    }

    /**
     * Synchronized, so that concurrent first calls build and load the Properties only once.
     */
    private static synchronized Properties values() {
        if (values == null) {
            values = new Properties();
            // Defaults are set first and the file's entries are laid over them with putAll, so any
            // key missing from the file still resolves to its default.
            DEFAULTS.forEach((key, entry) -> values.setProperty(key, entry[0]));
            // When there is no file, the defaults already in values are written out and nothing is
            // read back.
            if (!Files.exists(file())) {
                createFile();
            } else {
                Properties loaded = new Properties();
                try (Reader in = Files.newBufferedReader(file(), StandardCharsets.UTF_8)) {
                    loaded.load(in);
                } catch (IOException e) {
                    BrilaLor.LOGGER.warn("[brilalor] could not read drone.cfg, using defaults (file left untouched)", e);
                    // On a read failure values keeps only the defaults and stays non-null, so
                    // later calls neither retry the read nor append to the file.
                    return values;
                }
                values.putAll(loaded);
                // Receives the loaded set rather than the merged one, because the merged set
                // already holds every default key and would hide the gaps.
                appendMissingKeys(loaded);
            }
        }
        return values;
    }

    /** The file did not exist: write every default with a comment. */
    private static void createFile() {
        // Layout: a header line, then for each key a blank line, its comment line and key=default,
        // ending with pearl_spawn_radius_chunks=3.
        List<String> lines = new ArrayList<>();
        lines.add("# Drone Mod settings - edit freely, the game never overwrites your values.");
        DEFAULTS.forEach((key, entry) -> {
            lines.add("");
            lines.add("# " + entry[1]);
            lines.add(key + "=" + entry[0]);
        });
        write(lines);
    }

    /** File exists: append the keys it does not have yet, keeping the rest of the file intact. */
    private static void appendMissingKeys(Properties loaded) {
        // Builds the same three-line block as createFile, but only for keys absent from the loaded
        // file.
        List<String> added = new ArrayList<>();
        DEFAULTS.forEach((key, entry) -> {
            if (!loaded.containsKey(key)) {
                added.add("");
                added.add("# " + entry[1]);
                added.add(key + "=" + entry[0]);
            }
        });
        // When the file already has every key it is not rewritten. When it cannot be reread,
        // nothing is appended, but the missing keys still resolve to their defaults in memory.
        if (added.isEmpty()) return;
        // The file is reread as raw lines rather than as Properties, so the user's comments, order
        // and spacing survive and the new blocks go at the end.
        List<String> lines = read();
        if (lines == null) return;
        lines.addAll(added);
        write(lines);
    }

    private static float readFloat(String key, float def, float min, float max) {
        try {
            // Clamps the parsed value into [min, max]: for sniper_sensitivity, 5 gives 2.0 and
            // 0.01 gives 0.05. A non-number or a missing value returns def.
            return Math.max(min, Math.min(max, Float.parseFloat(values().getProperty(key).trim())));
        } catch (NumberFormatException | NullPointerException e) {
            return def;
        }
    }

    /** Per-round weapon damage, clamped to 0.5-40. */
    public static float handgunDamage() { return readFloat(HANDGUN_DAMAGE, 6.5F, 0.5F, 40F); }
    public static float minigunDamage() { return readFloat(MINIGUN_DAMAGE, 4.5F, 0.5F, 40F); }
    public static float sniperDamage() { return readFloat(SNIPER_DAMAGE, 16.0F, 0.5F, 40F); }
    public static float heavySniperDamage() { return readFloat(HEAVY_SNIPER_DAMAGE, 30.0F, 0.5F, 40F); }

    /** EMP pulse radius in blocks, clamped to 1-16. */
    public static float empRadius() { return readFloat(EMP_RADIUS, 6.0F, 1F, 16F); }

    /** Scope sensitivity, clamped to 0.05-2.0; setters write the file (see set). */
    public static float sniperSensitivity() { return readFloat(SNIPER_SENSITIVITY, 1.0F, 0.05F, 2.0F); }
    /**
     * Setters store the float's text form unclamped; the getter clamps it on every read.
     */
    public static void setSniperSensitivity(float value) { set(SNIPER_SENSITIVITY, Float.toString(value)); }
    public static float shotParticleSize() { return readFloat(SHOT_PARTICLE_SIZE, 1.0F, 0.2F, 3.0F); }
    public static void setShotParticleSize(float value) { set(SHOT_PARTICLE_SIZE, Float.toString(value)); }
    public static float motorVolume() { return readFloat(MOTOR_VOLUME, 1.0F, 0.0F, 2.0F); }

    /** Sniper HUD style 0-3 (the four previews of HudSelectScreen). */
    public static int sniperHud() {
        try {
            // Out-of-range styles are clamped, so 7 reads as 3 and -1 as 0; an unparseable value
            // gives style 0.
            return Math.max(0, Math.min(3, Integer.parseInt(values().getProperty(SNIPER_HUD).trim())));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
    /**
     * The style is stored as given; sniperHud clamps it when read.
     */
    public static void setSniperHud(int style) { set(SNIPER_HUD, Integer.toString(style)); }

    /**
     * Boolean.parseBoolean ignores case, so TRUE or True also enable it; surrounding spaces are
     * trimmed first.
     */
    public static boolean perfDebug() {
        // Like hitCooldownOverride, anything but "true" reads as false.
        return Boolean.parseBoolean(values().getProperty(PERF_DEBUG).trim());
    }

    // ---- values ---------------------------------------------------------

    /** Raw value of a key as read from the file (or its default). */
    static String legacyValue(String key) {
        // Returns whatever values() holds: a file value, a default, or null for a key that is in
        // neither.
        return values().getProperty(key);
    }

    /**
     * The in-memory value changes before the file is touched, so the new value takes effect even
     * when the file cannot be read or written.
     */
    private static synchronized void set(String key, String value) {
        values().setProperty(key, value);
        List<String> lines = read();
        if (lines == null) return;
        boolean replaced = false;
        for (int i = 0; i < lines.size(); i++) {
            String trimmed = lines.get(i).trim();
            if (!trimmed.startsWith("#") && !trimmed.startsWith("!")
                    && trimmed.matches(Pattern.quote(key) + "\\s*[=:].*")) {
                // The old line is rewritten as key=value with no spacing, so any text after the
                // old value is lost.
                lines.set(i, key + "=" + value);
                replaced = true;
                break;
            }
        }
        // A key not found in any uncommented line is added as a bare line at the end, without a
        // comment.
        if (!replaced) lines.add(key + "=" + value);
        write(lines);
    }

    private static List<String> read() {
        try {
            // Returns a mutable copy so that callers can add and set lines; null tells callers to
            // leave the file unchanged.
            return new ArrayList<>(Files.readAllLines(file(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            BrilaLor.LOGGER.warn("[brilalor] could not read drone.cfg, not changing it", e);
            return null;
        }
    }

    private static void write(List<String> lines) {
        try {
            // A failed write is only logged; the in-memory value keeps the change for the rest of
            // the session.
            Files.write(file(), lines, StandardCharsets.UTF_8);
        } catch (IOException e) {
            BrilaLor.LOGGER.warn("[brilalor] could not write drone.cfg", e);
        }
    }

    public static boolean hitCooldownOverride() {
        // Only a case-insensitive "true" enables the override; every other text reads as false.
        return Boolean.parseBoolean(values().getProperty(HIT_COOLDOWN).trim());
    }

    public static boolean startInProMode() {
        // Reads PlayerSettings, not drone.cfg: any stored value other than "pro", in any case,
        // means normal mode.
        return "pro".equalsIgnoreCase(com.brilalor.client.PlayerSettings.get(START_MODE));
    }

    public static void setStartInProMode(boolean pro) {
        com.brilalor.client.PlayerSettings.set(START_MODE, pro ? "pro" : "normal");
    }

    // ---- per-player interface preferences --------------------------------

    public static boolean showRangeBorder() {
        // These switches are stored as "true" or "false" text in PlayerSettings;
        // Boolean.parseBoolean treats null or any other text as false.
        return Boolean.parseBoolean(com.brilalor.client.PlayerSettings.get(RANGE_BORDER));
    }
    public static void setShowRangeBorder(boolean value) {
        com.brilalor.client.PlayerSettings.set(RANGE_BORDER, Boolean.toString(value));
    }
    public static boolean showObstacleWarning() {
        return Boolean.parseBoolean(com.brilalor.client.PlayerSettings.get(OBSTACLE_WARNING));
    }
    public static void setShowObstacleWarning(boolean value) {
        com.brilalor.client.PlayerSettings.set(OBSTACLE_WARNING, Boolean.toString(value));
    }
    public static boolean showBlockTips() {
        return Boolean.parseBoolean(com.brilalor.client.PlayerSettings.get(BLOCK_TIPS));
    }
    public static void setShowBlockTips(boolean value) {
        com.brilalor.client.PlayerSettings.set(BLOCK_TIPS, Boolean.toString(value));
    }

    /** Mouse sensitivity in the drone, clamped to 0.05-3.0; read once and cached. */
    public static float mouseSensitivity() {
        // The first call parses and clamps the value (for example, 5 gives 3.0 and 0.01 gives
        // 0.05) or falls back to 0.5, then caches it.
        if (mouseSensitivity == null) {
            try {
                mouseSensitivity = Math.max(0.05f, Math.min(3.0f,
                        Float.parseFloat(values().getProperty(MOUSE_SENSITIVITY).trim())));
            } catch (NumberFormatException e) {
                mouseSensitivity = 0.5f;
            }
        }
        return mouseSensitivity;
    }

    /** Minigun fire rate in rounds per minute, clamped to 60-2400. */
    public static int minigunRpm() {
        try {
            // For example, minigun_rpm=3000 reads as 2400 and 30 as 60, and a non-integer such as
            // 800.5 falls back to 800.
            return Math.max(60, Math.min(2400, Integer.parseInt(values().getProperty(MINIGUN_RPM).trim())));
        } catch (NumberFormatException e) {
            return 800;
        }
    }

    public static int pearlSpawnRadiusChunks() {
        try {
            // There is only a lower bound: negative values read as 0 and large values pass through
            // unchanged.
            return Math.max(0, Integer.parseInt(values().getProperty(PEARL_RADIUS).trim()));
        } catch (NumberFormatException e) {
            return 3;
        }
    }
}
