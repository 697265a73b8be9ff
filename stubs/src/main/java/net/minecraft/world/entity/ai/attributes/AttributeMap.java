// Stand-in for the host (Minecraft/Forge/GeckoLib/JEI): not the real class, only what the mod calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

/** The attribute instances of one entity, built from its type's AttributeSupplier. */
public class AttributeMap {
    private final Map<Attribute, AttributeInstance> instances = new LinkedHashMap<>();

    public AttributeMap(AttributeSupplier supplier) {
        for (Map.Entry<Attribute, Double> e : supplier.values().entrySet())
            instances.put(e.getKey(), new AttributeInstance(e.getKey(), e.getValue()));
    }

    /** Host: the attributes this map holds. */
    public java.util.Set<Attribute> all() { return instances.keySet(); }

    public AttributeInstance m_22146_(Attribute a) { return instances.get(a); }         // getInstance
    public double m_22181_(Attribute a) {                                               // getValue
        AttributeInstance i = instances.get(a);
        if (i == null) throw new IllegalArgumentException("Can't find attribute " + a);
        return i.m_22135_();
    }
}
