/*
 * Keeps one mutable settings object per player UUID in a static concurrent map, creating defaults
 * on the first lookup. apply overwrites all three flags of that shared object in place.
 */
package com.brilalor.settings;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stores player-wide drone preferences separately from the currently controlled
 * drone's runtime state.
 */
public final class PlayerSettingsManager {

    private static final Map<UUID, PlayerSettings> SETTINGS = new ConcurrentHashMap<>();

    private PlayerSettingsManager() {
    }

    /**
     * A null id gets a fresh default object that is never stored, so changes to it are lost.
     * Otherwise computeIfAbsent gives concurrent first lookups one shared instance.
     */
    public static PlayerSettings get(UUID playerId) {
        if (playerId == null) {
            return new PlayerSettings();
        }
        return SETTINGS.computeIfAbsent(playerId, id -> new PlayerSettings());
    }

    public static void apply(UUID playerId,
                             boolean fastFireOverride,
                             boolean startProMode,
                             boolean obstacleWarning) {
        PlayerSettings settings = get(playerId);
        settings.obstacleWarning = obstacleWarning;
        settings.fastFireOverride = fastFireOverride;
        settings.startProMode = startProMode;
    }
}
