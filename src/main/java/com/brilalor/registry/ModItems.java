/*
 * Creates every item of the brilalor namespace through one deferred register and keeps a
 * RegistryObject handle per item for other code, such as the creative tab, to read. Each field's
 * initializer only queues a constructor lambda, and the lambdas run when the register fires. Items
 * that depend on other items, or on ModBlocks blocks, therefore read them through get() inside a
 * lambda rather than at class load. Static fields initialize top to bottom, so ITEMS must stay the
 * first field. Plain ingredients go through simple, and ore and storage blocks through blockItem.
 */
package com.brilalor.registry;

import com.brilalor.item.AICardItem;
import com.brilalor.item.AntennaItem;
import com.brilalor.item.BagItem;
import com.brilalor.item.BagKind;
import com.brilalor.item.BatteryItem;
import com.brilalor.item.BombItem;
import com.brilalor.item.BookOfDroneItem;
import com.brilalor.item.COCardItem;
import com.brilalor.item.ControllerItem;
import com.brilalor.item.DroneFrameItem;
import com.brilalor.item.DroneItem;
import com.brilalor.item.EmpBatteryItem;
import com.brilalor.item.EmpGunItem;
import com.brilalor.item.FPVCameraItem;
import com.brilalor.item.HandgunAmmoItem;
import com.brilalor.item.HandgunItem;
import com.brilalor.item.LaserPointerItem;
import com.brilalor.item.LegacyItem;
import com.brilalor.item.LogisticsCardItem;
import com.brilalor.item.LogisticsDroneItem;
import com.brilalor.item.MinigunAmmoItem;
import com.brilalor.item.MotorItem;
import com.brilalor.item.ScopeItem;
import com.brilalor.item.SniperAmmoItem;
import com.brilalor.item.SniperItem;
import com.brilalor.item.SniperType;
import com.brilalor.item.TabletItem;
import com.brilalor.item.TargetModuleItem;
import com.brilalor.item.WeaponItem;
import com.brilalor.item.WrenchItem;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemNameBlockItem;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Holds the registry object for every item registered under {@code brilalor}.
 *
 * <p>Block items (ores, machines, fiber plant) are also registered here as
 * {@link BlockItem}s.
 */
public class ModItems {
    /**
     * Every handle below shares this namespace. The queued lambdas run only once this register is
     * attached to the mod event bus, and until then get() on any handle here fails.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "brilalor");

    // --- Drone items. ---
    public static final RegistryObject<Item> CONTROLLER = ITEMS.register("controller",
            () -> new ControllerItem(new Item.Properties().m_41487_(1)));

    /**
     * This is a plain item with default properties, the same result simple would give, but written
     * out. It is also the material supplier target of the v1 frame below.
     */
    public static final RegistryObject<Item> ALUMINUM_INGOT = ITEMS.register("aluminum_ingot",
            () -> new Item(new Item.Properties()));

    // --- Legacy item. ---
    public static final RegistryObject<Item> LEGACY_ITEM = ITEMS.register("legacy_item",
            () -> new LegacyItem(new Item.Properties()));

    /**
     * This passes 1 to m_41487_, as the controller, wrench, tablet, weapons, scopes and several
     * cards do. Entries built from bare new Item.Properties() keep the game's default for that
     * property.
     */
    public static final RegistryObject<Item> BOOK_OF_DRONE = ITEMS.register("book_of_drone",
            () -> new BookOfDroneItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> WRENCH = ITEMS.register("wrench",
            () -> new WrenchItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> TABLET = ITEMS.register("tablet",
            () -> new TabletItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> DRONE_FRAME_V1 = ITEMS.register("drone_frame_v1",
            () -> new DroneFrameItem(new Item.Properties(), 10.0f, 15.0f,
                    () -> ModItems.ALUMINUM_INGOT.get(), 2.0f));

    /**
     * TITANIUM_INGOT is declared further down, so while this field initializes,
     * ModItems.TITANIUM_INGOT is still null. The nested lambda delays the read until the supplier
     * is called, by which time the field is set and the ingot is registered. Reading it directly
     * in the outer lambda would also fail, because entries register in the order queued and the
     * ingot is queued after this frame.
     */
    public static final RegistryObject<Item> DRONE_FRAME_V2 = ITEMS.register("drone_frame_v2",
            () -> new DroneFrameItem(new Item.Properties(), 30.0f, 35.0f,
                    () -> ModItems.TITANIUM_INGOT.get(), 4.0f));

    /**
     * Carbon fiber follows the same deferred pattern, since it is declared near the end of the
     * file. The three frames differ only in their numbers and the material supplier.
     */
    public static final RegistryObject<Item> DRONE_FRAME_V3 = ITEMS.register("drone_frame_v3",
            () -> new DroneFrameItem(new Item.Properties(), 50.0f, 45.0f,
                    () -> ModItems.CARBON_FIBER.get(), 5.0f));

    public static final RegistryObject<Item> MOTOR = ITEMS.register("motor",
            () -> new MotorItem(new Item.Properties(), 5.0f));

    public static final RegistryObject<Item> BATTERY_V1 = ITEMS.register("battery_v1",
            () -> new BatteryItem(new Item.Properties().m_41487_(1), 12000, 2.0f));

    /**
     * This uses the same class as v1 with larger numbers: 48000 against 12000 is four times as
     * much, and 4.0f against 2.0f is double.
     */
    public static final RegistryObject<Item> BATTERY_V2 = ITEMS.register("battery_v2",
            () -> new BatteryItem(new Item.Properties().m_41487_(1), 48000, 4.0f));

    public static final RegistryObject<Item> FPV_CAMERA = ITEMS.register("fpv_camera",
            () -> new FPVCameraItem(new Item.Properties()));

    public static final RegistryObject<Item> ANTENNA = ITEMS.register("antenna",
            () -> new AntennaItem(new Item.Properties()));

    public static final RegistryObject<Item> BOMB_V1 = ITEMS.register("bomb_v1",
            () -> new BombItem(new Item.Properties().m_41487_(12), 5.0f, 3.0f, 0));

    public static final RegistryObject<Item> BOMB_V2 = ITEMS.register("bomb_v2",
            () -> new BombItem(new Item.Properties().m_41487_(4), 30.0f, 10.0f, 35));

    /**
     * v3 uses the five-argument constructor ending in true, while v1 and v2 use the four-argument
     * form. The value passed to m_41487_ drops from 12 for v1 to 4 for v2 and v3.
     */
    public static final RegistryObject<Item> BOMB_V3 = ITEMS.register("bomb_v3",
            () -> new BombItem(new Item.Properties().m_41487_(4), 45.0f, 14.0f, 45, true));

    public static final RegistryObject<Item> WEAPON = ITEMS.register("weapon",
            () -> new WeaponItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> HANDGUN = ITEMS.register("handgun",
            () -> new HandgunItem(new Item.Properties().m_41487_(1)));

    /**
     * The registry name comes from SniperType.AMR.id rather than a literal. Editing that enum
     * field therefore renames the item's id, and with it every recipe, model or saved stack that
     * refers to the old id.
     */
    public static final RegistryObject<Item> SNIPER_AMR = ITEMS.register(SniperType.AMR.id,
            () -> new SniperItem(new Item.Properties().m_41487_(1), SniperType.AMR));

    public static final RegistryObject<Item> SNIPER_AR10 = ITEMS.register(SniperType.AR10.id,
            () -> new SniperItem(new Item.Properties().m_41487_(1), SniperType.AR10));

    public static final RegistryObject<Item> EMP_GUN = ITEMS.register("emp_gun",
            () -> new EmpGunItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> EMP_BATTERY = ITEMS.register("emp_battery",
            () -> new EmpBatteryItem(new Item.Properties()));

    public static final RegistryObject<Item> SNIPER_AMMO = ITEMS.register("sniper_ammo",
            () -> new SniperAmmoItem(new Item.Properties(), false));

    /**
     * Both sniper ammo items share one class, and the boolean alone sets the heavy variant apart.
     */
    public static final RegistryObject<Item> HEAVY_SNIPER_AMMO = ITEMS.register("heavy_sniper_ammo",
            () -> new SniperAmmoItem(new Item.Properties(), true));

    /**
     * The int passed to each scope matches the number in its registry name, doubling at each step:
     * 2, 4, 8, 16.
     */
    public static final RegistryObject<Item> SCOPE_2X = ITEMS.register("scope_2x",
            () -> new ScopeItem(new Item.Properties().m_41487_(1), 2));

    public static final RegistryObject<Item> SCOPE_4X = ITEMS.register("scope_4x",
            () -> new ScopeItem(new Item.Properties().m_41487_(1), 4));

    public static final RegistryObject<Item> SCOPE_8X = ITEMS.register("scope_8x",
            () -> new ScopeItem(new Item.Properties().m_41487_(1), 8));

    public static final RegistryObject<Item> SCOPE_16X = ITEMS.register("scope_16x",
            () -> new ScopeItem(new Item.Properties().m_41487_(1), 16));

    public static final RegistryObject<Item> LASER_POINTER = ITEMS.register("laser_pointer",
            () -> new LaserPointerItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> MINIGUN_AMMO = ITEMS.register("minigun_ammo",
            () -> new MinigunAmmoItem(new Item.Properties()));

    public static final RegistryObject<Item> HANDGUN_AMMO = ITEMS.register("handgun_ammo",
            () -> new HandgunAmmoItem(new Item.Properties()));

    /**
     * All seven bags share BagItem. BagKind picks the group, and the int differs per size: 4, 16
     * and 32 for cargo against 8, 24 and 48 for ammo. The bomb kind has only the small size, with
     * 6.
     */
    public static final RegistryObject<Item> SMALL_CARGO_BAG = ITEMS.register("small_cargo_bag",
            () -> new BagItem(new Item.Properties(), BagKind.CARGO, 4));

    public static final RegistryObject<Item> MEDIUM_CARGO_BAG = ITEMS.register("medium_cargo_bag",
            () -> new BagItem(new Item.Properties(), BagKind.CARGO, 16));

    public static final RegistryObject<Item> LARGE_CARGO_BAG = ITEMS.register("large_cargo_bag",
            () -> new BagItem(new Item.Properties(), BagKind.CARGO, 32));

    public static final RegistryObject<Item> SMALL_AMMO_BAG = ITEMS.register("small_ammo_bag",
            () -> new BagItem(new Item.Properties(), BagKind.AMMO, 8));

    public static final RegistryObject<Item> MEDIUM_AMMO_BAG = ITEMS.register("medium_ammo_bag",
            () -> new BagItem(new Item.Properties(), BagKind.AMMO, 24));

    public static final RegistryObject<Item> LARGE_AMMO_BAG = ITEMS.register("large_ammo_bag",
            () -> new BagItem(new Item.Properties(), BagKind.AMMO, 48));

    public static final RegistryObject<Item> SMALL_BOMB_BAG = ITEMS.register("small_bomb_bag",
            () -> new BagItem(new Item.Properties(), BagKind.BOMB, 6));

    public static final RegistryObject<Item> AI_CARD = ITEMS.register("ai_card",
            () -> new AICardItem(new Item.Properties()));

    /**
     * The id gps_card is built from COCardItem, so the id and the class name differ. When changing
     * this item's behaviour, look for the class, not the id.
     */
    public static final RegistryObject<Item> GPS_CARD = ITEMS.register("gps_card",
            () -> new COCardItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> TARGET_MODULE = ITEMS.register("target_module",
            () -> new TargetModuleItem(new Item.Properties()));

    public static final RegistryObject<Item> LOGISTICS_CARD = ITEMS.register("logistics_card",
            () -> new LogisticsCardItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> DRONE_ITEM = ITEMS.register("drone_item",
            () -> new DroneItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> LOGISTICS_DRONE_ITEM = ITEMS.register("logistics_drone_item",
            () -> new LogisticsDroneItem(new Item.Properties().m_41487_(1)));

    // --- Block items. ---
    public static final RegistryObject<Item> ASSEMBLY_TABLE = ITEMS.register("assembly_table",
            () -> new BlockItem(ModBlocks.ASSEMBLY_TABLE.get(), new Item.Properties()));

    /**
     * ModBlocks handles are read inside the lambda. This works because the game fills the block
     * registry before the item registry, whereas calling get() in the field initializer would run
     * before any block exists.
     */
    public static final RegistryObject<Item> CHARGING_STATION = ITEMS.register("charging_station",
            () -> new BlockItem(ModBlocks.CHARGING_STATION.get(), new Item.Properties()));

    public static final RegistryObject<Item> LOGISTICS_CONTAINER = ITEMS.register("logistics_container",
            () -> new BlockItem(ModBlocks.LOGISTICS_CONTAINER.get(), new Item.Properties()));

    public static final RegistryObject<Item> SMITHING_FORGE = ITEMS.register("smithing_forge",
            () -> new BlockItem(ModBlocks.SMITHING_FORGE.get(), new Item.Properties()));

    public static final RegistryObject<Item> WEAPON_WORKBENCH = ITEMS.register("weapon_workbench",
            () -> new BlockItem(ModBlocks.WEAPON_WORKBENCH.get(), new Item.Properties()));

    /**
     * These plain ingredients are declared after the frames that use TITANIUM_INGOT and
     * CARBON_FIBER, which is why those frames reach them through suppliers.
     */
    public static final RegistryObject<Item> TITANIUM_INGOT = simple("titanium_ingot");
    public static final RegistryObject<Item> CARBON = simple("carbon");
    public static final RegistryObject<Item> LITHIUM = simple("lithium");
    public static final RegistryObject<Item> PHOSPHOR_POWDER = simple("phosphor_powder");
    public static final RegistryObject<Item> COPPER_WIRE = simple("copper_wire");
    public static final RegistryObject<Item> STEEL_BALL = simple("steel_ball");
    public static final RegistryObject<Item> BEARING_HOUSING = simple("bearing_housing");
    public static final RegistryObject<Item> BALL_BEARING = simple("ball_bearing");
    public static final RegistryObject<Item> LENS = simple("lens");
    public static final RegistryObject<Item> SILICON_PEARL = simple("silicon_pearl");
    // Item that places the fiber_plant block, keeping its own item name.
    public static final RegistryObject<Item> PLANT_FIBERS = ITEMS.register("plant_fibers",
            () -> new ItemNameBlockItem(ModBlocks.FIBER_PLANT.get(), new Item.Properties()));
    public static final RegistryObject<Item> REPAIR_KIT = simple("repair_kit");
    public static final RegistryObject<Item> FIBERS = simple("fibers");
    public static final RegistryObject<Item> CARBON_FIBER = simple("carbon_fiber");
    public static final RegistryObject<Item> SILICON_CORE = simple("silicon_core");

    // --- Ore & storage block items. ---
    public static final RegistryObject<Item> ALUMINUM_ORE = blockItem("aluminum_ore", ModBlocks.ALUMINUM_ORE);
    /**
     * Each ore passes the block's handle itself, not the block, so blockItem can defer get() into
     * its lambda.
     */
    public static final RegistryObject<Item> TITANIUM_ORE = blockItem("titanium_ore", ModBlocks.TITANIUM_ORE);
    public static final RegistryObject<Item> CARBON_ORE = blockItem("carbon_ore", ModBlocks.CARBON_ORE);
    public static final RegistryObject<Item> LITHIUM_ORE = blockItem("lithium_ore", ModBlocks.LITHIUM_ORE);
    public static final RegistryObject<Item> PHOSPHOR_ORE = blockItem("phosphor_ore", ModBlocks.PHOSPHOR_ORE);

    /**
     * Storage blocks exist for aluminum, titanium, carbon and lithium; phosphor has an ore but no
     * storage block.
     */
    public static final RegistryObject<Item> ALUMINUM_BLOCK = blockItem("aluminum_block", ModBlocks.ALUMINUM_BLOCK);
    public static final RegistryObject<Item> TITANIUM_BLOCK = blockItem("titanium_block", ModBlocks.TITANIUM_BLOCK);
    public static final RegistryObject<Item> CARBON_BLOCK = blockItem("carbon_block", ModBlocks.CARBON_BLOCK);
    public static final RegistryObject<Item> LITHIUM_BLOCK = blockItem("lithium_block", ModBlocks.LITHIUM_BLOCK);

    /**
     * This registers the name with a plain Item. Because it reads ITEMS, it works only for fields
     * declared after ITEMS, which holds for every caller here. For example, moving ITEMS below
     * TITANIUM_INGOT would make this call throw a NullPointerException during class
     * initialization.
     */
    private static RegistryObject<Item> simple(String name) {
        return ITEMS.register(name, () -> new Item(new Item.Properties()));
    }

    /**
     * This takes the handle, not the Block, so block.get() runs inside the registration lambda.
     * Calling block.get() at the call site would run during class load, before ModBlocks has
     * registered anything.
     */
    private static RegistryObject<Item> blockItem(String name, RegistryObject<Block> block) {
        return ITEMS.register(name, () -> new BlockItem(block.get(), new Item.Properties()));
    }

    private ModItems() {
        // Static-only registry container; no instances.
    }
}
