/*
 * Entry point that wires content, setup work and event handlers into Forge while the mod is
 * constructed. The constructor attaches every deferred register to the mod event bus, adds the
 * setup and entity-attribute listeners, and registers the common gameplay handler classes on the
 * global Forge bus. Client-only listeners and handlers go through clientModConstruct, which runs
 * only on the physical client. Registry entries are fetched with get() only inside later event
 * callbacks, after the registers have been attached.
 */
package com.brilalor;

import com.brilalor.client.BlockTipsOverlay;
import com.brilalor.client.BrokenPartDecorator;
import com.brilalor.client.ClientSetup;
import com.brilalor.client.DroneSoundHandler;
import com.brilalor.client.DroneZoomHandler;
import com.brilalor.client.FPVClientHandler;
import com.brilalor.client.HandgunAimHandler;
import com.brilalor.client.KeyBindings;
import com.brilalor.client.LaserClientHandler;
import com.brilalor.client.MinigunClientHandler;
import com.brilalor.client.PlayerWeaponClientHandler;
import com.brilalor.client.RangeBorderRenderer;
import com.brilalor.client.SettingsKeyHandler;
import com.brilalor.client.SniperClientHandler;
import com.brilalor.client.SniperThermal;
import com.brilalor.client.ThermalFootprints;
import com.brilalor.client.renderer.ControllerHold;
import com.brilalor.client.renderer.DroneRenderer;
import com.brilalor.entity.DroneEntity;
import com.brilalor.event.BookEvents;
import com.brilalor.event.ComponentTooltipHandler;
import com.brilalor.event.DataSafetyEvents;
import com.brilalor.event.DroneFrameRepair;
import com.brilalor.event.EmpPulseEvents;
import com.brilalor.event.LogisticsEvents;
import com.brilalor.event.PilotRestrictionEvents;
import com.brilalor.event.WeaponOffhandEvents;
import com.brilalor.item.HandgunItem;
import com.brilalor.item.SniperItem;
import com.brilalor.item.WeaponItem;
import com.brilalor.network.NetworkHandler;
import com.brilalor.registry.ModBlockEntities;
import com.brilalor.registry.ModBlocks;
import com.brilalor.registry.ModCreativeTabs;
import com.brilalor.registry.ModEntities;
import com.brilalor.registry.ModItems;
import com.brilalor.registry.ModMenuTypes;
import com.brilalor.registry.ModParticles;
import com.brilalor.registry.ModPlacements;
import com.brilalor.registry.ModSounds;
import com.brilalor.util.PerfProfiler;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import software.bernie.geckolib.GeckoLib;
import software.bernie.geckolib.animatable.GeoItem;

@Mod(BrilaLor.MODID)
public class BrilaLor {

    public static final String MODID = "brilalor";
    public static final Logger LOGGER = LoggerFactory.getLogger(BrilaLor.class);

    /**
     * The suppression covers removal-deprecation warnings raised by calls made in this
     * constructor.
     */
    @SuppressWarnings("removal")
    public BrilaLor() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        GeckoLib.initialize();

        // Each DeferredRegister has to be attached here, during construction; the ModItems and
        // ModEntities get() calls in commonSetup and onEntityAttributeCreation depend on these
        // registers having been attached.
        ModItems.ITEMS.register(modBus);
        ModBlocks.BLOCKS.register(modBus);
        ModBlockEntities.BLOCK_ENTITIES.register(modBus);
        ModEntities.ENTITY_TYPES.register(modBus);
        ModMenuTypes.MENU_TYPES.register(modBus);
        ModCreativeTabs.CREATIVE_MODE_TABS.register(modBus);
        ModSounds.SOUNDS.register(modBus);
        ModParticles.PARTICLE_TYPES.register(modBus);
        ModPlacements.PLACEMENT_MODIFIERS.register(modBus);

        // commonSetup is bound to this instance, while the attribute listener is a static method
        // reference.
        modBus.addListener(this::commonSetup);
        modBus.addListener(BrilaLor::onEntityAttributeCreation);

        // Classes passed by their Class object are registered for their static @SubscribeEvent
        // methods; the instance call registers this object itself.
        MinecraftForge.EVENT_BUS.register(this);
        MinecraftForge.EVENT_BUS.register(LogisticsEvents.class);
        MinecraftForge.EVENT_BUS.register(PilotRestrictionEvents.class);
        MinecraftForge.EVENT_BUS.register(WeaponOffhandEvents.class);
        MinecraftForge.EVENT_BUS.register(DroneFrameRepair.class);
        MinecraftForge.EVENT_BUS.register(DataSafetyEvents.class);
        MinecraftForge.EVENT_BUS.register(BookEvents.class);
        MinecraftForge.EVENT_BUS.register(EmpPulseEvents.class);
        MinecraftForge.EVENT_BUS.register(PerfProfiler.class);

        // The nested supplier keeps clientModConstruct, and the client classes it references, from
        // being touched on a dedicated server.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> clientModConstruct(modBus));
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // enqueueWork defers both jobs to the main thread after the parallel setup phase, so
        // registration here runs single-threaded.
        event.enqueueWork(NetworkHandler::register);
        // Each of the four guns is registered with GeckoLib for synced animations, using the item
        // instances held by ModItems.
        event.enqueueWork(() -> {
            // These casts throw if one of these guns is ever registered as a different item class.
            GeoItem.registerSyncedAnimatable((HandgunItem) ModItems.HANDGUN.get());
            GeoItem.registerSyncedAnimatable((WeaponItem) ModItems.WEAPON.get());
            GeoItem.registerSyncedAnimatable((SniperItem) ModItems.SNIPER_AMR.get());
            GeoItem.registerSyncedAnimatable((SniperItem) ModItems.SNIPER_AR10.get());
        });
    }

    /**
     * Both drone entity types receive the attribute set from DroneEntity.createAttributes(), so a
     * change there affects both types at once.
     */
    private static void onEntityAttributeCreation(EntityAttributeCreationEvent event) {
        event.put(ModEntities.DRONE.get(), DroneEntity.createAttributes().m_22265_());
        event.put(ModEntities.LOGISTICS_DRONE.get(), DroneEntity.createAttributes().m_22265_());
    }

    /**
     * Mod-bus listeners here handle client registration events such as key bindings, renderers,
     * render layers and particle providers; the handler classes below listen on the Forge bus
     * during play.
     */
    private static void clientModConstruct(IEventBus modBus) {
        modBus.addListener(KeyBindings::registerBindings);
        modBus.addListener(DroneRenderer::registerRenderers);
        modBus.addListener(ControllerHold::onAddLayers);
        modBus.addListener(ClientSetup::onClientSetup);
        modBus.addListener(ClientSetup::onRegisterParticleProviders);
        modBus.addListener(BrokenPartDecorator::register);
        MinecraftForge.EVENT_BUS.register(FPVClientHandler.class);
        MinecraftForge.EVENT_BUS.register(SettingsKeyHandler.class);
        MinecraftForge.EVENT_BUS.register(RangeBorderRenderer.class);
        MinecraftForge.EVENT_BUS.register(DroneZoomHandler.class);
        MinecraftForge.EVENT_BUS.register(MinigunClientHandler.class);
        MinecraftForge.EVENT_BUS.register(BlockTipsOverlay.class);
        MinecraftForge.EVENT_BUS.register(PlayerWeaponClientHandler.class);
        MinecraftForge.EVENT_BUS.register(HandgunAimHandler.class);
        MinecraftForge.EVENT_BUS.register(ControllerHold.class);
        MinecraftForge.EVENT_BUS.register(ComponentTooltipHandler.class);
        MinecraftForge.EVENT_BUS.register(SniperClientHandler.class);
        MinecraftForge.EVENT_BUS.register(SniperThermal.class);
        MinecraftForge.EVENT_BUS.register(ThermalFootprints.class);
        MinecraftForge.EVENT_BUS.register(LaserClientHandler.class);
        MinecraftForge.EVENT_BUS.register(DroneSoundHandler.class);
    }
}
