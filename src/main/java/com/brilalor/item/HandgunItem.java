/*
 * Handgun item that keeps its loaded round count in the stack's NBT and runs shooting and
 * reloading on the server through fire and reload, which are not triggered by right-click. Both
 * methods check the same item cooldown, so a shot blocks reloading for 8 ticks and a reload blocks
 * shooting for 44. Each successful action writes the new count, triggers a GeckoLib animation by
 * controller and animation name, then starts the cooldown. On the client, the item supplies its
 * own renderer and an arm pose.
 */
package com.brilalor.item;

import com.brilalor.client.renderer.GunRenderers;
import com.brilalor.client.renderer.HandgunThirdPersonPose;
import com.brilalor.registry.ModItems;
import com.brilalor.util.PlayerWeaponHelper;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Handheld handgun, GeckoLib-animated.
 *
 * <ul>
 *   <li>Firing uses one round (none in creative), plays the shoot animation
 *       and sets a short cooldown.</li>
 *   <li>NBT {@code Mag} tracks loaded rounds (max {@link #MAG_CAPACITY}).</li>
 *   <li>Reloading draws one handgun ammo item per round from the inventory
 *       and plays the reload animation.</li>
 * </ul>
 */
public class HandgunItem extends Item implements GeoItem {

    /**
     * Upper bound for setMag's clamp and for the reload loop, and the denominator shown in
     * messages and the tooltip.
     */
    public static final int MAG_CAPACITY = 12;
    /**
     * At Minecraft's 20 ticks per second this is 0.4 s between shots; it also delays a reload
     * right after a shot.
     */
    private static final int COOLDOWN_TICKS = 8;
    /**
     * 2.2 s; firing stays blocked this long even though the rounds are already loaded.
     */
    private static final int RELOAD_TICKS = 44;

    private static final String TAG_MAG = "Mag";

    /**
     * GeckoLib keeps this item's per-stack animation state here; getAnimatableInstanceCache
     * returns it.
     */
    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this, true);

    public HandgunItem(Properties properties) {
        super(properties);
    }

    /**
     * A stack without a tag, or without the key, reads as 0, so a new handgun starts empty and
     * must be reloaded before it can fire outside creative.
     */
    public static int getMag(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag == null ? 0 : tag.m_128451_(TAG_MAG);
    }

    /**
     * Clamps into 0..MAG_CAPACITY and creates the tag if needed, e.g. 15 is stored as 12 and -1 as
     * 0.
     */
    private static void setMag(ItemStack stack, int rounds) {
        stack.m_41784_().m_128405_(TAG_MAG, Math.max(0, Math.min(MAG_CAPACITY, rounds)));
    }

    /**
     * Returns a pass result with the stack unchanged, so right-click never shoots; shots come only
     * through fire.
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // Right-click does nothing on the item itself; aiming is handled elsewhere.
        return InteractionResultHolder.m_19098_(player.m_21120_(hand));
    }

    /** Fires one round. */
    public void fire(ServerPlayer player, ItemStack stack) {
        // Shared gate with reload: a shot or reload still cooling down silently drops the request.
        if (player.m_36335_().m_41519_(this)) {
            return;
        }
        // In creative the magazine is neither read nor decremented, so an empty magazine never
        // blocks a shot there.
        boolean creative = player.m_150110_().f_35937_;
        if (!creative) {
            int mag = getMag(stack);
            // An empty magazine only shows the hint; no animation or cooldown follows, so the next
            // attempt is not delayed.
            if (mag <= 0) {
                player.m_5661_(Component.m_237113_("Magazine empty - press R to reload.")
                        .m_130940_(ChatFormatting.RED), true);
                return;
            }
            setMag(stack, mag - 1);
        }
        ServerLevel level = player.m_284548_();
        PlayerWeaponHelper.fire(level, player, true);
        // The id is stored on the stack on first use so the triggered animation reaches this
        // particular stack's instance.
        long animId = GeoItem.getOrAssignId(stack, level);
        // These names must match those registered in registerControllers, or nothing plays.
        triggerAnim(player, animId, "shoot_controller", "shoot");
        // Set only after a successful shot.
        player.m_36335_().m_41524_(this, COOLDOWN_TICKS);
    }

    /** Loads rounds from the player's inventory. */
    public void reload(ServerPlayer player, ItemStack stack) {
        if (player.m_36335_().m_41519_(this)) {
            return;
        }
        int mag = getMag(stack);
        if (mag >= MAG_CAPACITY) {
            player.m_5661_(Component.m_237113_("Magazine already full.")
                    .m_130940_(ChatFormatting.YELLOW), true);
            return;
        }
        int loaded = 0;
        // Creative fills straight to capacity without using any ammo.
        if (player.m_150110_().f_35937_) {
            loaded = MAG_CAPACITY - mag;
        } else {
            // Takes one ammo item per round until full or out of ammo; e.g. mag 9 with 2 ammo
            // items gives loaded 1, then 2, then the third consumeAmmo call fails, leaving 11.
            while (mag + loaded < MAG_CAPACITY
                    && PlayerWeaponHelper.consumeAmmo(player, ModItems.HANDGUN_AMMO.get())) {
                loaded++;
            }
        }
        // Nothing was loaded, so no animation or cooldown is applied.
        if (loaded == 0) {
            player.m_5661_(Component.m_237113_("No handgun ammo in inventory.")
                    .m_130940_(ChatFormatting.RED), true);
            return;
        }
        setMag(stack, mag + loaded);
        long animId = GeoItem.getOrAssignId(stack, player.m_284548_());
        triggerAnim(player, animId, "reload_controller", "reload");
        player.m_36335_().m_41524_(this, RELOAD_TICKS);
        // The count shown is read back from the stack after the clamped write.
        player.m_5661_(Component.m_237113_("Reloading (" + getMag(stack) + "/" + MAG_CAPACITY + ")")
                .m_130940_(ChatFormatting.GREEN), true);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_("Magazine: " + getMag(stack) + "/" + MAG_CAPACITY)
                .m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("Left-click fire, hold right-click to aim, R to reload")
                .m_130940_(ChatFormatting.DARK_GRAY));
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Each controller returns STOP on its own, so it plays only when its animation is
        // triggered.
        controllers.add(new AnimationController<>(this, "shoot_controller", 0,
                state -> PlayState.STOP)
                .triggerableAnim("shoot", RawAnimation.begin().thenPlay("animation.handgun.shoot")));
        controllers.add(new AnimationController<>(this, "reload_controller", 0,
                state -> PlayState.STOP)
                .triggerableAnim("reload", RawAnimation.begin().thenPlay("animation.handgun.reload")));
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
                return GunRenderers.handgun();
            }

            @Override
            public HumanoidModel.ArmPose getArmPose(LivingEntity entity, InteractionHand hand, ItemStack stack) {
                // With an empty off hand the handgun is held two-handed; otherwise it is held in
                // one hand.
                return entity.m_21206_().m_41619_()
                        ? HandgunThirdPersonPose.TWO_HANDED
                        : HandgunThirdPersonPose.ONE_HANDED;
            }
        });
    }
}
