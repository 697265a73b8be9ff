/*
 * Defines the drone's control keys as nineteen KeyMapping constants that share one category, each
 * with a translation key and a default GLFW key. No two of them share a default key. The constants
 * are read elsewhere; for example, SettingsKeyHandler polls TOGGLE_AUTONOMOUS to open the settings
 * menu. registerBindings hands every constant to the Forge registration event, and that call is
 * what makes them appear and work in the Controls screen.
 */
package com.brilalor.client;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;

import org.lwjgl.glfw.GLFW;

/** All drone control key bindings, registered into the vanilla Controls screen. */
public final class KeyBindings {

    /**
     * Translation key for the heading these bindings are grouped under in Controls; every mapping
     * below passes this same value.
     */
    private static final String CATEGORY = "key.categories.brilalor";

    /**
     * Movement defaults follow the usual WASD layout, with Space for up and Left Shift for down.
     */
    public static final KeyMapping MOVE_FORWARD  = new KeyMapping("key.brilalor.move_forward",  GLFW.GLFW_KEY_W, CATEGORY);
    public static final KeyMapping MOVE_BACKWARD = new KeyMapping("key.brilalor.move_backward", GLFW.GLFW_KEY_S, CATEGORY);
    public static final KeyMapping MOVE_LEFT     = new KeyMapping("key.brilalor.move_left",     GLFW.GLFW_KEY_A, CATEGORY);
    public static final KeyMapping MOVE_RIGHT    = new KeyMapping("key.brilalor.move_right",    GLFW.GLFW_KEY_D, CATEGORY);
    public static final KeyMapping MOVE_UP       = new KeyMapping("key.brilalor.move_up",       GLFW.GLFW_KEY_SPACE, CATEGORY);
    public static final KeyMapping MOVE_DOWN     = new KeyMapping("key.brilalor.move_down",     GLFW.GLFW_KEY_LEFT_SHIFT, CATEGORY);

    public static final KeyMapping ROLL_LEFT     = new KeyMapping("key.brilalor.roll_left",     GLFW.GLFW_KEY_Q, CATEGORY);
    public static final KeyMapping ROLL_RIGHT    = new KeyMapping("key.brilalor.roll_right",    GLFW.GLFW_KEY_E, CATEGORY);

    public static final KeyMapping DROP_BOMB     = new KeyMapping("key.brilalor.drop_bomb",     GLFW.GLFW_KEY_F, CATEGORY);
    public static final KeyMapping FIRE_WEAPON   = new KeyMapping("key.brilalor.fire_weapon",   GLFW.GLFW_KEY_G, CATEGORY);
    public static final KeyMapping RELOAD_WEAPON = new KeyMapping("key.brilalor.reload_weapon", GLFW.GLFW_KEY_R, CATEGORY);

    public static final KeyMapping TARGET_MODULE = new KeyMapping("key.brilalor.target_module", GLFW.GLFW_KEY_T, CATEGORY);
    public static final KeyMapping SET_WAYPOINT  = new KeyMapping("key.brilalor.set_waypoint",  GLFW.GLFW_KEY_M, CATEGORY);
    /**
     * Although named for autonomy, on foot this key opens the settings hub in SettingsKeyHandler,
     * and in FPV that handler consumes and discards its presses.
     */
    public static final KeyMapping TOGGLE_AUTONOMOUS = new KeyMapping("key.brilalor.toggle_autonomous", GLFW.GLFW_KEY_N, CATEGORY);
    public static final KeyMapping TOGGLE_FLIGHT_MODE = new KeyMapping("key.brilalor.toggle_flight_mode", GLFW.GLFW_KEY_V, CATEGORY);
    public static final KeyMapping CYCLE_BOMB = new KeyMapping("key.brilalor.cycle_bomb", GLFW.GLFW_KEY_Z, CATEGORY);
    public static final KeyMapping ATTACHMENTS = new KeyMapping("key.brilalor.attachments", GLFW.GLFW_KEY_K, CATEGORY);
    public static final KeyMapping THERMAL = new KeyMapping("key.brilalor.thermal", GLFW.GLFW_KEY_H, CATEGORY);
    public static final KeyMapping LASER = new KeyMapping("key.brilalor.laser", GLFW.GLFW_KEY_L, CATEGORY);

    /**
     * Holds constants only and is never instantiated.
     */
    private KeyBindings() {}

    /**
     * Must run during the RegisterKeyMappingsEvent. A new constant added above also needs its own
     * register call here, or it will not be listed in Controls.
     */
    public static void registerBindings(RegisterKeyMappingsEvent event) {
        event.register(MOVE_FORWARD);
        event.register(MOVE_BACKWARD);
        event.register(MOVE_LEFT);
        event.register(MOVE_RIGHT);
        event.register(MOVE_UP);
        event.register(MOVE_DOWN);
        event.register(ROLL_LEFT);
        event.register(ROLL_RIGHT);
        event.register(DROP_BOMB);
        event.register(FIRE_WEAPON);
        event.register(RELOAD_WEAPON);
        event.register(TARGET_MODULE);
        event.register(SET_WAYPOINT);
        event.register(TOGGLE_AUTONOMOUS);
        event.register(TOGGLE_FLIGHT_MODE);
        event.register(CYCLE_BOMB);
        event.register(ATTACHMENTS);
        event.register(THERMAL);
        event.register(LASER);
    }
}
