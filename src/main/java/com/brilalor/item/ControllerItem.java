/*
 * Implements a controller bound to one drone by a UUID kept on the stack, which toggles
 * first-person control of that drone. On the server, use resolves the linked entity, flips the
 * stack's FPV flag, gives control to or takes it from the player on the drone, and tells that
 * player's client with an FPVTogglePacket. clearActiveFlag lets other code reset the flag on
 * matching controllers in a player's main inventory. On the client, the same flag selects the
 * gamepad arm pose.
 */
package com.brilalor.item;

import com.brilalor.client.renderer.ControllerHold;
import com.brilalor.entity.DroneEntity;
import com.brilalor.network.FPVTogglePacket;
import com.brilalor.network.NetworkHandler;
import com.brilalor.settings.PlayerSettingsManager;

import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.network.PacketDistributor;

/**
 * Right-click toggles FPV control. Holding it in FPV swaps the holding hand to the
 * gamepad pose via the {@link HumanoidModel.ArmPose} extension.
 */
public class ControllerItem extends Item {
    /**
     * NBT key for the linked drone's UUID; isLinked counts a stack as linked only when a UUID is
     * stored under it.
     */
    private static final String TAG_DRONE_UUID = "DroneUUID";
    private static final String TAG_FPV_ACTIVE = "FpvActive";

    public ControllerItem(Properties properties) {
        super(properties);
    }

    public static boolean isLinked(ItemStack stack) {
        return stack.m_41782_() && stack.m_41783_().m_128403_(TAG_DRONE_UUID);
    }

    public static UUID getLinkedDrone(ItemStack stack) {
        // Assumes the tag exists; use and clearActiveFlag both check isLinked before calling this.
        return stack.m_41783_().m_128342_(TAG_DRONE_UUID);
    }

    public static void link(ItemStack stack, UUID droneUUID) {
        CompoundTag tag = stack.m_41784_();
        tag.m_128362_(TAG_DRONE_UUID, droneUUID);
        // Linking always resets the FPV flag, so a newly linked or relinked controller starts
        // inactive.
        tag.m_128379_(TAG_FPV_ACTIVE, false);
    }

    public static boolean isFpvActive(ItemStack stack) {
        return stack.m_41782_() && stack.m_41783_().m_128471_(TAG_FPV_ACTIVE);
    }

    /** Clears the FPV-active flag on a player's controllers linked to the given drone. */
    public static void clearActiveFlag(Player player, UUID droneUUID) {
        // Only the main inventory list is scanned; a controller in the off hand or armor slots
        // keeps its flag.
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (stack.m_41720_() instanceof ControllerItem && isLinked(stack)
                    && droneUUID.equals(getLinkedDrone(stack))) {
                stack.m_41784_().m_128379_(TAG_FPV_ACTIVE, false);
            }
        }
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // The client side does nothing and passes; all state changes happen on the server, which
        // then informs the client by packet.
        if (level.f_46443_ || !(player instanceof ServerPlayer serverPlayer)) {
            return InteractionResultHolder.m_19098_(stack);
        }
        if (!isLinked(stack)) {
            player.m_5661_(Component.m_237113_("Controller is not linked to any drone.")
                    .m_130940_(ChatFormatting.RED), true);
            return InteractionResultHolder.m_19100_(stack);
        }
        UUID droneUUID = getLinkedDrone(stack);
        ServerLevel serverLevel = (ServerLevel) level;
        Entity entity = serverLevel.m_8791_(droneUUID);
        if (!(entity instanceof DroneEntity drone)) {
            player.m_5661_(Component.m_237113_("Linked drone no longer exists.")
                    .m_130940_(ChatFormatting.RED), true);
            return InteractionResultHolder.m_19100_(stack);
        }

        // The new state is the inverse of the stored flag; a camera is required only to turn
        // control on, so a drone without a camera can still be released.
        boolean nowActive = !isFpvActive(stack);
        if (nowActive && !drone.hasCamera()) {
            player.m_5661_(Component.m_237113_("Drone has no FPV camera installed.")
                    .m_130940_(ChatFormatting.RED), true);
            return InteractionResultHolder.m_19100_(stack);
        }
        stack.m_41784_().m_128379_(TAG_FPV_ACTIVE, nowActive);
        if (nowActive) {
            // Apply the player's preferred starting flight mode when control begins.
            boolean startPro = PlayerSettingsManager.get(serverPlayer.m_20148_()).startProMode;
            // Toggles only on a mismatch, so a drone already in the preferred mode stays as it is.
            if (drone.isFpvProMode() != startPro) {
                drone.toggleFlightMode(null);
            }
            // Record the controlling player together with their current position.
            drone.setControllingPlayer(serverPlayer.m_20148_(), serverPlayer.m_20182_());
        } else {
            // Releasing control: clear the controlling player and restore the
            // player's gravity.
            drone.setControllingPlayer(null, null);
            serverPlayer.m_20242_(false);
        }
        // The packet carries the drone's network id and the new state and is sent to this player
        // alone.
        NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> serverPlayer),
                new FPVTogglePacket(drone.m_19879_(), nowActive));
        return InteractionResultHolder.m_19090_(stack);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            @Override
            public HumanoidModel.ArmPose getArmPose(LivingEntity entity, InteractionHand hand, ItemStack stack) {
                // Returning null while inactive leaves the default arm pose in place.
                return isFpvActive(stack) ? ControllerHold.GAMEPAD : null;
            }
        });
    }
}
