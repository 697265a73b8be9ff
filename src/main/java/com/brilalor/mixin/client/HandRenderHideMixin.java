/*
 * Cancels the class_757 renderHand method whenever DroneClientController reports that the client
 * from class_310.method_1551() is piloting, so no hand is drawn in that mode.
 */
package com.brilalor.mixin.client;

import com.brilalor.client.DroneClientController;

import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_757.class)
public abstract class HandRenderHideMixin {

    @Inject(method = "renderHand", at = @At("HEAD"), cancellable = true)
    private void brilalor$hideHandWhilePiloting(class_4587 matrices, class_4184 camera, float tickDelta, CallbackInfo ci) {
        // The injection is at HEAD, so cancelling here stops the whole method before any of its
        // drawing runs.
        if (DroneClientController.isPiloting(class_310.method_1551())) {
            ci.cancel();
        }
    }
}
