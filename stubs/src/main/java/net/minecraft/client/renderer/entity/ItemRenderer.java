// Stand-in for the host (Minecraft/Forge/GeckoLib/JEI): not the real class, only what the mod calls.
package net.minecraft.client.renderer.entity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonObject;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Item renderer: records the stacks it was asked to render; only items with a custom renderer and a
 * builtin/entity item model run it.
 */
public class ItemRenderer {
    /** Host: the stacks passed to renderStatic, in order (cleared by the host as it likes). */
    public final List<ItemStack> rendered = new ArrayList<>();

    // renderStatic(stack, context, light, overlay, poseStack, buffer, level, seed)
    public void m_269128_(ItemStack stack, ItemDisplayContext displayContext, int packedLight, int packedOverlay,
                          PoseStack poseStack, MultiBufferSource buffer, Level level, int seed) {
        rendered.add(stack);
        renderCustom(stack, displayContext, poseStack, buffer, packedLight, packedOverlay);
    }

    // renderStatic(entity, stack, context, leftHand, poseStack, buffer, level, light, overlay, seed)
    public void m_269491_(LivingEntity entity, ItemStack stack, ItemDisplayContext displayContext, boolean leftHand,
                          PoseStack poseStack, MultiBufferSource buffer, Level level, int packedLight,
                          int packedOverlay, int seed) {
        rendered.add(stack);
        renderCustom(stack, displayContext, poseStack, buffer, packedLight, packedOverlay);
    }

    /** An item with a custom renderer (IClientItemExtensions) and a builtin/entity model is drawn by it. */
    private static void renderCustom(ItemStack stack, ItemDisplayContext displayContext, PoseStack poseStack,
                                     MultiBufferSource buffer, int packedLight, int packedOverlay) {
        if (stack.m_41619_()) return;
        BlockEntityWithoutLevelRenderer custom = IClientItemExtensions.of(stack).getCustomRenderer();
        if (custom != null && isCustomRenderer(stack)) {
            custom.m_108829_(stack, displayContext, poseStack, buffer, packedLight, packedOverlay);
        }
    }

    /** Host: whether models/item/<id>.json names builtin/entity as its parent (no file: the missing model). */
    private static boolean isCustomRenderer(ItemStack stack) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        try {
            JsonObject model = Minecraft.m_91087_().m_91098_().readJson(
                    new ResourceLocation(id.m_135827_(), "models/item/" + id.m_135815_() + ".json"));
            return model.has("parent") && new ResourceLocation(model.get("parent").getAsString())
                    .equals(new ResourceLocation("builtin/entity"));
        } catch (IOException e) {
            return false;
        }
    }
}
