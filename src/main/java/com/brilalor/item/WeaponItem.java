/*
 * Implements a GeckoLib-animated minigun item whose firing runs entirely on the server. m_7203_
 * starts the use, then m_5929_ runs on each use tick: it spins the barrel up and, once
 * FIRE_DELAY_TICKS have elapsed and TRIGGER_HELD contains the player's UUID, spends a fractional
 * shot budget on ammo, shots, the shoot animation and casings. MinigunTriggerPacket fills
 * TRIGGER_HELD through setTriggerHeld. m_6883_ winds the barrel down for any stack that is not the
 * one in use. tickBarrelSpin keeps a per-instance speed in the GeckoLib cache and passes the
 * accumulated angle to setAnimData, and initializeClient supplies the renderer, the two-handed
 * pose and the hand offset.
 */
package com.brilalor.item;

import com.brilalor.client.DroneClientConfig;
import com.brilalor.client.renderer.GunRenderers;
import com.brilalor.client.renderer.MinigunHold;
import com.brilalor.registry.ModItems;
import com.brilalor.util.PlayerWeaponHelper;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.DataTicket;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.network.SerializableDataTicket;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Minigun: hold right-click to spin up, left-click (while spinning) to fire.
 * Spin speed is tracked server-side.
 *
 * Continuous fire uses a per-player budget ({@link #SHOT_BUDGET}) so fractional
 * shots per tick carry over at the configured RPM.
 */
public class WeaponItem extends Item implements GeoItem {

    /** Max barrel spin (deg/tick); grows with RPM, clamped to 15..50. */
    private static float maxSpinSpeed() {
        // Example: at 600 RPM, 600 × 0.04 + 12 = 36 deg/tick. 100 RPM gives 16, 50 RPM gives 14,
        // which is raised to 15, and 1000 RPM gives 52, which is cut to 50. The config is read on
        // every call, so a changed RPM takes effect on the next tick.
        return Math.max(15f, Math.min(50f, DroneClientConfig.minigunRpm() * 0.04f + 12f));
    }

    // ---- DataTickets: GeckoLib transient, re-sent to clients on change ----
    private static final DataTicket<Float> BARREL_SPEED =
            new DataTicket<>("brilalor_barrel_speed", Float.class);
    /** Accumulated barrel rotation angle in degrees. */
    public static final SerializableDataTicket<Float> BARREL_ANGLE =
            DataTickets.registerSerializable(SerializableDataTicket.ofFloat(
                    new ResourceLocation("brilalor", "weapon_barrel_angle")));

    /**
     * One cache serves every stack of this item. Per-stack data such as BARREL_SPEED and
     * BARREL_ANGLE is kept apart by the instance id that GeoItem.getOrAssignId returns.
     */
    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this, true);

    /** LMB held — set by {@link com.brilalor.network.MinigunTriggerPacket}, read by {@link #m_5929_}. */
    private static final Set<UUID> TRIGGER_HELD = ConcurrentHashMap.newKeySet();

    /** Fractional shots carried between ticks. */
    private static final Map<UUID, Float> SHOT_BUDGET = new ConcurrentHashMap<>();

    /**
     * Both maps are static and keyed by player UUID, so they cover all stacks at once. Releasing
     * the trigger also drops the player's budget, so the next press starts again from the 1.0
     * default in m_5929_.
     */
    public static void setTriggerHeld(UUID player, boolean held) {
        if (held) {
            TRIGGER_HELD.add(player);
        } else {
            TRIGGER_HELD.remove(player);
            SHOT_BUDGET.remove(player);
        }
    }

    private static final int FIRE_INTERVAL_TICKS = 3;
    /**
     * m_8105_ returns this value and m_5929_ subtracts the remaining duration from it, so both
     * must use the same constant.
     */
    private static final int USE_DURATION_TICKS = 72000;
    /** Server ticks to spin up before shots are allowed (~0.5s). */
    public static final int FIRE_DELAY_TICKS = 10;

    public WeaponItem(Properties properties) {
        super(properties);
    }

    // ----------------------------------------------------------------
    // Firing — hold right-click to spin; LMB fires only while spinning
    // ----------------------------------------------------------------

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Hands back the same stack. No shot is fired here; firing happens only in m_5929_ on
        // later ticks.
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public void onStopUsing(ItemStack stack, LivingEntity entity, int count) {
        // Barrel wind-down is driven by the m_6883_ inventory tick.
    }

    /** Winds the barrel down while the item is not being used. */
    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean isSelected) {
        // Returns on the client via the f_46443_ flag, and the pattern match binds the ServerLevel
        // that getOrAssignId needs.
        if (level.f_46443_ || !(level instanceof ServerLevel sl)) return;
        // Skips the stack the entity is currently using (== compares the very object), so this
        // wind-down does not undo the spin-up that m_5929_ applies to that stack.
        if (entity instanceof LivingEntity le && le.m_6117_() && le.m_21211_() == stack) return;
        long instanceId = GeoItem.getOrAssignId(stack, sl);
        tickBarrelSpin(this, entity, instanceId, false);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level,
                        List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_("Fire rate: " + DroneClientConfig.minigunRpm() + " RPM")
                .m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("Hold right-click to spin up, left-click to fire")
                .m_130940_(ChatFormatting.DARK_GRAY));
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return USE_DURATION_TICKS;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        // No vanilla use animation; the two-handed pose comes from the client arm pose.
        return UseAnim.NONE;
    }

    @Override
    public void m_5929_(Level level, LivingEntity livingEntity, ItemStack stack, int remainingUseDuration) {
        // Runs only on the server and only for players; any other living user gets neither spin
        // nor shots.
        if (level.f_46443_ || !(livingEntity instanceof Player player)) return;

        ServerLevel sl = (ServerLevel) level;
        long instanceId = GeoItem.getOrAssignId(stack, sl);
        // Spin advances before the fire check, so the barrel is already turning during the
        // FIRE_DELAY_TICKS wait.
        tickBarrelSpin(this, player, instanceId, true);

        // Example: with 71990 ticks remaining, elapsed = 72000 − 71990 = 10, which meets
        // FIRE_DELAY_TICKS.
        int elapsed = USE_DURATION_TICKS - remainingUseDuration;
        UUID id = player.m_20148_();

        if (elapsed >= FIRE_DELAY_TICKS && TRIGGER_HELD.contains(id)) {
            // The 1.0 default makes the first eligible tick fire at once. At 600 RPM each tick
            // adds 600/1200 = 0.5 (20 ticks × 60 s = 1200 ticks per minute). The budget goes 1.5,
            // which fires once and keeps 0.5, then 1.0, which fires and keeps 0, then 0.5, which
            // waits. That gives one shot every two ticks.
            float budget = SHOT_BUDGET.getOrDefault(id, 1.0f);
            budget += DroneClientConfig.minigunRpm() / 1200f;
            while (budget >= 1.0f) {
                budget -= 1.0f;
                // With no ammo left, the budget is zeroed and the loop stops. The 0 is stored
                // rather than removed, so later held ticks rebuild from zero instead of from the
                // 1.0 default.
                if (!PlayerWeaponHelper.consumeAmmo(player, ModItems.MINIGUN_AMMO.get())) {
                    budget = 0f;
                    break;
                }
                PlayerWeaponHelper.fire(level, player, false);
                triggerAnim(player, instanceId, "shoot_controller", "shoot");
                PlayerWeaponHelper.ejectCasing(sl, player, player.m_7655_());
            }
            SHOT_BUDGET.put(id, budget);
        } else {
            // When the barrel is not yet spun up or the trigger is released, the entry is dropped,
            // so the next eligible tick restarts from the 1.0 default.
            SHOT_BUDGET.remove(id);
        }
    }

    /** Spins barrel up while firing; winds down when not. */
    public static void tickBarrelSpin(WeaponItem weapon, Entity entity, long instanceId, boolean spinning) {
        // Speed and angle are only ever advanced on the server side.
        if (entity.m_9236_().f_46443_) return;
        AnimatableInstanceCache cache = weapon.geoCache;
        Float currentSpeed = cache.getDataPoint(instanceId, BARREL_SPEED);
        float speed = currentSpeed == null ? 0f : currentSpeed;
        float max = maxSpinSpeed();

        // With max 36, spin-up adds 3.6 per call and caps at 36 after 10 calls, while wind-down
        // removes 1.8 per call and reaches 0 after 20 calls.
        if (spinning) speed = Math.min(max, speed + max / 10f);           // ~0.5s to full speed
        else          speed = Math.max(0f, speed - max / 20f);            // ~1s to zero
        cache.addDataPoint(instanceId, BARREL_SPEED, speed);
        // At zero speed the angle is left as it was, so a stopped barrel keeps its last rotation.
        if (speed <= 0f) return;

        // Accumulate an absolute angle, wrapped to 360 degrees.
        Float prev = weapon.getAnimData(instanceId, BARREL_ANGLE);
        // Example: a previous angle of 350 plus a speed of 36 gives 386, which is stored as 26.
        float angle = ((prev == null ? 0f : prev) + speed) % 360f;
        // Unlike the speed, which stays only in the local cache, the angle goes through
        // setAnimData together with the entity.
        weapon.setAnimData(entity, instanceId, BARREL_ANGLE, angle);
    }

    // ----------------------------------------------------------------
    // GeckoLib
    // ----------------------------------------------------------------

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The predicate always returns STOP, so this controller plays nothing by itself. Only
        // triggerAnim with the matching "shoot_controller" and "shoot" names starts the shot
        // animation.
        controllers.add(
                new AnimationController<>(this, "shoot_controller", 0, s -> PlayState.STOP)
                        .triggerableAnim("shoot",
                                RawAnimation.begin().thenPlay("animation.weapon.shoot")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return geoCache; }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                return GunRenderers.weapon();
            }

            @Override
            public HumanoidModel.ArmPose getArmPose(LivingEntity entity, InteractionHand hand, ItemStack stack) {
                return MinigunHold.TWO_HANDED;
            }

            /**
             * Applies the hand offset (0.56, -0.52, -0.72), mirrored for the left arm,
             * and returns true to replace the default hand transform.
             */
            @Override
            public boolean applyForgeHandTransform(PoseStack poseStack, LocalPlayer player,
                    HumanoidArm arm, ItemStack itemInHand, float partialTick,
                    float equipProcess, float swingProcess) {
                // Only x flips sign. y and z stay the same for both arms, so the left-arm offset
                // is (-0.56, -0.52, -0.72).
                int sign = arm == HumanoidArm.RIGHT ? 1 : -1;
                poseStack.m_252880_(0.56f * sign, -0.52f, -0.72f);
                return true;
            }
        });
    }
}
