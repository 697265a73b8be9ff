package com.brilalor.client.renderer;

import com.brilalor.client.model.DroneModel;
import com.brilalor.client.model.LogisticsDroneModel;
import com.brilalor.client.model.WeaponItemModel;
import com.brilalor.entity.DroneEntity;
import com.brilalor.entity.DroneProjectileEntity;
import com.brilalor.item.HandgunItem;
import com.brilalor.item.WeaponItem;
import com.brilalor.registry.ModEntities;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.EntityRenderersEvent;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.renderer.GeoItemRenderer;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.BlockAndItemGeoLayer;

/** Renders drone entities in the world with their GeckoLib model. */
public class DroneRenderer extends GeoEntityRenderer<DroneEntity> {

    public DroneRenderer(EntityRendererProvider.Context context) {
        this(context, new DroneModel());
    }

    protected DroneRenderer(EntityRendererProvider.Context context, DroneModel model) {
        super(context, model);
        // Shadow radius.
        this.f_114477_ = 0.5F;
        // This is the only layer added here. It draws the equipped weapon on the weapon_mount
        // bone.
        addRenderLayer(new WeaponMountLayer(this));
    }

    // The super applies the yaw; add pitch and roll (including physics tilt) on top.
    @Override
    protected void applyRotations(DroneEntity entity, PoseStack poseStack, float ageInTicks,
                                  float rotationYaw, float partialTick) {
        super.applyRotations(entity, poseStack, ageInTicks, rotationYaw, partialTick);
        // This runs after the super's yaw. Pitch is applied before roll, and the physics tilt is
        // added to the entity's own pitch and roll.
        poseStack.m_252781_(Axis.f_252529_.m_252977_(
                entity.m_5686_(partialTick) + entity.getPhysicsTiltPitch(partialTick)));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(
                -(entity.getRoll(partialTick) + entity.getPhysicsTiltRoll(partialTick))));
    }

    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ModEntities.DRONE.get(), DroneRenderer::new);
        // Logistics drones reuse this renderer, including the weapon layer, with only the model
        // swapped.
        event.registerEntityRenderer(ModEntities.LOGISTICS_DRONE.get(),
                context -> new DroneRenderer(context, new LogisticsDroneModel()));
        event.registerEntityRenderer(ModEntities.DRONE_PROJECTILE.get(), ProjectileRenderer::new);
    }

    /**
     * Renders the equipped weapon hanging from the {@code weapon_mount} bone. Handguns and weapon
     * items get their own scaled GeckoLib renderers; any other stack falls back to the default
     * rendering. No other bone gets an item or block.
     */
    private static class WeaponMountLayer extends BlockAndItemGeoLayer<DroneEntity> {

        /** Handgun display scale. */
        private static final float HANDGUN_SCALE = 0.2F;

        /** Weapon display scale. */
        private static final float WEAPON_SCALE = 0.3F;

        // Hang offsets in pixels (1/16 block), applied in the scaled frame.
        /** Weapon hang offset along Y, px. */
        private static final float MINIGUN_HANG_Y = 12.9F;

        /** Weapon hang offset along Z, px. */
        private static final float MINIGUN_HANG_Z = 3.9F;

        /** Handgun hang offset along Y, px. */
        private static final float HANDGUN_HANG_Y = 10.0F;

        /** Handgun hang offset along Z, px. */
        private static final float HANDGUN_HANG_Z = -6.0F;

        private final GeoItemRenderer<HandgunItem> handgunRenderer = new HandgunGeoRenderer();
        private final GeoItemRenderer<WeaponItem> weaponRenderer = new GeoItemRenderer<>(new WeaponItemModel()) {
            // Skip the grip, trigger and hand bones (and their children); render everything else.
            @Override
            public void renderRecursively(PoseStack poseStack, WeaponItem animatable, GeoBone bone,
                    RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer,
                    boolean isReRender, float partialTick, int packedLight, int packedOverlay,
                    float red, float green, float blue, float alpha) {
                switch (bone.getName()) {
                    // Bone names are matched exactly and are case-sensitive. Returning here also
                    // skips the bone's children.
                    case "grip", "trigger", "Lefthand", "Righthand" -> {
                        return; // never drawn on the drone
                    }
                    default -> super.renderRecursively(poseStack, animatable, bone, renderType,
                            bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay,
                            red, green, blue, alpha);
                }
            }
        };

        WeaponMountLayer(GeoRenderer<DroneEntity> renderer) {
            // Only the weapon_mount bone gets a stack, and only while hasWeapon() is true. Every
            // other bone gets EMPTY.
            super(renderer,
                    (bone, drone) -> "weapon_mount".equals(bone.getName())
                            && drone.hasWeapon() ? drone.getWeaponStack() : ItemStack.f_41583_,
                    (bone, drone) -> null); // no block for any bone
        }

        @Override
        protected void renderStackForBone(PoseStack poseStack, GeoBone bone, ItemStack stack,
                                          DroneEntity drone, MultiBufferSource bufferSource,
                                          float partialTick, int packedLight, int packedOverlay) {
            // Each branch pops the pose that hang() pushed before it returns, which keeps the
            // stack balanced.
            if (stack.m_41720_() instanceof HandgunItem) {
                hang(poseStack, HANDGUN_SCALE, HANDGUN_HANG_Y, HANDGUN_HANG_Z);
                handgunRenderer.m_108829_(stack, ItemDisplayContext.NONE, poseStack, bufferSource,
                        packedLight, packedOverlay);
                poseStack.m_85849_();
                return;
            }
            if (stack.m_41720_() instanceof WeaponItem) {
                hang(poseStack, WEAPON_SCALE, MINIGUN_HANG_Y, MINIGUN_HANG_Z);
                weaponRenderer.m_108829_(stack, ItemDisplayContext.NONE, poseStack, bufferSource,
                        packedLight, packedOverlay);
                poseStack.m_85849_();
                return;
            }
            super.renderStackForBone(poseStack, bone, stack, drone, bufferSource, partialTick,
                    packedLight, packedOverlay);
        }

        /**
         * Pushes the pose, shrinks the frame to {@code scale} and moves it by the given hang
         * offsets ({@code hangY}/{@code hangZ} in pixels). The caller pops the pose.
         */
        private static void hang(PoseStack poseStack, float scale, float hangY, float hangZ) {
            poseStack.m_85836_();
            poseStack.m_85841_(scale, scale, scale);
            // The translation is applied after scaling, so pixel offsets are divided by 16 and
            // then shrink with the scale. For the weapon, Y = -0.51 - 12.9/16 = -1.31625 and Z =
            // -0.5 - 3.9/16 = -0.74375, each multiplied by 0.3 in the drone's frame.
            poseStack.m_252880_(-0.5F, -0.51F - hangY / 16F, -0.5F - hangZ / 16F);
        }
    }

    private static class ProjectileRenderer extends EntityRenderer<DroneProjectileEntity> {

        /** Bomb render scales by bomb tier. */
        private static final float BOMB_SCALE = 1.4F;
        private static final float HEAVY_BOMB_SCALE = 2.0F;
        private static final float PHOSPHORUS_BOMB_SCALE = 2.3F;

        private final ItemRenderer itemRenderer;

        ProjectileRenderer(EntityRendererProvider.Context context) {
            super(context);
            this.itemRenderer = context.m_174025_();
            this.f_114477_ = 0.3F;
        }

        @Override
        public void m_7392_(DroneProjectileEntity entity, float entityYaw, float partialTicks,
                            PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
            if (!entity.isBomb()) {
                return; // only bombs are drawn here
            }
            // V3 is checked before V2, so an entity that reports both draws at 2.3.
            float scale = entity.isBombV3() ? PHOSPHORUS_BOMB_SCALE
                    : entity.isBombV2() ? HEAVY_BOMB_SCALE : BOMB_SCALE;
            Vec3 motion = entity.m_20184_();
            double horizontal = Math.sqrt(motion.f_82479_ * motion.f_82479_ + motion.f_82481_ * motion.f_82481_);
            // Face horizontal travel (or the spin seed when barely moving); tumble faster with speed.
            float yaw = horizontal > 0.001
                    ? (float) Math.toDegrees(Math.atan2(motion.f_82479_, motion.f_82481_))
                    : entity.getSpinSeed();
            float age = entity.f_19797_ + partialTicks;
            // The tumble rate per tick is 4 + 40 * speed, so at a speed of 0.25 it is 14 degrees
            // per tick.
            float tumble = age * (float) (4.0 + horizontal * 40.0);
            // Wobble swings within ±8 degrees, and the spin seed offsets its phase for each
            // entity.
            float wobble = (float) Math.sin(age * 0.6F + entity.getSpinSeed()) * 8F;

            poseStack.m_85836_();
            // Lift by a scale-dependent amount before rotating.
            poseStack.m_85837_(0.0, 0.15 * scale, 0.0);
            poseStack.m_252781_(Axis.f_252436_.m_252977_(yaw));
            poseStack.m_252781_(Axis.f_252529_.m_252977_(tumble));
            poseStack.m_252781_(Axis.f_252403_.m_252977_(wobble));
            poseStack.m_85841_(scale, scale, scale);
            this.itemRenderer.m_269128_(entity.m_7846_(), ItemDisplayContext.FIXED, packedLight,
                    OverlayTexture.f_118083_, poseStack, buffer, entity.m_9236_(), entity.m_19879_());
            poseStack.m_85849_();
            // The super call comes after the pop, so it draws in the untransformed frame.
            super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
        }

        @Override
        public ResourceLocation m_5478_(DroneProjectileEntity entity) {
            return TextureAtlas.f_118259_;
        }
    }
}
