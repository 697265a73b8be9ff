/*
 * Implements a single projectile entity for both drone bombs and bullets from drones and players,
 * with synced flags choosing the variant. Factory methods set the owner, position, velocity,
 * damage or explosion power, and sounds, and drone shots are also sent straight to the pilot. Each
 * tick moves the entity by its own velocity, adds drag and gravity for bombs, checks for hits
 * along the motion, removes old bullets and emits trails. A hit explodes a bomb, optionally
 * leaving fire, or sparks a bullet; entity hits apply weaponDamage, and the item shown for the
 * entity follows the same flags.
 */
package com.brilalor.entity;

import com.brilalor.client.DroneClientConfig;
import com.brilalor.item.BombItem;
import com.brilalor.item.HandgunItem;
import com.brilalor.registry.ModEntities;
import com.brilalor.registry.ModItems;
import com.brilalor.registry.ModParticles;
import com.brilalor.registry.ModSounds;
import com.brilalor.settings.PlayerSettingsManager;
import com.mojang.logging.LogUtils;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ItemSupplier;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.entity.PartEntity;

import org.slf4j.Logger;

public class DroneProjectileEntity extends Projectile implements ItemSupplier {
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Synced flags, so the client knows the variant for rendering and for the shown item; all five
     * default to false in m_8097_, and a bomb that is neither V2 nor V3 leaves both of those
     * false.
     */
    private static final EntityDataAccessor<Boolean> IS_BOMB = SynchedEntityData.m_135353_(DroneProjectileEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> IS_HANDGUN = SynchedEntityData.m_135353_(DroneProjectileEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> IS_BOMB_V2 = SynchedEntityData.m_135353_(DroneProjectileEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> IS_BOMB_V3 = SynchedEntityData.m_135353_(DroneProjectileEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> IS_INCENDIARY = SynchedEntityData.m_135353_(DroneProjectileEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Per-entity rotation seed derived from m_19879_; for example a value of 10 gives 470 % 360 =
     * 110.
     */
    public float getSpinSeed() { return (float) ((m_19879_() * 47) % 360); }

    private static final float HANDGUN_DAMAGE = 3.0F;  // 1.5 сердца
    private static final float MINIGUN_DAMAGE = 1.0F;
    private static final float WEAPON_SPEED = 4.5F;
    private static final float SNIPER_SPEED = 6.0F;
    /** A bullet that hits nothing is removed after 10 s, some 1200 blocks at sniper speed. */
    private static final int BULLET_LIFETIME_TICKS = 200;
    /**
     * Applied per tick to bombs: velocity is scaled by BOMB_DRAG, then BOMB_GRAVITY is subtracted
     * from y, so falling speed levels off near 0.05 / (1 - 0.985), about 3.33 blocks per tick.
     */
    private static final double BOMB_GRAVITY = 0.05;
    private static final double BOMB_DRAG = 0.985;

    /**
     * Every factory overwrites this from DroneClientConfig. It is a plain field, not synced data,
     * so only the instance the factory built carries the real value.
     */
    private float weaponDamage = MINIGUN_DAMAGE;  // per-round: минигун по умолчанию
    /**
     * Overwritten from the BombItem in createBomb; read by the explosion and by the fire radius.
     */
    private float bombExplosionPower = 5.0F;

    public DroneProjectileEntity(EntityType<? extends DroneProjectileEntity> type, Level level) {
        super(type, level);
    }

    public static DroneProjectileEntity createBomb(Level level, DroneEntity drone, BombItem bombItem) {
        DroneProjectileEntity b = new DroneProjectileEntity(ModEntities.DRONE_PROJECTILE.get(), level);
        b.m_5602_(drone);
        // Spawns 0.3 below the drone, the same offset used for the release smoke further down.
        b.m_6034_(drone.m_20185_(), drone.m_20186_() - 0.3, drone.m_20189_());
        b.f_19804_.m_135381_(IS_BOMB, true);
        // V2 and V3 are told apart by item identity; any other BombItem leaves both false and
        // shows as BOMB_V1.
        b.f_19804_.m_135381_(IS_BOMB_V2, bombItem == ModItems.BOMB_V2.get());
        b.f_19804_.m_135381_(IS_BOMB_V3, bombItem == ModItems.BOMB_V3.get());
        b.f_19804_.m_135381_(IS_INCENDIARY, bombItem.isIncendiary());
        b.bombExplosionPower = bombItem.getExplosionPower();
        // Starts with the drone's velocity plus an extra 0.05 downward, so a moving drone carries
        // the bomb forward as it falls.
        b.m_20256_(drone.m_20184_().m_82520_(0.0, -0.05, 0.0));
        // The whistle is played twice: once in the world with a null player, so everyone nearby
        // hears it, and once as a packet sent only to the pilot.
        if (!level.f_46443_) {
            // Публичный звук сбрасывания бомбы (для других рядом)
            level.m_6263_(null, drone.m_20185_(), drone.m_20186_(), drone.m_20189_(),
                    ModSounds.BOMB_WHISTLE.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
            // Пилоту — отдельный пакет звука
            sendDirectlyToPilot(drone, level, ModSounds.BOMB_WHISTLE.get(), SoundSource.PLAYERS, 1.0F, 1.0F,
                    drone.m_20185_(), drone.m_20186_(), drone.m_20189_());
            if (level instanceof ServerLevel sl) {
                sl.m_8767_(ModParticles.BOMB_SMOKE.get(), drone.m_20185_(), drone.m_20186_() - 0.3, drone.m_20189_(), 8, 0.15, 0.1, 0.15, 0.02);
            }
        }
        return b;
    }

    public boolean isBombV2() { return this.f_19804_.m_135370_(IS_BOMB_V2); }

    public boolean isBombV3() { return this.f_19804_.m_135370_(IS_BOMB_V3); }

    public boolean isIncendiary() { return this.f_19804_.m_135370_(IS_INCENDIARY); }

    /** Отдаёт звук пакетом напрямую пилоту (если он онлайн). */
    private static void sendDirectlyToPilot(DroneEntity drone, Level level, SoundEvent sound,
                                             SoundSource source, float volume, float pitch,
                                             double x, double y, double z) {
        // Does nothing off a ServerLevel, when the drone has no controlling player, or when that
        // UUID is not a player on the server.
        if (!(level instanceof ServerLevel sl)) return;
        UUID pilotUuid = drone.getControllingPlayer();
        if (pilotUuid == null) return;
        ServerPlayer pilot = sl.m_7654_().m_6846_().m_11259_(pilotUuid);
        if (pilot != null) {
            // The packet is sent at the given coordinates, with a fresh value from the level's
            // random source as its last argument.
            pilot.f_8906_.m_9829_(new ClientboundSoundPacket(
                    BuiltInRegistries.f_256894_.m_263177_(sound),
                    source, x, y, z, volume, pitch, level.m_213780_().m_188505_()));
        }
    }

    /** Снаряд от дрона; тип оружия берётся из слота компонентов 9. */
    public static DroneProjectileEntity createWeaponRound(Level level, DroneEntity drone) {
        // The item in SLOT_WEAPON picks the round: a HandgunItem fires a handgun round, while any
        // other item, or an empty slot, fires a minigun round.
        boolean handgun = drone.getComponents().getStackInSlot(DroneEntity.SLOT_WEAPON).m_41720_() instanceof HandgunItem;
        // Drone rounds start from the drone's eye position and follow its look vector, exactly as
        // player rounds do.
        return createWeaponRound(level, drone, drone.m_146892_(), drone.m_20154_(), handgun);
    }

    /** Снаряд от игрока. */
    public static DroneProjectileEntity createPlayerRound(Level level, Player player, boolean isHandgun) {
        return createWeaponRound(level, player, player.m_146892_(), player.m_20154_(), isHandgun);
    }

    /**
     * Sniper round from a player: the caliber's configured damage and a faster round. The report
     * is quieter from a suppressed rifle; the heavy rifle adds its own effects in SniperItem.fire.
     */
    public static DroneProjectileEntity createSniperRound(ServerLevel level, ServerPlayer player, boolean heavy,
                                                          boolean suppressed) {
        DroneProjectileEntity p = new DroneProjectileEntity(ModEntities.DRONE_PROJECTILE.get(), level);
        p.m_5602_(player);
        // Sniper rounds never set IS_HANDGUN or IS_BOMB, so those keep their false defaults and
        // the round shows as the WEAPON item. This path adds no muzzle flash and sends no pilot
        // packet.
        p.weaponDamage = heavy ? DroneClientConfig.heavySniperDamage() : DroneClientConfig.sniperDamage();
        Vec3 look = player.m_20154_();
        // The muzzle is 0.8 blocks ahead of the eye along the look vector; looking along +x from
        // an eye at x 10 spawns the round at x 10.8.
        Vec3 muzzle = player.m_146892_().m_82549_(look.m_82490_(0.8));
        p.m_6034_(muzzle.f_82479_, muzzle.f_82480_, muzzle.f_82481_);
        p.m_6686_(look.f_82479_, look.f_82480_, look.f_82481_, SNIPER_SPEED, 0f);
        // Volume is 0.3 when suppressed and 1.5 otherwise; pitch is 0.6 for heavy and 0.8 for
        // standard, so a heavy suppressed shot plays at volume 0.3 and pitch 0.6.
        level.m_6263_(null, muzzle.f_82479_, muzzle.f_82480_, muzzle.f_82481_,
                ModSounds.HANDGUN_SHOT.get(), SoundSource.PLAYERS, suppressed ? 0.3F : 1.5F, heavy ? 0.6F : 0.8F);
        return p;
    }

    private static DroneProjectileEntity createWeaponRound(Level level, LivingEntity shooter,
                                                           Vec3 eye, Vec3 look,
                                                           boolean isHandgun) {
        DroneProjectileEntity p = new DroneProjectileEntity(ModEntities.DRONE_PROJECTILE.get(), level);
        p.m_5602_(shooter);
        p.f_19804_.m_135381_(IS_BOMB, false);
        p.f_19804_.m_135381_(IS_HANDGUN, isHandgun);
        // Damage is read from the config at the moment of firing, so a later config change affects
        // only new rounds.
        p.weaponDamage = isHandgun ? DroneClientConfig.handgunDamage() : DroneClientConfig.minigunDamage();
        Vec3 muzzle = eye.m_82549_(look.m_82490_(0.8));
        p.m_6034_(muzzle.f_82479_, muzzle.f_82480_, muzzle.f_82481_);
        p.m_6686_(look.f_82479_, look.f_82480_, look.f_82481_, WEAPON_SPEED, 0f);
        // Muzzle flash, sounds and logging happen only on a ServerLevel.
        if (level instanceof ServerLevel sl) {
            sl.m_8767_(ModParticles.MUZZLE_FLASH.get(), muzzle.f_82479_, muzzle.f_82480_, muzzle.f_82481_, 1, 0, 0, 0, 0);
            // Один звук выстрела, высота зависит от оружия: пистолет 1.0, минигун 1.3
            float pitch = isHandgun ? 1.0f : 1.3f;
            level.m_6263_(null, muzzle.f_82479_, muzzle.f_82480_, muzzle.f_82481_,
                    ModSounds.HANDGUN_SHOT.get(), SoundSource.PLAYERS, 1.0F, pitch);
            // Отдельный звук для пилота
            if (shooter instanceof DroneEntity drone) {
                sendDirectlyToPilot(drone, level, ModSounds.HANDGUN_SHOT.get(), SoundSource.PLAYERS, 1.0F, pitch,
                        muzzle.f_82479_, muzzle.f_82480_, muzzle.f_82481_);
            }
            LOGGER.debug("[brilalor] fired weapon round: owner={} isHandgun={} muzzle={} look={} damage={}",
                    shooter.m_20148_(), isHandgun, muzzle, look, p.weaponDamage);
        }
        return p;
    }

    public boolean isBomb() { return this.f_19804_.m_135370_(IS_BOMB); }

    /**
     * Registers all five synced flags with false defaults; every flag a factory sets must first be
     * defined here.
     */
    protected void m_8097_() {
        this.f_19804_.m_135372_(IS_BOMB, false);
        this.f_19804_.m_135372_(IS_HANDGUN, false);
        this.f_19804_.m_135372_(IS_BOMB_V2, false);
        this.f_19804_.m_135372_(IS_BOMB_V3, false);
        this.f_19804_.m_135372_(IS_INCENDIARY, false);
    }

    /**
     * Custom stepping: the projectile moves by its own velocity each tick;
     * bombs additionally get drag and gravity.
     */
    public void m_8119_() {
        // Captured before the parent update and the move below, so it marks where this tick's
        // bullet tracer starts.
        Vec3 prevPos = this.m_20182_();
        super.m_8119_();

        if (this.isBomb()) {
            // Bomb physics: drag + gravity.
            this.m_20256_(this.m_20184_().m_82490_(BOMB_DRAG).m_82520_(0.0, -BOMB_GRAVITY, 0.0));
        }

        // Hit detection along the current motion
        HitResult hit = ProjectileUtil.m_278158_(
                this, (Entity e) -> this.m_5603_(e));
        // Hits are found from the current velocity before the move. On the server the hit handler
        // discards the entity, so the move below is skipped for that tick.
        if (hit.m_6662_() != HitResult.Type.MISS) {
            m_6532_(hit);
        }

        if (!this.m_213877_()) {
            Vec3 mv = this.m_20184_();
            // Advances by the whole velocity vector at once, after drag and gravity, so a bomb
            // moves with its updated velocity in the same tick.
            this.m_6034_(this.m_20185_() + mv.f_82479_, this.m_20186_() + mv.f_82480_, this.m_20189_() + mv.f_82481_);
            this.m_37283_();
        }
        // Only bullets expire, once past 200 ticks of age; bombs have no age limit and fall until
        // they hit something.
        if (!this.m_9236_().f_46443_ && !this.isBomb() && this.f_19797_ > BULLET_LIFETIME_TICKS) {
            this.m_146870_();
        }

        // Server-side particle trails
        if (!this.m_9236_().f_46443_ && !this.m_213877_()
            && this.m_9236_() instanceof ServerLevel sl) {
            if (this.isBomb()) {
                // Smoke density by bomb type: 4 for V3, 3 for V2, 1 otherwise, with V3 checked
                // first.
                int count = this.isBombV3() ? 4 : (this.isBombV2() ? 3 : 1);
                sl.m_8767_(ModParticles.BOMB_SMOKE.get(),
                        this.m_20185_(), this.m_20186_() + 0.2, this.m_20189_(), count, 0.08, 0.05, 0.08, 0.01);
            } else {
                // bullet tracer: 4 точки от предыдущей позиции до текущей
                Vec3 curPos = this.m_20182_();
                // Points fall at t = 0.25, 0.5, 0.75 and 1.0 along this tick's path; the start
                // point is skipped, so consecutive ticks do not draw the same point twice. At
                // WEAPON_SPEED 4.5 the points are about 1.1 blocks apart.
                int steps = 4;
                for (int i = 1; i <= steps; i++) {
                    double t = (double) i / steps;
                    Vec3 p = prevPos.m_165921_(curPos, t);
                    sl.m_8767_(ModParticles.BULLET_TRACER.get(),
                            p.f_82479_, p.f_82480_, p.f_82481_, 1, 0, 0, 0, 0);
                }
            }
        }
    }

    protected void m_6532_(HitResult result) {
        super.m_6532_(result);
        if (!this.m_9236_().f_46443_) {
            LOGGER.debug("[brilalor] projectile onHit: type={} result={} pos={}",
                    result.m_6662_(), result, this.m_20182_());
            // The explosion power and the incendiary flag both come from the BombItem; inc is
            // passed to the explosion call and also triggers igniteFirePatch.
            if (isBomb()) {
                boolean inc = isIncendiary();
                this.m_9236_().m_255391_(this, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                        bombExplosionPower, inc, Level.ExplosionInteraction.TNT);
                if (inc && this.m_9236_() instanceof ServerLevel sl) {
                    igniteFirePatch(sl, this.m_20183_());
                }
            } else if (this.m_9236_() instanceof ServerLevel sl) {
                // Bullet impact — spark burst
                sl.m_8767_(ModParticles.BULLET_SPARK.get(),
                        this.m_20185_(), this.m_20186_(), this.m_20189_(), 6, 0.05, 0.05, 0.05, 0.05);
            }
            // Removes the projectile after any server-side hit, on a block or an entity, so each
            // round or bomb acts once.
            this.m_146870_();
        }
    }

    /** Зажигательное поле: в радиусе power/4 (не более 10) блоков местами ставим огонь. */
    private void igniteFirePatch(ServerLevel sl, BlockPos center) {
        // Example: power 5 gives radius 1 (the int cast of 1.25), power 40 or more is capped at
        // 10, and power below 4 gives radius 0, which is a single column.
        int radius = (int) Math.min(10, bombExplosionPower / 4);
        RandomSource rand = this.f_19796_;
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                // Skips cells outside the circle, so fire is placed over a disc rather than a
                // square.
                if (dx * dx + dz * dz > radius * radius) continue;
                // с вероятностью ~22% ставим огонь — только в воздух над блоком с прочной верхней гранью
                for (int dy = -2; dy <= 2; dy++) {
                    // Each of the five heights, from two below to two above the center, gets its
                    // own roll, so one column can gain more than one fire block.
                    if (rand.m_188501_() > 0.22f) continue;
                    BlockPos pos = center.m_7918_(dx, dy, dz);
                    if (!sl.m_8055_(pos).m_60795_()) continue; // на воздух ставим
                    BlockState below = sl.m_8055_(pos.m_7495_());
                    if (below.m_60795_() || !below.m_60783_(sl, pos.m_7495_(), Direction.UP)) continue;
                    sl.m_46597_(pos, Blocks.f_50083_.m_49966_());
                }
            }
        }
    }

    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);
        Entity target = result.m_82443_();
        // PartEntity: LivingEntity достаём через parent
        LivingEntity hit = target instanceof LivingEntity l ? l
                : target instanceof PartEntity<?> pe && pe.getParent() instanceof LivingEntity pl ? pl : null;
        // Bombs deal no direct contact damage; they only explode through the hit handler. hit is
        // the living target, or the living parent of a part entity, and null otherwise, and it is
        // used only for the invulnerability reset and the log.
        if (!this.m_9236_().f_46443_ && !this.isBomb()) {
            Entity shooter = this.m_19749_();
            float dmg = this.weaponDamage;
            // fastFireOverride стрелка (игрок или пилот дрона) сбрасывает invulnerableTime цели
            UUID shooterUuid = null;
            // Settings are looked up for the shooting player, or for a drone its controlling
            // player's UUID; any other shooter leaves shooterUuid null.
            if (shooter instanceof Player pShooter) shooterUuid = pShooter.m_20148_();
            else if (shooter instanceof DroneEntity dShooter) shooterUuid = dShooter.getControllingPlayer();
            if (PlayerSettingsManager.get(shooterUuid).fastFireOverride && hit != null) {
                hit.f_19802_ = 0;
            }
            // Damage goes to target itself, so a part entity receives it directly. The damage
            // source names this projectile, plus the shooter when the shooter is living and null
            // otherwise.
            boolean applied = target.m_6469_(this.m_9236_().m_269111_().m_269299_(this,
                    shooter instanceof LivingEntity livingShooter ? livingShooter : null), dmg);
            LOGGER.debug("[brilalor] projectile hit entity={} damage={} applied={} health_after={}",
                    target, dmg, applied, hit != null ? hit.m_21223_() : -1f);
        }
    }

    public boolean m_6087_() {
        return false;
    }

    /**
     * Chooses the shown item from the synced flags, so client and server agree: V3 wins over V2,
     * other bombs show BOMB_V1, and non-bombs show HANDGUN or WEAPON.
     */
    public ItemStack m_7846_() {
        if (this.isBomb()) {
            if (this.isBombV3()) return new ItemStack(ModItems.BOMB_V3.get());
            return new ItemStack(this.isBombV2() ? ModItems.BOMB_V2.get() : ModItems.BOMB_V1.get());
        }
        return new ItemStack(this.f_19804_.m_135370_(IS_HANDGUN) ? ModItems.HANDGUN.get() : ModItems.WEAPON.get());
    }
}
