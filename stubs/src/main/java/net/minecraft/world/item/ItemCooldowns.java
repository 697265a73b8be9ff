// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

/** Per-player item cooldowns, counted in the player's ticks (host: Player calls tick() once per tick). */
public class ItemCooldowns {
    private final Map<Item, Integer> endTicks = new HashMap<>();
    private int tickCount;

    // isOnCooldown
    public boolean m_41519_(Item item) { return m_41521_(item, 0.0F) > 0.0F; }

    // getCooldownPercent
    public float m_41521_(Item item, float partialTick) {
        Integer end = endTicks.get(item);
        return end == null || end <= tickCount ? 0.0F : 1.0F;
    }

    // addCooldown
    public void m_41524_(Item item, int ticks) { endTicks.put(item, tickCount + ticks); }

    // tick
    public void m_41518_() {
        tickCount++;
        endTicks.values().removeIf(end -> end <= tickCount);
    }
}
