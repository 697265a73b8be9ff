// Stand-in for the host (Minecraft/Forge/GeckoLib/JEI): not the real class, only what the mod calls.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

/** A kind of damage (msgId) with the entity that dealt it directly and the one responsible. */
public class DamageSource {
    private final String msgId;
    private final Entity directEntity;
    private final Entity causingEntity;
    private final boolean bypassInvulnerability;

    public DamageSource(String msgId, Entity directEntity, Entity causingEntity) {
        this(msgId, directEntity, causingEntity, false);
    }

    public DamageSource(String msgId, Entity directEntity, Entity causingEntity, boolean bypassInvulnerability) {
        this.msgId = msgId;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
        this.bypassInvulnerability = bypassInvulnerability;
    }

    public String m_19385_() { return msgId; }             // getMsgId
    public Entity m_7639_() { return causingEntity; }      // getEntity
    public Entity m_7640_() { return directEntity; }       // getDirectEntity
    /** Host: damage that ignores invulnerability (kill / out of world). */
    public boolean isBypassInvulnerability() { return bypassInvulnerability; }

    @Override
    public String toString() { return "DamageSource (" + msgId + ")"; }
}
