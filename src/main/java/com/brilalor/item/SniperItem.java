/*
 * Implements a GeckoLib sniper rifle whose state lives in each stack's NBT: rounds in the
 * magazine, the mounted scope level and a thermal flag, with stock defaults taken from its
 * SniperType. Right-click only starts an open-ended use (aiming). fire and reload take a
 * ServerPlayer, spend or load rounds, start the matching triggerable animation by controller and
 * animation name, and set one item cooldown that gates both. Heavy types also get muzzle
 * particles, a sound and knockback when fired. The tooltip and client extensions read the same NBT
 * helpers and hand drawing to a shared renderer and arm pose.
 */
package com.brilalor.item;

import com.brilalor.client.renderer.GunRenderers;
import com.brilalor.client.renderer.SniperHold;
import com.brilalor.entity.DroneProjectileEntity;
import com.brilalor.registry.ModItems;
import com.brilalor.util.PlayerWeaponHelper;

import java.util.List;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Sniper rifle. GeckoLib item with a shoot trigger and a reload trigger, a
 * scope attachment stored in NBT and a magazine sized by its {@link SniperType}.
 *
 * A scope of 0 means iron sights; an optional thermal flag applies only while a
 * scope is mounted.
 */
public class SniperItem extends Item implements GeoItem {

    /**
     * These NBT keys are read and written only through the static helpers below; a stack with no
     * tag reads as an empty magazine and the type's stock scope.
     */
    private static final String TAG_MAG    = "Mag";
    /** Currently mounted scope: 0 = none (iron sights) or a magnification. */
    private static final String TAG_SCOPE  = "Scope";
    /**
     * Stored apart from the scope level, so the flag stays set while the rifle is on iron sights
     * but is ignored until a scope is mounted again.
     */
    private static final String TAG_SCOPE_THERMAL = "ScopeThermal";

    /**
     * Fixed per registered item; it selects magazine size, cooldowns, ammo item, animation keys
     * and whether the heavy fire effects run.
     */
    private final SniperType type;
    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this, true);

    public SniperItem(Properties props, SniperType type) {
        super(props);
        this.type = type;
    }

    public SniperType getType() { return type; }

    /** The ammunition item this rifle loads. */
    public Item ammoItem() {
        // Example: AMR is heavy, so it loads heavy sniper ammo; AR10 loads the regular round.
        return type.heavy ? ModItems.HEAVY_SNIPER_AMMO.get() : ModItems.SNIPER_AMMO.get();
    }

    /** Currently mounted scope. Never-initialized stacks get the type's stock scope. */
    public static int getScope(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128441_(TAG_SCOPE)) {
            // Falls back only when the key is absent: 8 for an AMR, 4 for an AR10, 0 for a stack
            // of any other item; an explicitly stored 0 still means iron sights.
            return stack.m_41720_() instanceof SniperItem s ? s.type.defaultScope() : 0;
        }
        int scope = tag.m_128451_(TAG_SCOPE);
        // A stored level of 3 is read as 4.
        return scope == 3 ? 4 : scope;
    }

    public static void setScope(ItemStack stack, int scope) {
        // Writing any value, 0 included, stops the type default from applying, because getScope
        // falls back only when the key is missing.
        stack.m_41784_().m_128405_(TAG_SCOPE, scope);
    }

    /** Thermal filter on the optic; only counts while a scope is mounted. */
    public static boolean hasScopeThermal(ItemStack stack) {
        // Example: thermal set true with scope 0 gives false because getScope(stack) > 0 fails; a
        // stack with no tag is false before getScope is consulted.
        return stack.m_41783_() != null && stack.m_41783_().m_128471_(TAG_SCOPE_THERMAL) && getScope(stack) > 0;
    }

    public static void setScopeThermal(ItemStack stack, boolean on) {
        stack.m_41784_().m_128379_(TAG_SCOPE_THERMAL, on);
    }

    public static int getMag(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        // A missing tag means zero rounds, so a newly made rifle must be reloaded before its first
        // shot.
        return tag == null ? 0 : tag.m_128451_(TAG_MAG);
    }

    private void setMag(ItemStack stack, int rounds) {
        // Clamps to [0, magSize]; for an AR10, asking for 17 stores 15 and asking for -1 stores 0.
        stack.m_41784_().m_128405_(TAG_MAG, Math.max(0, Math.min(type.magSize, rounds)));
    }

    // -- Aiming ---------------------------------------------------------------

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // Right-click = aim.
        player.m_6672_(hand);
        // Starting use is what lets fire check whether the shooter is aiming; the held stack is
        // handed back as the result.
        return InteractionResultHolder.m_19096_(player.m_21120_(hand));
    }

    @Override
    public int m_8105_(ItemStack stack) {
        // Use length in ticks; at 20 ticks a second this is an hour, so aiming in practice lasts
        // until the button is released.
        return 72000; // aim until released
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        // No vanilla use pose; the held pose comes from SniperHold through getArmPose below.
        return UseAnim.NONE;
    }

    // -- Fire -----------------------------------------------------------------

    public void fire(ServerPlayer player, ItemStack stack) {
        // One item cooldown covers both shots and reloads, so a rifle in the middle of a reload
        // cannot fire.
        if (player.m_36335_().m_41519_(this)) return;

        // When this abilities flag is set no round is spent, so the magazine check is skipped and
        // an empty rifle still fires.
        if (!player.m_150110_().f_35937_) {
            int mag = getMag(stack);
            if (mag <= 0) {
                player.m_5661_(Component.m_237115_("brilalor.item.msg.mag_empty")
                        .m_130940_(ChatFormatting.RED), true);
                // Returning here sets no cooldown, so the next call can try again at once.
                return;
            }
            setMag(stack, mag - 1);
        }

        ServerLevel level = player.m_284548_();
        level.m_7967_(DroneProjectileEntity.createSniperRound(level, player, type.heavy, type.suppressed));
        PlayerWeaponHelper.ejectCasing(level, player, InteractionHand.MAIN_HAND);

        // Controller and animation names must match those registered in registerControllers; the
        // id ties the triggered animation to this stack.
        triggerAnim(player, GeoItem.getOrAssignId(stack, level), "shoot_controller", "shoot");

        // Muzzle effects. While the shooter is aiming this rifle, the muzzle
        // particles are sent to everyone except the shooter.
        Vec3 look = player.m_20154_();
        // Aiming counts only when the item currently in use is this rifle, not any other used
        // item.
        boolean ads = player.m_6117_() && player.m_21211_().m_41720_() == this;

        // Only heavy types get muzzle particles, sound and knockback; a light rifle goes straight
        // to the cooldown.
        if (type.heavy) {
            // Muzzle sits 2.2 blocks ahead of the eyes.
            Vec3 muzzle = player.m_146892_().m_82549_(look.m_82490_(2.2));
            // Horizontal perpendicular of the look vector, normalised: looking along +Z (0,0,1)
            // gives (-1,0,0).
            Vec3 right = new Vec3(-look.f_82481_, 0, look.f_82479_).m_82541_();

            // Runs twice, side = -1 then +1, mirroring the blast to both sides of the muzzle.
            for (int side = -1; side <= 1; side += 2) {
                if (ads) {
                    // A count of 0 makes the offsets a direction, so each side gets one particle
                    // thrown along plus or minus right at speed 0.35, plus four puffs scattered
                    // around the muzzle.
                    PlayerWeaponHelper.sendParticlesExcept(level, player, ParticleTypes.f_123796_,
                            muzzle.f_82479_, muzzle.f_82480_, muzzle.f_82481_,
                            0, right.f_82479_ * side, 0.02, right.f_82481_ * side, 0.35);
                    PlayerWeaponHelper.sendParticlesExcept(level, player, ParticleTypes.f_123759_,
                            muzzle.f_82479_, muzzle.f_82480_, muzzle.f_82481_,
                            4, right.f_82479_ * 0.3, 0.05, right.f_82481_ * 0.3, 0.08);
                } else {
                    level.m_8767_(ParticleTypes.f_123796_,
                            muzzle.f_82479_, muzzle.f_82480_, muzzle.f_82481_,
                            0, right.f_82479_ * side, 0.02, right.f_82481_ * side, 0.35);
                    level.m_8767_(ParticleTypes.f_123759_,
                            muzzle.f_82479_, muzzle.f_82480_, muzzle.f_82481_,
                            4,
                            right.f_82479_ * 0.3, 0.05, right.f_82481_ * 0.3, 0.08);
                }
            }
            // Particles spread around the shooter's feet.
            level.m_8767_(ParticleTypes.f_123759_,
                    player.m_20185_(), player.m_20186_() + 0.1, player.m_20189_(),
                    10, 0.6, 0.05, 0.6, 0.03);

            // A null player here plays the sound to everyone nearby, the shooter included.
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_11913_,
                    SoundSource.PLAYERS, 0.7F, 1.7F);
            // Recoil pushes the shooter back unless crouching.
            if (!player.m_6047_()) {
                // Pushes opposite the horizontal look by 0.06 of its components; looking along +Z
                // moves the shooter 0.06 toward -Z.
                player.m_5997_(-look.f_82479_ * 0.06, 0, -look.f_82481_ * 0.06);
                // Marks the velocity change so it is sent to the shooter's client, where the push
                // would otherwise not show.
                player.f_19864_ = true;
            }
        }

        // Set only after a shot actually went out, also when no round was spent.
        player.m_36335_().m_41524_(this, type.shotCooldown);
    }

    // -- Reload ---------------------------------------------------------------

    public void reload(ServerPlayer player, ItemStack stack) {
        // Same shared cooldown: a reload cannot start during a shot cooldown or an earlier reload.
        if (player.m_36335_().m_41519_(this)) return;

        int mag = getMag(stack);
        // A full magazine returns before any ammo is taken or cooldown set.
        if (mag >= type.magSize) {
            player.m_5661_(Component.m_237115_("brilalor.item.msg.mag_full")
                    .m_130940_(ChatFormatting.YELLOW), true);
            return;
        }

        int loaded = 0;
        if (player.m_150110_().f_35937_) {
            // With the abilities flag set, the magazine is topped up without touching the
            // inventory.
            loaded = type.magSize - mag;
        } else {
            // Takes one round per pass until the magazine is full or consumeAmmo returns false; an
            // AR10 holding 12 with 2 rounds in the inventory loads 2 and ends at 14.
            while (mag + loaded < type.magSize && PlayerWeaponHelper.consumeAmmo(player, ammoItem())) {
                loaded++;
            }
        }

        // Zero means no matching round was found; the message names heavy or light ammo to match
        // ammoItem.
        if (loaded == 0) {
            player.m_5661_(Component.m_237115_(type.heavy
                            ? "brilalor.item.msg.no_heavy_sniper_ammo" : "brilalor.item.msg.no_sniper_ammo")
                    .m_130940_(ChatFormatting.RED), true);
            return;
        }

        setMag(stack, mag + loaded);
        triggerAnim(player, GeoItem.getOrAssignId(stack, player.m_284548_()), "reload_controller", "reload");
        // The reload cooldown acts as the reload time: rounds are in the magazine at once, but
        // firing waits reloadTicks (70 for AMR, 46 for AR10).
        player.m_36335_().m_41524_(this, type.reloadTicks);
        // Reads the magazine back after setMag so the message shows the clamped count.
        player.m_5661_(Component.m_237110_("brilalor.item.msg.reloading",
                getMag(stack), type.magSize).m_130940_(ChatFormatting.GREEN), true);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_(type.heavy
                ? "brilalor.item.tip.caliber_heavy" : "brilalor.item.tip.caliber_light")
                .m_130940_(ChatFormatting.GRAY));
        // The speed shown is a fixed string per weight, not read from the projectile.
        tooltip.add(Component.m_237110_("brilalor.item.tip.sniper_speed",
                type.heavy ? "880" : "820")
                .m_130940_(ChatFormatting.DARK_GRAY));
        // Arguments are rounds, capacity, fire mode, then iron sights or the scope level, where
        // the thermal wording depends on hasScopeThermal's scope check.
        tooltip.add(Component.m_237110_("brilalor.item.tip.sniper_status",
                getMag(stack), type.magSize,
                Component.m_237115_(type.suppressed
                        ? "brilalor.item.tip.semi_auto_suppressed" : "brilalor.item.tip.semi_auto"),
                getScope(stack) == 0
                        ? Component.m_237115_("brilalor.item.tip.iron_sights")
                        : Component.m_237110_(hasScopeThermal(stack)
                                ? "brilalor.item.tip.scope_x_thermal" : "brilalor.item.tip.scope_x",
                            getScope(stack)))
                .m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("brilalor.item.tip.sniper_controls")
                .m_130940_(ChatFormatting.DARK_GRAY));
    }

    // -- GeckoLib animation ---------------------------------------------------

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The predicate always returns STOP, so nothing plays on its own; only triggerAnim starts
        // an animation, named animation.amr.shoot for an AMR.
        controllers.add(new AnimationController<>(this, "shoot_controller", 0, state -> PlayState.STOP)
                .triggerableAnim("shoot", RawAnimation.begin().thenPlay("animation." + type.anim + ".shoot")));
        controllers.add(new AnimationController<>(this, "reload_controller", 0, state -> PlayState.STOP)
                .triggerableAnim("reload", RawAnimation.begin().thenPlay("animation." + type.anim + ".reload")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return geoCache;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                return GunRenderers.sniper();
            }

            @Override
            public HumanoidModel.ArmPose getArmPose(LivingEntity entity,
                                                    InteractionHand hand, ItemStack stack) {
                // The arm pose depends only on the holding entity, not on the hand or stack passed
                // in.
                return SniperHold.poseFor(entity);
            }
        });
    }
}
