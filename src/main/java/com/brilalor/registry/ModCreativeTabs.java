/*
 * Registers one creative-mode tab under the brilalor namespace and supplies its title, icon and
 * contents lazily. The register call only stores a builder lambda, which runs when the deferred
 * register fires; the icon and contents lambdas inside it run later still, so every ModItems entry
 * they read must already be registered by then. Entries are added in the written order, and that
 * order is the order players see in the tab: tools and drone parts first, then machine block
 * items, ores, storage blocks and loose materials.
 */
package com.brilalor.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/**
 * Creative tabs of the mod.
 *
 * <p>There is one tab, placed after a vanilla tab via
 * {@link CreativeModeTab.Builder#withTabsBefore}. The tab icon is the controller.
 */
public class ModCreativeTabs {
    /**
     * This register does nothing until it is attached to the mod event bus, and the tab id becomes
     * brilalor plus the name passed to register.
     */
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.f_279569_, "brilalor");

    /**
     * The id brilalor:drone_tab and the displayed title are independent: the title comes from the
     * translation key itemGroup.brilalor, so renaming one leaves the other unchanged. The icon
     * supplier reads ModItems.CONTROLLER.get() only when the icon is needed, after items exist.
     */
    public static final RegistryObject<CreativeModeTab> DRONE_TAB = CREATIVE_MODE_TABS.register("drone_tab",
            () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup.brilalor"))
                    .withTabsBefore(CreativeModeTabs.f_256797_)
                    .m_257737_(() -> new ItemStack(ModItems.CONTROLLER.get()))
                    .m_257501_((params, output) -> {
                        // Items.
                        output.m_246326_(ModItems.BOOK_OF_DRONE.get());
                        // The position of a line here sets the item's place in the tab. Moving a
                        // line reorders the tab without touching any registry id.
                        output.m_246326_(ModItems.CONTROLLER.get());
                        output.m_246326_(ModItems.WRENCH.get());
                        output.m_246326_(ModItems.TABLET.get());
                        output.m_246326_(ModItems.DRONE_FRAME_V1.get());
                        output.m_246326_(ModItems.DRONE_FRAME_V2.get());
                        output.m_246326_(ModItems.DRONE_FRAME_V3.get());
                        output.m_246326_(ModItems.MOTOR.get());
                        output.m_246326_(ModItems.BATTERY_V1.get());
                        output.m_246326_(ModItems.BATTERY_V2.get());
                        output.m_246326_(ModItems.FPV_CAMERA.get());
                        output.m_246326_(ModItems.ANTENNA.get());
                        // Each name read here must exist in ModItems, because get() on a handle
                        // that was never registered fails while the tab is being filled.
                        output.m_246326_(ModItems.BOMB_V1.get());
                        output.m_246326_(ModItems.BOMB_V2.get());
                        output.m_246326_(ModItems.BOMB_V3.get());
                        output.m_246326_(ModItems.WEAPON.get());
                        output.m_246326_(ModItems.HANDGUN.get());
                        output.m_246326_(ModItems.SNIPER_AMR.get());
                        output.m_246326_(ModItems.SNIPER_AR10.get());
                        output.m_246326_(ModItems.EMP_GUN.get());
                        output.m_246326_(ModItems.EMP_BATTERY.get());
                        output.m_246326_(ModItems.SNIPER_AMMO.get());
                        output.m_246326_(ModItems.HEAVY_SNIPER_AMMO.get());
                        output.m_246326_(ModItems.SCOPE_2X.get());
                        output.m_246326_(ModItems.SCOPE_4X.get());
                        output.m_246326_(ModItems.SCOPE_8X.get());
                        output.m_246326_(ModItems.SCOPE_16X.get());
                        output.m_246326_(ModItems.LASER_POINTER.get());
                        output.m_246326_(ModItems.MINIGUN_AMMO.get());
                        output.m_246326_(ModItems.HANDGUN_AMMO.get());
                        // Bags are listed small to large within each kind: cargo, then ammo, then
                        // the single bomb bag.
                        output.m_246326_(ModItems.SMALL_CARGO_BAG.get());
                        output.m_246326_(ModItems.MEDIUM_CARGO_BAG.get());
                        output.m_246326_(ModItems.LARGE_CARGO_BAG.get());
                        output.m_246326_(ModItems.SMALL_AMMO_BAG.get());
                        output.m_246326_(ModItems.MEDIUM_AMMO_BAG.get());
                        output.m_246326_(ModItems.LARGE_AMMO_BAG.get());
                        output.m_246326_(ModItems.SMALL_BOMB_BAG.get());
                        output.m_246326_(ModItems.AI_CARD.get());
                        output.m_246326_(ModItems.GPS_CARD.get());
                        output.m_246326_(ModItems.TARGET_MODULE.get());
                        output.m_246326_(ModItems.LOGISTICS_CARD.get());
                        // Only items appear in the tab. The drone entity types in ModEntities are
                        // reached through these two items.
                        output.m_246326_(ModItems.DRONE_ITEM.get());
                        output.m_246326_(ModItems.LOGISTICS_DRONE_ITEM.get());

                        // Block items.
                        output.m_246326_(ModItems.ASSEMBLY_TABLE.get());
                        // Machine entries come from ModItems, not ModBlocks, because a tab holds
                        // items. A block with no item registered for it cannot be listed here.
                        output.m_246326_(ModItems.CHARGING_STATION.get());
                        output.m_246326_(ModItems.LOGISTICS_CONTAINER.get());
                        output.m_246326_(ModItems.SMITHING_FORGE.get());
                        output.m_246326_(ModItems.WEAPON_WORKBENCH.get());

                        // Ore blocks.
                        output.m_246326_(ModItems.ALUMINUM_ORE.get());
                        output.m_246326_(ModItems.TITANIUM_ORE.get());
                        output.m_246326_(ModItems.CARBON_ORE.get());
                        output.m_246326_(ModItems.LITHIUM_ORE.get());
                        // Phosphor has an ore here but no entry in the storage group below,
                        // matching ModItems, which registers no phosphor storage block.
                        output.m_246326_(ModItems.PHOSPHOR_ORE.get());

                        // Storage blocks of raw materials.
                        output.m_246326_(ModItems.ALUMINUM_BLOCK.get());
                        output.m_246326_(ModItems.TITANIUM_BLOCK.get());
                        output.m_246326_(ModItems.CARBON_BLOCK.get());
                        output.m_246326_(ModItems.LITHIUM_BLOCK.get());

                        // Loose materials / components.
                        output.m_246326_(ModItems.ALUMINUM_INGOT.get());
                        // Materials follow this written order, not their order in ModItems. For
                        // example, plant_fibers sits between carbon and fibers here.
                        output.m_246326_(ModItems.TITANIUM_INGOT.get());
                        output.m_246326_(ModItems.CARBON.get());
                        output.m_246326_(ModItems.PLANT_FIBERS.get());
                        output.m_246326_(ModItems.FIBERS.get());
                        output.m_246326_(ModItems.CARBON_FIBER.get());
                        output.m_246326_(ModItems.REPAIR_KIT.get());
                        output.m_246326_(ModItems.LITHIUM.get());
                        output.m_246326_(ModItems.PHOSPHOR_POWDER.get());
                        output.m_246326_(ModItems.COPPER_WIRE.get());
                        output.m_246326_(ModItems.STEEL_BALL.get());
                        output.m_246326_(ModItems.BEARING_HOUSING.get());
                        output.m_246326_(ModItems.BALL_BEARING.get());
                        output.m_246326_(ModItems.LENS.get());
                        output.m_246326_(ModItems.SILICON_PEARL.get());
                        // legacy_item is registered in ModItems but is never passed to the output
                        // here, so it is absent from this tab.
                        output.m_246326_(ModItems.SILICON_CORE.get());
                    })
                    .m_257652_());

    private ModCreativeTabs() {
        // Static-only helper; no instances.
    }
}
