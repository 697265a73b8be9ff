// Stand-in for the host (Minecraft/Forge/GeckoLib/JEI): not the real class, only what the mod calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    /** Host: source of entity ids. */
    public static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    private final EntityType<?> type;
    private Level level;
    private Vec3 position = Vec3.f_82478_;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private AABB bb;
    private float yRot, xRot;
    private boolean onGround;
    private boolean noGravity;
    private boolean shiftKeyDown;
    private boolean invulnerable;
    private int remainingFireTicks;
    private RemovalReason removalReason;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    protected EntityDimensions dimensions;
    private CompoundTag persistentData;

    public double f_19854_, f_19855_, f_19856_;   // xo, yo, zo
    public float f_19859_;                         // yRotO
    public float f_19860_;                         // xRotO
    public boolean f_19864_;                       // hurtMarked
    public float f_19789_;                         // fallDistance
    public boolean f_19794_;                       // noPhysics
    public boolean f_19850_;                       // blocksBuilding
    public int f_19797_;                           // tickCount
    public int f_19802_;                           // invulnerableTime
    protected final RandomSource f_19796_ = RandomSource.m_216327_(); // random
    protected final SynchedEntityData f_19804_;    // entityData

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type != null ? type.m_20680_() : EntityDimensions.scalable(0.6f, 1.8f);
        this.bb = makeBoundingBox();
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
    }

    public enum RemovalReason { KILLED, DISCARDED, UNLOADED_TO_CHUNK, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION }

    // ---- identity ----
    public int m_19879_() { return id; }                  // getId
    public UUID m_20148_() { return uuid; }               // getUUID
    public void m_20084_(UUID uuid) { this.uuid = uuid; } // setUUID
    public EntityType<?> m_6095_() { return type; }       // getType
    public Level m_9236_() { return level; }              // level()
    /** Host hook: Level.addFreshEntity assigns the level. */
    public void setLevel(Level level) { this.level = level; }
    public RandomSource m_217043_() { return f_19796_; }  // getRandom

    protected void m_8097_() { }                           // defineSynchedData
    protected void m_7378_(CompoundTag tag) { }            // readAdditionalSaveData
    protected void m_7380_(CompoundTag tag) { }            // addAdditionalSaveData

    /** Forge getPersistentData: a compound the mod may keep its own data in (saved as "ForgeData"). */
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    // ---- position ----
    public Vec3 m_20182_() { return position; }            // position
    public double m_20185_() { return position.f_82479_; } // getX
    public double m_20186_() { return position.f_82480_; } // getY
    public double m_20189_() { return position.f_82481_; } // getZ
    public double m_20188_() { return position.f_82480_ + m_20192_(); } // getEyeY
    public int m_146903_() { return (int) Math.floor(position.f_82479_); } // getBlockX
    public int m_146904_() { return (int) Math.floor(position.f_82480_); } // getBlockY
    public int m_146907_() { return (int) Math.floor(position.f_82481_); } // getBlockZ
    public BlockPos m_20183_() { return new BlockPos(m_146903_(), m_146904_(), m_146907_()); } // blockPosition

    /** setPos: moves the entity and its bounding box. */
    public void m_6034_(double x, double y, double z) {
        this.position = new Vec3(x, y, z);
        this.bb = makeBoundingBox();
    }
    public void m_146884_(Vec3 pos) { m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_); } // setPos(Vec3)

    private void setOldPos() {
        this.f_19854_ = position.f_82479_;
        this.f_19855_ = position.f_82480_;
        this.f_19856_ = position.f_82481_;
    }

    /** getPosition(partialTick): interpolated between the old and current position. */
    public Vec3 m_20318_(float partial) {
        return new Vec3(f_19854_ + (m_20185_() - f_19854_) * partial, f_19855_ + (m_20186_() - f_19855_) * partial,
                f_19856_ + (m_20189_() - f_19856_) * partial);
    }

    // ---- motion ----
    public Vec3 m_20184_() { return deltaMovement; }                      // getDeltaMovement
    public void m_20256_(Vec3 v) { this.deltaMovement = v; }              // setDeltaMovement
    public void m_20334_(double x, double y, double z) { m_20256_(new Vec3(x, y, z)); }
    public void m_5997_(double x, double y, double z) { m_20256_(deltaMovement.m_82520_(x, y, z)); } // push
    public boolean m_20096_() { return onGround; }                        // onGround
    public void m_6853_(boolean onGround) { this.onGround = onGround; }   // setOnGround
    public boolean m_20068_() { return noGravity; }                       // isNoGravity
    public void m_20242_(boolean noGravity) { this.noGravity = noGravity; } // setNoGravity

    /**
     * move(MoverType, Vec3): axis by axis (Y, X, Z) against the full cubes of blocks with collision (not air,
     * not water; the same blocks a COLLIDER clip stops at). Sets onGround,
     * horizontalCollision and verticalCollision; a blocked axis zeroes that axis of the delta movement.
     */
    public void m_6478_(MoverType type, Vec3 delta) {
        if (f_19794_ || level == null) {
            m_6034_(m_20185_() + delta.f_82479_, m_20186_() + delta.f_82480_, m_20189_() + delta.f_82481_);
            return;
        }
        // Every colliding block acts as a full cube here, and there is no step-up; Minecraft's
        // move uses each block's collision shape, lets entities step up, and applies fall damage
        // and block effects.
        double w = dimensions.f_20377_ / 2.0, h = dimensions.f_20378_;
        double x = m_20185_(), y = m_20186_(), z = m_20189_();
        double dy = clipAxis(1, x, y, z, w, h, delta.f_82480_);
        y += dy;
        double dx = clipAxis(0, x, y, z, w, h, delta.f_82479_);
        x += dx;
        double dz = clipAxis(2, x, y, z, w, h, delta.f_82481_);
        z += dz;
        boolean hitX = dx != delta.f_82479_, hitY = dy != delta.f_82480_, hitZ = dz != delta.f_82481_;
        this.onGround = hitY && delta.f_82480_ < 0;
        m_6034_(x, y, z);
        if (hitX || hitY || hitZ) {
            m_20256_(new Vec3(hitX ? 0 : deltaMovement.f_82479_, hitY ? 0 : deltaMovement.f_82480_, hitZ ? 0 : deltaMovement.f_82481_));
        }
        if (onGround) f_19789_ = 0;
        else if (delta.f_82480_ < 0) f_19789_ -= (float) delta.f_82480_;
    }

    /** How far the box (centre x/z, half width w, height h, feet y) can move along one axis. */
    private double clipAxis(int axis, double x, double y, double z, double w, double h, double d) {
        if (d == 0) return 0;
        double[] min = {x - w, y, z - w};
        double[] max = {x + w, y + h, z + w};
        final double eps = 1.0E-7;
        double allowed = d;
        int from = (int) Math.floor(d > 0 ? max[axis] - eps : min[axis] + eps);
        int to = (int) Math.floor(d > 0 ? max[axis] + d : min[axis] + d);
        int step = d > 0 ? 1 : -1;
        int a1 = axis == 0 ? 1 : 0, a2 = axis == 2 ? 1 : 2;
        for (int c = from + step; d > 0 ? c <= to : c >= to; c += step) {
            for (int i = (int) Math.floor(min[a1] + eps); i <= (int) Math.floor(max[a1] - eps); i++) {
                for (int j = (int) Math.floor(min[a2] + eps); j <= (int) Math.floor(max[a2] - eps); j++) {
                    int[] p = new int[3];
                    p[axis] = c; p[a1] = i; p[a2] = j;
                    if (isSolid(p[0], p[1], p[2])) {
                        return d > 0 ? Math.min(allowed, c - max[axis]) : Math.max(allowed, c + 1 - min[axis]);
                    }
                }
            }
        }
        return allowed;
    }

    private boolean isSolid(int x, int y, int z) {
        BlockState state = level.m_8055_(new BlockPos(x, y, z));
        return state != null && !state.m_60795_() && !state.m_60713_(Blocks.f_49990_)
                && state.m_60734_().properties().hasCollision;
    }

    // ---- rotation ----
    public float m_146908_() { return yRot; }                // getYRot
    public void m_146922_(float yRot) { this.yRot = yRot; }  // setYRot
    public float m_146909_() { return xRot; }                // getXRot
    public void m_146926_(float xRot) { this.xRot = xRot; }  // setXRot
    public float m_6080_() { return 0f; }                    // getYHeadRot
    public void m_5616_(float yHeadRot) { }                  // setYHeadRot
    public void m_5618_(float yBodyRot) { }                  // setYBodyRot
    public float m_5675_(float partial) { return partial == 1f ? yRot : f_19859_ + (yRot - f_19859_) * partial; } // getViewYRot
    public float m_5686_(float partial) { return partial == 1f ? xRot : f_19860_ + (xRot - f_19860_) * partial; } // getViewXRot

    // ---- bounding box / eyes / look ----
    protected AABB makeBoundingBox() {
        double w = dimensions.f_20377_ / 2.0;
        Vec3 p = position;
        return new AABB(p.f_82479_ - w, p.f_82480_, p.f_82481_ - w, p.f_82479_ + w, p.f_82480_ + dimensions.f_20378_, p.f_82481_ + w);
    }
    public AABB m_20191_() { return bb; }                    // getBoundingBox
    public float m_20205_() { return dimensions.f_20377_; }  // getBbWidth
    public float m_20206_() { return dimensions.f_20378_; }  // getBbHeight
    public float m_20192_() { return dimensions.f_20378_ * 0.85f; } // getEyeHeight
    public Vec3 m_146892_() { return new Vec3(m_20185_(), m_20188_(), m_20189_()); } // getEyePosition
    public Vec3 m_20299_(float partial) {                    // getEyePosition(partialTick)
        Vec3 p = m_20318_(partial);
        return new Vec3(p.f_82479_, p.f_82480_ + m_20192_(), p.f_82481_);
    }
    public Vec3 m_20154_() { return m_20171_(m_146909_(), m_146908_()); } // getLookAngle
    public Vec3 m_20252_(float partial) { return m_20171_(m_5686_(partial), m_5675_(partial)); } // getViewVector
    /** calculateViewVector(xRot, yRot) in degrees: yaw 0 looks to +Z, positive pitch looks down. */
    protected final Vec3 m_20171_(float xRot, float yRot) {
        // Exact trigonometry here; Minecraft computes this with Mth's sine table.
        double p = Math.toRadians(xRot), y = Math.toRadians(-yRot);
        double cy = Math.cos(y), sy = Math.sin(y), cp = Math.cos(p), sp = Math.sin(p);
        return new Vec3(sy * cp, -sp, cy * cp);
    }

    // ---- distances ----
    public double m_20280_(Entity e) { return m_20275_(e.m_20185_(), e.m_20186_(), e.m_20189_()); } // distanceToSqr
    public double m_20275_(double x, double y, double z) {   // distanceToSqr(x, y, z)
        double dx = m_20185_() - x, dy = m_20186_() - y, dz = m_20189_() - z;
        return dx * dx + dy * dy + dz * dz;
    }
    public double m_20238_(Vec3 v) { return m_20275_(v.f_82479_, v.f_82480_, v.f_82481_); } // distanceToSqr(Vec3)

    // ---- life cycle ----
    public void m_8119_() { m_6075_(); }                     // tick
    /** baseTick: remembers the old position/rotation, counts ticks and burns. */
    public void m_6075_() {
        setOldPos();
        this.f_19859_ = yRot;
        this.f_19860_ = xRot;
        // The tick count and the old position advance only in baseTick here; in Minecraft the
        // level does both before tick, so an override that skips super still counts ticks there.
        this.f_19797_++;
        // Fire only counts down here; Minecraft's baseTick also deals burn damage and updates the
        // water and lava state.
        if (remainingFireTicks > 0) remainingFireTicks--;
    }
    public boolean m_6084_() { return removalReason == null; }       // isAlive
    public boolean m_213877_() { return removalReason != null; }     // isRemoved
    public RemovalReason m_146911_() { return removalReason; }       // getRemovalReason
    public void m_146870_() { m_142687_(RemovalReason.DISCARDED); }  // discard
    public void m_142687_(RemovalReason reason) {                    // remove
        if (this.removalReason == null) this.removalReason = reason;
        // The hook is empty, so a removed entity keeps its vehicle; Minecraft's setRemoved makes a
        // killed or discarded entity stop riding.
        m_20153_();
        for (Entity p : new ArrayList<>(passengers)) p.m_8127_();
    }

    // ---- riding ----
    protected boolean m_7341_(Entity vehicle) { return true; }       // canRide
    public void m_8127_() {                                          // stopRiding
        if (vehicle != null) { vehicle.passengers.remove(this); vehicle = null; }
    }
    /**
     * Empty here; Minecraft's unRide ejects the passengers and stops riding.
     */
    public void m_20153_() { }                                       // unRide hook (nothing more)

    // ---- interaction / flags ----
    public boolean m_6087_() { return false; }                       // isPickable
    public boolean m_6094_() { return false; }                       // isPushable
    /**
     * Calls push on this entity with the pusher; Minecraft's doPush calls push on the other entity
     * with this one.
     */
    protected void m_7324_(Entity pusher) { m_7334_(pusher); }       // doPush
    /**
     * Empty here; Minecraft's push(Entity) moves both entities apart.
     */
    public void m_7334_(Entity pusher) { }                           // push(Entity)
    /** ignoreExplosion: an explosion leaves this entity alone. */
    public boolean m_6128_() { return false; }
    /** interact: entry point of a player's right-click on the entity. */
    public InteractionResult m_6096_(Player player, InteractionHand hand) { return InteractionResult.PASS; }
    public boolean m_6144_() { return shiftKeyDown; }                // isShiftKeyDown
    public void m_20260_(boolean down) { this.shiftKeyDown = down; } // setShiftKeyDown
    /**
     * Follows the shift key here; Minecraft's isCrouching checks for the crouching pose.
     */
    public boolean m_6047_() { return shiftKeyDown; }                // isCrouching
    /**
     * Fixed false here, as are isInWater and fireImmune; Minecraft reads these from a synced flag,
     * the water state and the entity type.
     */
    public boolean m_20145_() { return false; }                      // isInvisible
    public boolean m_5833_() { return false; }                       // isSpectator
    public boolean m_20069_() { return false; }                      // isInWater
    public boolean m_5825_() { return false; }                       // fireImmune
    public boolean m_20310_(int level) { return false; }             // hasPermissions
    /**
     * Plays nothing here; Minecraft plays the sound unless the entity is silent.
     */
    public void m_5496_(SoundEvent sound, float volume, float pitch) { } // playSound (no sound here)

    // ---- damage / fire ----
    public boolean m_6673_(DamageSource source) { return invulnerable && !source.isBypassInvulnerability(); } // isInvulnerableTo
    /** hurt: a plain entity takes no damage, but is marked hurt. */
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_6673_(source)) return false;
        this.f_19864_ = true;
        return false;
    }

    // ---- names ----
    public Component m_7755_() { return Component.m_237115_(type != null ? type.m_20675_() : "entity"); } // getName
    public Component m_5446_() { return m_7755_(); }                 // getDisplayName

    // ---- drops ----
    /** spawnAtLocation(stack, yOffset): adds an ItemEntity holding the stack to the level. */
    public ItemEntity m_5552_(ItemStack stack, float yOffset) {
        if (stack.m_41619_() || level == null || level.f_46443_) return null;
        ItemEntity item = new ItemEntity(level, m_20185_(), m_20186_() + yOffset, m_20189_(), stack);
        item.m_32060_();
        level.m_7967_(item);
        return item;
    }

    // ---- save / load ----
    /** saveWithoutId: Pos, Motion, Rotation (as {X,Y,Z} / {Y,X} compounds), UUID and flags, then addAdditionalSaveData. */
    public CompoundTag m_20240_(CompoundTag tag) {
        // Pos, Motion and Rotation are compounds keyed X/Y/Z and Y/X here; Minecraft writes them
        // as lists of doubles and floats, so saved tags do not carry over between the two.
        tag.m_128365_("Pos", xyz(m_20185_(), m_20186_(), m_20189_()));
        tag.m_128365_("Motion", xyz(deltaMovement.f_82479_, deltaMovement.f_82480_, deltaMovement.f_82481_));
        CompoundTag rot = new CompoundTag();
        rot.m_128350_("Y", yRot);
        rot.m_128350_("X", xRot);
        tag.m_128365_("Rotation", rot);
        tag.m_128350_("FallDistance", f_19789_);
        tag.m_128405_("Fire", remainingFireTicks);
        tag.m_128379_("OnGround", onGround);
        tag.m_128379_("Invulnerable", invulnerable);
        if (noGravity) tag.m_128379_("NoGravity", true);
        tag.m_128362_("UUID", uuid);
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
        m_7380_(tag);
        return tag;
    }

    /** Host: saveWithoutId plus the entity type id. */
    public CompoundTag saveWithId(CompoundTag tag) {
        if (type != null) tag.m_128359_("id", type.getId());
        return m_20240_(tag);
    }

    /** load: the reverse of saveWithoutId, then readAdditionalSaveData. */
    public void m_20258_(CompoundTag tag) {
        // Motion and position are taken as stored here; Minecraft's load zeroes any motion axis
        // larger than 10 in size and clamps the coordinates to fixed bounds.
        if (tag.m_128441_("Motion")) {
            CompoundTag m = tag.m_128469_("Motion");
            m_20334_(m.m_128459_("X"), m.m_128459_("Y"), m.m_128459_("Z"));
        }
        if (tag.m_128441_("Pos")) {
            CompoundTag p = tag.m_128469_("Pos");
            m_6034_(p.m_128459_("X"), p.m_128459_("Y"), p.m_128459_("Z"));
        }
        setOldPos();
        if (tag.m_128441_("Rotation")) {
            CompoundTag r = tag.m_128469_("Rotation");
            m_146922_(r.m_128457_("Y"));
            m_146926_(r.m_128457_("X"));
            f_19859_ = yRot;
            f_19860_ = xRot;
        }
        f_19789_ = tag.m_128457_("FallDistance");
        remainingFireTicks = tag.m_128451_("Fire");
        onGround = tag.m_128471_("OnGround");
        invulnerable = tag.m_128471_("Invulnerable");
        noGravity = tag.m_128471_("NoGravity");
        if (tag.m_128403_("UUID")) uuid = tag.m_128342_("UUID");
        if (tag.m_128441_("ForgeData")) persistentData = tag.m_128469_("ForgeData");
        m_7378_(tag);
    }

    private static CompoundTag xyz(double x, double y, double z) {
        CompoundTag t = new CompoundTag();
        t.m_128347_("X", x);
        t.m_128347_("Y", y);
        t.m_128347_("Z", z);
        return t;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[id=" + id + ", " + String.format("%.2f, %.2f, %.2f", m_20185_(), m_20186_(), m_20189_()) + "]";
    }
}
