package com.brilalor.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoItemRenderer;

/**
 * Renders GeckoLib gun models, scaling them about the center of the unit cube instead of its
 * corner: re-center the cube on the origin, scale, put it back. Stacks of other items are skipped.
 */
public final class GunItemRenderer<T extends Item & GeoAnimatable> extends BlockEntityWithoutLevelRenderer {

    private final Class<T> itemClass;
    private final GeoItemRenderer<T> renderer;
    private final float scale;

    public GunItemRenderer(Class<T> itemClass, GeoModel<T> model, float scale) {
        // This form wraps the model in a plain GeoItemRenderer. Use the other constructor to pass
        // a renderer that customises how bones are drawn.
        this(itemClass, new GeoItemRenderer<>(model), scale);
    }

    public GunItemRenderer(Class<T> itemClass, GeoItemRenderer<T> renderer, float scale) {
        super(Minecraft.m_91087_().m_167982_(), Minecraft.m_91087_().m_167973_());
        this.itemClass = itemClass;
        this.renderer = renderer;
        this.scale = scale;
    }

    @Override
    public void m_108829_(ItemStack stack, ItemDisplayContext displayContext,
                          PoseStack poseStack, MultiBufferSource buffer,
                          int packedLight, int packedOverlay) {
        // Stacks of other item types draw nothing and get no fallback rendering.
        if (!itemClass.isInstance(stack.m_41720_())) {
            return;
        }
        poseStack.m_85836_();
        poseStack.m_85837_(0.5, 0.5, 0.5);   // scale about the cube center...
        poseStack.m_85841_(scale, scale, scale);
        // Example for a scale of 0.8: the corner at 0 moves to 0.5 + 0.8 * (0 - 0.5) = 0.1, while
        // the center at 0.5 stays put.
        poseStack.m_85837_(-0.5, -0.5, -0.5);
        renderer.m_108829_(stack, displayContext, poseStack, buffer, packedLight, packedOverlay);
        // This pops the push above, so the caller's pose stack comes back unchanged.
        poseStack.m_85849_();
    }
}
