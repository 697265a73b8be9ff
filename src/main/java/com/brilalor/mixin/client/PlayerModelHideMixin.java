/*
 * Cancels class_922 rendering at its start for any player whose method_5854() returns a
 * DroneEntity; every other entity passed in renders normally.
 */
package com.brilalor.mixin.client;

import com.brilalor.entity.DroneEntity;

import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_922;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_922.class)
public abstract class PlayerModelHideMixin {

    @Inject(method = "render", at = @At("HEAD"), cancellable = true)
    private void brilalor$hidePilot(class_1309 entity, float yaw, float tickDelta,
                                    class_4587 matrices, class_4597 vertexConsumers,
                                    int light, CallbackInfo ci) {
        // The instanceof pattern rejects non-player entities first, and a null method_5854()
        // result fails the DroneEntity test, so only players tied to a drone are hidden.
        if (entity instanceof class_1657 player && player.method_5854() instanceof DroneEntity) {
            ci.cancel();
        }
    }
}
