// Stand-in for the host (Minecraft/Forge/GeckoLib/JEI): not the real class, only what the mod calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;

/** Attribute suppliers per entity type; EntityAttributeCreationEvent.put writes into SUPPLIERS. */
public class DefaultAttributes {
    public static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    /** Host: living entities without an entry (players too) get max health, armor, speed, attack damage. */
    public static final AttributeSupplier LIVING_DEFAULT = AttributeSupplier.m_22244_()
            .m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22284_)
            .m_22268_(Attributes.f_22279_, 0.1).m_22268_(Attributes.f_22281_, 1.0).m_22265_();

    public static AttributeSupplier m_22297_(EntityType<?> type) {                       // getSupplier
        return SUPPLIERS.getOrDefault(type, LIVING_DEFAULT);
    }
}
