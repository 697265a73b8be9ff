// Stand-in for the host (Minecraft/Forge): not the real class, only what the mod calls.
package net.minecraftforge.client.extensions.common;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/** Client-side item hooks an item hands out through Item.initializeClient. */
public interface IClientItemExtensions {
    IClientItemExtensions DEFAULT = new IClientItemExtensions() {
    };

    /** of(stack): what the stack's item handed to initializeClient (asked once per item), else DEFAULT. */
    static IClientItemExtensions of(ItemStack stack) {
        return Host.BY_ITEM.computeIfAbsent(stack.m_41720_(), item -> {
            IClientItemExtensions[] out = {DEFAULT};
            item.initializeClient(e -> out[0] = e);
            return out[0];
        });
    }

    /** Host: the extensions per item. */
    final class Host {
        static final java.util.Map<net.minecraft.world.item.Item, IClientItemExtensions> BY_ITEM =
                new java.util.concurrent.ConcurrentHashMap<>();
    }

    default BlockEntityWithoutLevelRenderer getCustomRenderer() {
        return null;
    }

    default HumanoidModel.ArmPose getArmPose(LivingEntity entity, InteractionHand hand, ItemStack stack) {
        return null;
    }

    default boolean applyForgeHandTransform(PoseStack poseStack, LocalPlayer player, HumanoidArm arm,
            ItemStack itemInHand, float partialTick, float equipProcess, float swingProcess) {
        return false;
    }
}
