package com.brilalor.settings;

/**
 * Player preferences that are independent from the currently controlled drone.
 */
public class PlayerSettings {
    /**
     * These defaults apply to a player until PlayerSettingsManager.apply changes them.
     */
    public boolean fastFireOverride = true;
    public boolean startProMode = false;
    public boolean obstacleWarning = true;
}
