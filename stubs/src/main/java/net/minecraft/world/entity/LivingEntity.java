// Stand-in for the host (Minecraft/Forge/GeckoLib/JEI): not the real class, only what the mod calls.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * A living entity with health clamped to its max-health attribute, damage that respects
 * invulnerability frames, two hands, item use counted down each tick, and gravity and drag applied
 * on every tick.
 */
public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private float health;
    private ItemStack mainHand = ItemStack.f_41583_;
    private ItemStack offHand = ItemStack.f_41583_;
    private ItemStack useItem = ItemStack.f_41583_;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    private int useItemRemaining;
    private float lastHurt;

    public float f_20883_;   // yBodyRot
    public float f_20884_;   // yBodyRotO
    public float f_20885_;   // yHeadRot
    public float f_20886_;   // yHeadRotO
    public int f_20916_;     // hurtTime
    public int f_20919_;     // deathTime
    protected boolean f_20890_; // dead

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = DefaultAttributes.m_22297_(type);
        this.attributes = new AttributeMap(supplier);
        this.health = m_21233_();
    }

    /** createLivingAttributes: max health, armor, speed. */
    public static AttributeSupplier.Builder m_21183_() {
        return AttributeSupplier.m_22244_().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22284_)
                .m_22268_(Attributes.f_22279_, 0.1);
    }

    // ---- attributes / health ----
    public AttributeInstance m_21051_(Attribute a) { return attributes.m_22146_(a); } // getAttribute
    public double m_21133_(Attribute a) { return attributes.m_22181_(a); }          // getAttributeValue
    public float m_21223_() { return health; }                                      // getHealth
    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }       // getMaxHealth
    public void m_21153_(float h) { this.health = Math.max(0f, Math.min(h, m_21233_())); } // setHealth
    public boolean m_21224_() { return m_21223_() <= 0f; }                          // isDeadOrDying
    @Override
    public boolean m_6084_() { return !m_213877_() && m_21223_() > 0f; }            // isAlive
    @Override
    public boolean m_6087_() { return !m_213877_(); }                               // isPickable
    public MobType m_6336_() { return MobType.f_21640_; }                           // getMobType

    /**
     * hurt: invulnerability frames as in the game (within the frames only a bigger hit counts, for the difference),
     * health falls by the amount and die is called at 0.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_6673_(source) || m_9236_() == null || m_9236_().f_46443_ || m_21224_()) return false;
        // Damage comes off health exactly as given, with no armor or enchantment reduction, unlike
        // the game, which applies those before health falls.
        float dealt;
        if (f_19802_ > 10) {
            if (amount <= lastHurt) return false;
            dealt = amount - lastHurt;
            lastHurt = amount;
        } else {
            lastHurt = amount;
            f_19802_ = 20;
            dealt = amount;
            f_20916_ = 10;
        }
        this.f_19864_ = true;
        m_21153_(m_21223_() - dealt);
        if (m_21224_()) m_6667_(source);
        return true;
    }

    /** die: marks the entity dead (it is removed after the death animation ticks). */
    public void m_6667_(DamageSource source) {
        // In this stub die only sets the dead flag, while the game also drops loot and experience
        // and reports the death.
        if (m_213877_() || f_20890_) return;
        f_20890_ = true;
    }

    /** causeFallDamage: none here. */
    public boolean m_142535_(float distance, float multiplier, DamageSource source) { return false; }

    /**
     * Both sounds are null in this stub, unlike the game, which gives the generic hurt and death
     * sounds.
     */
    protected SoundEvent m_7975_(DamageSource source) { return null; } // getHurtSound
    protected SoundEvent m_5592_() { return null; }                    // getDeathSound

    // ---- save / load ----
    /** addAdditionalSaveData: attribute base values, then Health (so max health is known before health). */
    @Override
    protected void m_7380_(CompoundTag tag) {
        // Attributes are saved as a compound of base values keyed by description id, unlike the
        // game, which saves a list of attribute entries.
        CompoundTag attrs = new CompoundTag();
        for (Attribute a : attributes.all()) attrs.m_128347_(a.m_22087_(), attributes.m_22146_(a).m_22115_());
        tag.m_128365_("Attributes", attrs);
        tag.m_128350_("Health", health);
        tag.m_128376_("HurtTime", (short) f_20916_);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("Attributes")) {
            CompoundTag attrs = tag.m_128469_("Attributes");
            for (Attribute a : attributes.all())
                if (attrs.m_128441_(a.m_22087_())) attributes.m_22146_(a).m_22100_(attrs.m_128459_(a.m_22087_()));
        }
        if (tag.m_128441_("Health")) m_21153_(tag.m_128457_("Health"));
        f_20916_ = tag.m_128448_("HurtTime");
    }

    // ---- hands ----
    public ItemStack m_21120_(InteractionHand hand) {                // getItemInHand
        return hand == InteractionHand.MAIN_HAND ? mainHand : offHand;
    }
    public void m_21008_(InteractionHand hand, ItemStack stack) {    // setItemInHand
        if (hand == InteractionHand.MAIN_HAND) mainHand = stack; else offHand = stack;
    }
    public ItemStack m_21205_() { return m_21120_(InteractionHand.MAIN_HAND); } // getMainHandItem
    public ItemStack m_21206_() { return m_21120_(InteractionHand.OFF_HAND); }  // getOffhandItem
    /**
     * This stub always gives the right arm, while in the game the main arm is left to subclasses.
     */
    public HumanoidArm m_5737_() { return HumanoidArm.RIGHT; }                  // getMainArm

    // ---- using items (Item.use -> startUsingItem; onUseTick each tick) ----
    public void m_6672_(InteractionHand hand) {                      // startUsingItem
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || m_6117_()) return;
        this.useItem = stack;
        this.usedHand = hand;
        this.useItemRemaining = stack.m_41720_().m_8105_(stack);
    }
    public boolean m_6117_() { return !useItem.m_41619_(); }         // isUsingItem
    public ItemStack m_21211_() { return useItem; }                  // getUseItem
    public InteractionHand m_7655_() { return usedHand; }            // getUsedItemHand
    public void m_21253_() {                                         // stopUsingItem
        if (!useItem.m_41619_()) useItem.m_41720_().onStopUsing(useItem, this, useItemRemaining);
        this.useItem = ItemStack.f_41583_;
        this.useItemRemaining = 0;
    }
    private void updateUsingItem() {
        if (!m_6117_()) return;
        if (m_21120_(usedHand) != useItem) { m_21253_(); return; }
        useItem.m_41720_().m_5929_(m_9236_(), this, useItem, useItemRemaining);
        if (--useItemRemaining <= 0) m_21253_();
    }

    // ---- rotation ----
    @Override public float m_6080_() { return f_20885_; }            // getYHeadRot
    @Override public void m_5616_(float r) { this.f_20885_ = r; }    // setYHeadRot
    @Override public void m_5618_(float r) { this.f_20883_ = r; }    // setYBodyRot

    // ---- ticking ----
    @Override
    public void m_6075_() {                                          // baseTick
        super.m_6075_();
        this.f_20884_ = f_20883_;
        this.f_20886_ = f_20885_;
        if (f_20916_ > 0) f_20916_--;
        if (f_19802_ > 0) f_19802_--;
        if (m_21224_() && !m_213877_()) {
            if (++f_20919_ >= 20) m_142687_(RemovalReason.KILLED);
        }
    }

    @Override
    public void m_8119_() {                                          // tick
        super.m_8119_();
        updateUsingItem();
        if (!m_213877_()) m_8107_();
    }

    /** aiStep: travel with no input. */
    public void m_8107_() { m_7023_(Vec3.f_82478_); }

    /** travel: gravity and drag, then move. */
    public void m_7023_(Vec3 input) {
        Vec3 v = m_20184_();
        if (!m_20068_()) v = v.m_82520_(0, -0.08, 0);
        m_20256_(v);
        m_6478_(MoverType.SELF, v);
        Vec3 after = m_20184_();
        double drag = m_20096_() ? 0.546 : 0.91;
        m_20334_(after.f_82479_ * drag, after.f_82480_ * 0.98, after.f_82481_ * drag);
    }
}
