/*
 * Registers nine menu types under brilalor, one per menu class. Each is built from that class's
 * constructor reference and the same FeatureFlags value. Because these use the plain MenuType
 * constructor rather than a Forge extra-data factory, each menu is built from only the window id
 * and the player inventory, so every referenced constructor must accept exactly that shape.
 */
package com.brilalor.registry;

import com.brilalor.screen.AssemblyTableMenu;
import com.brilalor.screen.BagMenu;
import com.brilalor.screen.ChargingStationMenu;
import com.brilalor.screen.LogisticsContainerMenu;
import com.brilalor.screen.SmithingForgeMenu;
import com.brilalor.screen.TabletMenu;
import com.brilalor.screen.UpgradesMenu;
import com.brilalor.screen.WeaponSlotMenu;
import com.brilalor.screen.WeaponWorkbenchMenu;

import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Menu types of the mod.
 *
 * <p>Each {@link MenuType} is built directly from the menu's constructor with the
 * default feature flags.
 */
public class ModMenuTypes {
    /**
     * Menu type names form their own registry, so assembly_table here does not clash with the
     * assembly_table item in ModItems.
     */
    public static final DeferredRegister<MenuType<?>> MENU_TYPES =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, "brilalor");

    public static final RegistryObject<MenuType<AssemblyTableMenu>> ASSEMBLY_TABLE_MENU = MENU_TYPES.register(
            "assembly_table",
            () -> new MenuType<>(AssemblyTableMenu::new, FeatureFlags.f_244332_));

    public static final RegistryObject<MenuType<BagMenu>> BAG_MENU = MENU_TYPES.register(
            "bag",
            () -> new MenuType<>(BagMenu::new, FeatureFlags.f_244332_));

    public static final RegistryObject<MenuType<UpgradesMenu>> UPGRADES_MENU = MENU_TYPES.register(
            "upgrades",
            () -> new MenuType<>(UpgradesMenu::new, FeatureFlags.f_244332_));

    public static final RegistryObject<MenuType<LogisticsContainerMenu>> LOGISTICS_CONTAINER_MENU = MENU_TYPES.register(
            "logistics_container",
            () -> new MenuType<>(LogisticsContainerMenu::new, FeatureFlags.f_244332_));

    public static final RegistryObject<MenuType<ChargingStationMenu>> CHARGING_STATION_MENU = MENU_TYPES.register(
            "charging_station",
            () -> new MenuType<>(ChargingStationMenu::new, FeatureFlags.f_244332_));

    public static final RegistryObject<MenuType<TabletMenu>> TABLET_MENU = MENU_TYPES.register(
            "tablet",
            () -> new MenuType<>(TabletMenu::new, FeatureFlags.f_244332_));

    public static final RegistryObject<MenuType<SmithingForgeMenu>> SMITHING_FORGE_MENU = MENU_TYPES.register(
            "smithing_forge",
            () -> new MenuType<>(SmithingForgeMenu::new, FeatureFlags.f_244332_));

    public static final RegistryObject<MenuType<WeaponWorkbenchMenu>> WEAPON_WORKBENCH_MENU = MENU_TYPES.register(
            "weapon_workbench",
            () -> new MenuType<>(WeaponWorkbenchMenu::new, FeatureFlags.f_244332_));

    /**
     * Each literal name becomes the menu type's id under brilalor. Renaming one changes that id,
     * and with it any code or data that looks the menu type up by name.
     */
    public static final RegistryObject<MenuType<WeaponSlotMenu>> WEAPON_SLOT_MENU = MENU_TYPES.register(
            "weapon_slot",
            () -> new MenuType<>(WeaponSlotMenu::new, FeatureFlags.f_244332_));

    private ModMenuTypes() {
        // Static-only registry; no instances.
    }
}
