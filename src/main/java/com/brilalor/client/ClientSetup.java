/*
 * Sets up the client side of the mod. onClientSetup hands one task to enqueueWork, and that task
 * registers a screen factory for each mod menu type, runs the hold and pose initialisers, and
 * gives two vanilla key mappings a context that goes inactive during FPV. The same task also
 * registers two item model properties. onRegisterParticleProviders separately links each mod
 * particle type to its provider through a sprite set.
 */
package com.brilalor.client;

import com.brilalor.client.particle.BombSmokeParticle;
import com.brilalor.client.particle.BulletSparkParticle;
import com.brilalor.client.particle.BulletTracerParticle;
import com.brilalor.client.particle.MuzzleFlashParticle;
import com.brilalor.client.particle.ShellCasingParticle;
import com.brilalor.client.renderer.ControllerHold;
import com.brilalor.client.renderer.HandgunThirdPersonPose;
import com.brilalor.client.renderer.MinigunHold;
import com.brilalor.client.renderer.SniperHold;
import com.brilalor.item.ControllerItem;
import com.brilalor.registry.ModItems;
import com.brilalor.registry.ModMenuTypes;
import com.brilalor.registry.ModParticles;
import com.brilalor.screen.AssemblyTableScreen;
import com.brilalor.screen.BagScreen;
import com.brilalor.screen.ChargingStationScreen;
import com.brilalor.screen.LogisticsContainerScreen;
import com.brilalor.screen.SmithingForgeScreen;
import com.brilalor.screen.TabletScreen;
import com.brilalor.screen.UpgradesScreen;
import com.brilalor.screen.WeaponSlotScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.settings.IKeyConflictContext;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

public final class ClientSetup {

    private ClientSetup() {}

    public static void onClientSetup(FMLClientSetupEvent event) {
        // Everything below runs inside the queued task rather than directly in the event handler,
        // so the menu types, items and the Minecraft instance are read only when that task runs.
        event.enqueueWork(() -> {
            // Register client-side GUIs
            MenuScreens.m_96206_(ModMenuTypes.ASSEMBLY_TABLE_MENU.get(),
                    (menu, inventory, title) -> new AssemblyTableScreen(menu, inventory, title));
            MenuScreens.m_96206_(ModMenuTypes.BAG_MENU.get(),
                    (menu, inventory, title) -> new BagScreen(menu, inventory, title));
            MenuScreens.m_96206_(ModMenuTypes.LOGISTICS_CONTAINER_MENU.get(),
                    (menu, inventory, title) -> new LogisticsContainerScreen(menu, inventory, title));
            MenuScreens.m_96206_(ModMenuTypes.CHARGING_STATION_MENU.get(),
                    (menu, inventory, title) -> new ChargingStationScreen(menu, inventory, title));
            MenuScreens.m_96206_(ModMenuTypes.TABLET_MENU.get(),
                    (menu, inventory, title) -> new TabletScreen(menu, inventory, title));
            MenuScreens.m_96206_(ModMenuTypes.UPGRADES_MENU.get(),
                    (menu, inventory, title) -> new UpgradesScreen(menu, inventory, title));
            MenuScreens.m_96206_(ModMenuTypes.SMITHING_FORGE_MENU.get(),
                    (menu, inventory, title) -> new SmithingForgeScreen(menu, inventory, title));
            // The weapon workbench menu type is given the same SmithingForgeScreen constructor as
            // the smithing forge, so both menus open the same screen class.
            MenuScreens.m_96206_(ModMenuTypes.WEAPON_WORKBENCH_MENU.get(),
                    (menu, inventory, title) -> new SmithingForgeScreen(menu, inventory, title));
            MenuScreens.m_96206_(ModMenuTypes.WEAPON_SLOT_MENU.get(),
                    (menu, inventory, title) -> new WeaponSlotScreen(menu, inventory, title));
            MinigunHold.init();
            SniperHold.init();

            // While piloting the drone these two vanilla keys are inactive,
            // so they do not clash with the drone controls.
            IKeyConflictContext notWhilePiloting = new IKeyConflictContext() {
                @Override
                public boolean isActive() {
                    return !FPVClientHandler.isActive()
                            && KeyConflictContext.IN_GAME.isActive();
                }

                @Override
                public boolean conflicts(IKeyConflictContext other) {
                    return KeyConflictContext.IN_GAME.conflicts(other);
                }
            };
            // Both key mappings receive the same context object, so they switch off and on
            // together with FPV.
            Minecraft.m_91087_().f_91066_.f_92094_.setKeyConflictContext(notWhilePiloting);
            Minecraft.m_91087_().f_91066_.f_92093_.setKeyConflictContext(notWhilePiloting);
            HandgunThirdPersonPose.init();
            ControllerHold.init();

            // Controller model switches while FPV is active
            ItemProperties.register(
                    ModItems.CONTROLLER.get(), new ResourceLocation("brilalor", "fpv_active"),
                    (stack, level, entity, seed) -> ControllerItem.isFpvActive(stack) ? 1.0F : 0.0F);

            // Steel ball model by stack size (1..12 -> 0.083..1.0)
            ItemProperties.register(
                    ModItems.STEEL_BALL.get(), new ResourceLocation("brilalor", "count"),
                    (stack, level, entity, seed) -> Math.min(stack.m_41613_(), 12) / 12f);
        });
    }

    /**
     * Registers one sprite-set provider for each of the five mod particle types, using each
     * particle class's Provider constructor.
     */
    public static void onRegisterParticleProviders(RegisterParticleProvidersEvent event) {
        event.registerSpriteSet(ModParticles.BULLET_TRACER.get(), BulletTracerParticle.Provider::new);
        event.registerSpriteSet(ModParticles.MUZZLE_FLASH.get(), MuzzleFlashParticle.Provider::new);
        event.registerSpriteSet(ModParticles.BULLET_SPARK.get(), BulletSparkParticle.Provider::new);
        event.registerSpriteSet(ModParticles.BOMB_SMOKE.get(), BombSmokeParticle.Provider::new);
        event.registerSpriteSet(ModParticles.SHELL_CASING.get(), ShellCasingParticle.Provider::new);
    }
}
