// Stand-in for the host (Minecraft/Forge/GeckoLib/JEI): not the real class, only what the mod calls.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

/** A kind of damage (msgId). */
public class DamageSource {
    private final String msgId;
    private final boolean bypassInvulnerability;

    public DamageSource(String msgId, Entity directEntity, Entity causingEntity) {
        this(msgId, directEntity, causingEntity, false);
    }

    public DamageSource(String msgId, Entity directEntity, Entity causingEntity, boolean bypassInvulnerability) {
        this.msgId = msgId;
        this.bypassInvulnerability = bypassInvulnerability;
    }

    /** Host: damage that ignores invulnerability (kill / out of world). */
    public boolean isBypassInvulnerability() { return bypassInvulnerability; }

    @Override
    public String toString() { return "DamageSource (" + msgId + ")"; }
}
