// Stand-in for the host (Minecraft/Forge/GeckoLib/JEI): not the real class, only what the mod calls.
package net.minecraft.world.entity.ai.attributes;

/** One attribute of one entity: a base value (no modifiers here). */
public class AttributeInstance {
    private final Attribute attribute;
    private double baseValue;

    public AttributeInstance(Attribute attribute, double baseValue) {
        this.attribute = attribute;
        this.baseValue = baseValue;
    }

    public double m_22115_() { return baseValue; }                                     // getBaseValue
    public void m_22100_(double value) { this.baseValue = value; }                     // setBaseValue
    public double m_22135_() { return attribute.m_6740_(baseValue); }                  // getValue
}
