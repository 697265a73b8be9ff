// Stand-in for the host (Minecraft/Forge/GeckoLib/JEI): not the real class, only what the mod calls.
package net.minecraft.world.entity.ai.attributes;

/** A named attribute with default value and range (values are clamped into it). */
public class Attribute {
    private final String descriptionId;
    private final double defaultValue, min, max;

    public Attribute(String descriptionId, double defaultValue, double min, double max) {
        this.descriptionId = descriptionId;
        this.defaultValue = defaultValue;
        this.min = min;
        this.max = max;
    }

    public double m_22082_() { return defaultValue; }                          // getDefaultValue
    public double m_6740_(double value) { return Math.max(min, Math.min(max, value)); } // sanitizeValue
    public String m_22087_() { return descriptionId; }                         // getDescriptionId

    @Override
    public String toString() { return descriptionId; }
}
