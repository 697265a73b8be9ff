/*
 * Packs the drone's seven control actions into one int, one power of two per action, so a set of
 * pressed controls travels as a single number and each action can be tested on its own with isSet.
 */
package com.brilalor.entity;

/** Битовые флаги действий дрона. */
public enum DroneAction {
    DROP_BOMB(1),
    FIRE_WEAPON(2),
    TOGGLE_TARGET_MODULE(4),
    TOGGLE_AUTONOMOUS(8),
    RELOAD(16),
    TOGGLE_FLIGHT_MODE(32),
    CYCLE_BOMB(64);

    public final int bit;

    DroneAction(int bit) { this.bit = bit; }

    /**
     * Example: bomb and reload pressed gives 1 | 16 = 17; all seven flags give 127.
     */
    public static int mask(boolean bomb, boolean shoot, boolean toggleTarget, boolean toggleAuto, boolean reload, boolean flightMode, boolean cycleBomb) {
        int m = 0;
        if (bomb)         m |= DROP_BOMB.bit;
        if (shoot)        m |= FIRE_WEAPON.bit;
        if (toggleTarget) m |= TOGGLE_TARGET_MODULE.bit;
        if (toggleAuto)   m |= TOGGLE_AUTONOMOUS.bit;
        if (reload)       m |= RELOAD.bit;
        if (flightMode)   m |= TOGGLE_FLIGHT_MODE.bit;
        if (cycleBomb)    m |= CYCLE_BOMB.bit;
        return m;
    }

    /**
     * True when this action's bit is present; for a mask of 17 it holds for DROP_BOMB and RELOAD
     * only.
     */
    public boolean isSet(int mask) { return (mask & bit) != 0; }
}
