// Stand-in for the host (Minecraft/Forge/GeckoLib/JEI): not the real class, only what the mod calls.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * A mob that, on the server and with AI on, ticks only its look control, with no goal or
 * navigation ticking.
 */
public abstract class Mob extends LivingEntity {
    protected LookControl f_21365_;    // lookControl
    private boolean persistenceRequired;
    private boolean noAi;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.f_21365_ = new LookControl(this);
        if (level != null && !level.f_46443_) m_8099_();
    }

    protected void m_8099_() { }                                     // registerGoals
    public void m_21530_() { this.persistenceRequired = true; }      // setPersistenceRequired
    public boolean m_6785_(double distanceSquared) { return true; }  // removeWhenFarAway
    protected SoundEvent m_7515_() { return null; }                  // getAmbientSound

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("PersistenceRequired", persistenceRequired);
        if (noAi) tag.m_128379_("NoAI", true);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        persistenceRequired = tag.m_128471_("PersistenceRequired");
        noAi = tag.m_128471_("NoAI");
    }

    /** interact: a mob answers through mobInteract. */
    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        // Leash handling is skipped before mobInteract, unlike the game.
        if (!m_6084_()) return InteractionResult.PASS;
        return m_6071_(player, hand);
    }

    protected InteractionResult m_6071_(Player player, InteractionHand hand) { return InteractionResult.PASS; } // mobInteract

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!noAi && m_9236_() != null && !m_9236_().f_46443_) f_21365_.m_8128_();
    }
}
