package com.brilalor.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilalor.entity.DroneEntity;
import com.brilalor.item.DroneItem;
import com.brilalor.registry.ModItems;
import com.brilalor.screen.AssemblyTableMenu;
import com.brilalor.screen.AssemblyTableScreen;
import com.brilalor.support.DroneKit;
import com.brilalor.util.LogisticsCardData;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.items.ItemStackHandler;
import org.junit.jupiter.api.Test;
import standin.Host;
import standin.World;

/** Job 13: the assembly table, placed and worked as a player does. */
class AssemblyTableTest {
    /** Menu slots: 0-17 parts, 18 drone, 19-45 main inventory, 46-54 hotbar (hotbar i = 46 + i). */
    private static final int DRONE = 18, HOTBAR = 46;

    private World w;
    private ServerPlayer p;

    private BlockPos placeTable() {
        Host.loadMod();
        w = Host.newWorld();
        p = Host.login("P");
        BlockPos ground = new BlockPos(0, 64, 0);
        w.level.m_46597_(ground, Blocks.f_50075_.m_49966_());
        p.m_6034_(0.5, 65, 3.5);
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.ASSEMBLY_TABLE.get()));
        Host.useItemOn(p, InteractionHand.MAIN_HAND, ground, Direction.UP);
        BlockPos pos = ground.m_7494_();
        Host.useItemOn(p, InteractionHand.MAIN_HAND, pos, Direction.NORTH);
        return pos;
    }

    /** Puts the stack in hotbar slot 0 and shift-clicks it into the open menu. */
    private void shiftIn(Supplier<? extends Item> item, int count) {
        p.m_150109_().m_6836_(0, new ItemStack(item.get(), count));
        p.f_36096_.m_150399_(HOTBAR, 0, ClickType.QUICK_MOVE, p);
    }

    private static ItemStackHandler partsOf(ItemStack drone) {
        ItemStackHandler parts = new ItemStackHandler(18);
        DroneEntity.loadComponentsCompat(parts, DroneItem.getComponentsTag(drone));
        return parts;
    }

    private List<ItemStack> drops() {
        return w.level.getAllEntities().stream().filter(e -> e instanceof ItemEntity)
                .map(e -> ((ItemEntity) e).m_32055_()).toList();
    }

    @Test
    void assembleEditLiveAndBreak() {
        BlockPos pos = placeTable();
        AssemblyTableMenu menu = assertInstanceOf(AssemblyTableMenu.class, p.f_36096_);
        AssemblyTableScreen screen = assertInstanceOf(AssemblyTableScreen.class, w.client.f_91080_);

        // Missing parts: the Assemble button refuses with a message.
        shiftIn(ModItems.DRONE_FRAME_V1, 1);
        w.client.f_91080_.click(screen.widget("Assemble"));
        assertTrue(p.lastMessage().contains("required"), p.lastMessage());
        shiftIn(ModItems.MOTOR, 4);
        shiftIn(ModItems.BATTERY_V1, 1);
        shiftIn(ModItems.FPV_CAMERA, 1);
        shiftIn(ModItems.ANTENNA, 1);
        for (int slot : DroneEntity.MOTOR_SLOTS) assertTrue(menu.m_38853_(slot).m_7993_().m_150930_(ModItems.MOTOR.get()));

        screen.click(screen.widget("Assemble"));
        ItemStack drone = menu.m_38853_(DRONE).m_7993_();
        assertTrue(drone.m_150930_(ModItems.DRONE_ITEM.get()));
        assertTrue(partsOf(drone).getStackInSlot(DroneEntity.SLOT_CAMERA).m_150930_(ModItems.FPV_CAMERA.get()));
        // The parts now mirror the drone: a bomb added to the grid is written into the drone item.
        assertTrue(menu.m_38853_(DroneEntity.SLOT_FRAME).m_6657_());
        shiftIn(ModItems.BOMB_V1, 1);
        assertTrue(partsOf(menu.m_38853_(DRONE).m_7993_()).getStackInSlot(DroneEntity.SLOT_BOMB)
                .m_150930_(ModItems.BOMB_V1.get()));
        // Taking the camera out leaves no valid drone: the drone slot empties until it is back.
        p.f_36096_.m_150399_(DroneEntity.SLOT_CAMERA, 0, ClickType.QUICK_MOVE, p);
        assertFalse(menu.m_38853_(DRONE).m_6657_());
        shiftIn(ModItems.FPV_CAMERA, 1);
        assertTrue(menu.m_38853_(DRONE).m_7993_().m_150930_(ModItems.DRONE_ITEM.get()));

        // Breaking drops the table and the drone only (the grid is a mirror of the drone's parts).
        w.level.m_46961_(pos, true);
        List<ItemStack> drops = drops();
        assertEquals(2, drops.size(), drops.toString());
        assertTrue(drops.stream().anyMatch(s -> s.m_150930_(ModItems.ASSEMBLY_TABLE.get())));
        assertTrue(drops.stream().anyMatch(s -> s.m_150930_(ModItems.DRONE_ITEM.get())
                && partsOf(s).getStackInSlot(DroneEntity.SLOT_BOMB).m_150930_(ModItems.BOMB_V1.get())));
    }

    @Test
    void shiftClickRulesAndLogisticsBuild() {
        BlockPos pos = placeTable();
        AssemblyTableMenu menu = (AssemblyTableMenu) p.f_36096_;
        // A hopper claims slot 17 only while it is empty; a second one has nowhere to go.
        shiftIn(() -> Items.f_42155_, 2);
        assertEquals(1, menu.m_38853_(AssemblyTableMenu.HOPPER_SLOT_INDEX).m_7993_().m_41613_());
        assertEquals(1, p.m_150109_().m_8020_(0).m_41613_());
        // An item no slot accepts stays put.
        shiftIn(() -> Items.f_42416_, 3);
        assertEquals(3, p.m_150109_().m_8020_(0).m_41613_());
        // A logistics card needs the CO-card (GPS) slot filled first.
        ItemStack card = new ItemStack(ModItems.LOGISTICS_CARD.get());
        LogisticsCardData.setPickup(card, new BlockPos(1, 64, 1));
        LogisticsCardData.setDelivery(card, new BlockPos(9, 64, 9));
        p.m_150109_().m_6836_(1, card);
        p.f_36096_.m_150399_(HOTBAR + 1, 0, ClickType.QUICK_MOVE, p);
        assertFalse(menu.m_38853_(DroneEntity.SLOT_LOGISTICS_CARD).m_6657_());
        shiftIn(ModItems.GPS_CARD, 1);
        p.f_36096_.m_150399_(HOTBAR + 1, 0, ClickType.QUICK_MOVE, p);
        assertTrue(menu.m_38853_(DroneEntity.SLOT_LOGISTICS_CARD).m_6657_());
        shiftIn(ModItems.DRONE_FRAME_V1, 1);
        shiftIn(ModItems.MOTOR, 4);
        shiftIn(ModItems.BATTERY_V1, 1);
        shiftIn(ModItems.ANTENNA, 1);
        assertTrue(menu.m_6366_(p, AssemblyTableMenu.ASSEMBLE_BUTTON_ID));
        assertTrue(menu.m_38853_(DRONE).m_7993_().m_150930_(ModItems.LOGISTICS_DRONE_ITEM.get()));

        // A part shift-clicked out goes to the player (hotbar end first) and, with no valid build
        // left, the drone slot empties; shift-clicking that drone back restores its parts.
        ItemStack built = menu.m_38853_(DRONE).m_7993_().m_41777_();
        p.f_36096_.m_150399_(DRONE, 0, ClickType.QUICK_MOVE, p);
        assertTrue(p.m_150109_().m_8020_(8).m_150930_(ModItems.LOGISTICS_DRONE_ITEM.get()));
        for (int i = 0; i < 18; i++) assertFalse(menu.m_38853_(i).m_6657_(), "slot " + i);
        p.f_36096_.m_150399_(HOTBAR + 8, 0, ClickType.QUICK_MOVE, p);
        assertTrue(ItemStack.m_41728_(built, menu.m_38853_(DRONE).m_7993_()));
        assertTrue(menu.m_38853_(AssemblyTableMenu.HOPPER_SLOT_INDEX).m_7993_().m_150930_(Items.f_42155_));

        // Parts placed with no drone are dropped on breaking.
        p.f_36096_.m_150399_(DRONE, 0, ClickType.QUICK_MOVE, p);
        shiftIn(ModItems.MOTOR, 2);
        w.level.m_46961_(pos, true);
        assertEquals(3, drops().size());
    }

    @Test
    void aDroneLoadedIntoTheGridDropsThePartsThatMirrorNoDrone() {
        placeTable();
        AssemblyTableMenu menu = (AssemblyTableMenu) p.f_36096_;
        // Loose parts, then a drone: its parts take the grid and the loose ones drop at the table.
        shiftIn(ModItems.MOTOR, 2);
        shiftIn(ModItems.BOMB_V1, 1);
        p.m_150109_().m_6836_(0, DroneKit.droneItem(ModItems.DRONE_ITEM.get()));
        p.f_36096_.m_150399_(HOTBAR, 0, ClickType.QUICK_MOVE, p);
        assertTrue(menu.m_38853_(DroneEntity.SLOT_CAMERA).m_6657_());
        assertFalse(menu.m_38853_(DroneEntity.SLOT_BOMB).m_6657_());
        assertEquals(3, drops().size(), drops().toString());
        // An edit that leaves no valid drone empties the slot; the next drone drops the 7 parts left.
        p.f_36096_.m_150399_(DroneEntity.SLOT_CAMERA, 0, ClickType.QUICK_MOVE, p);
        assertFalse(menu.m_38853_(DRONE).m_6657_());
        p.m_150109_().m_6836_(0, DroneKit.droneItem(ModItems.DRONE_ITEM.get()));
        p.f_36096_.m_150399_(HOTBAR, 0, ClickType.QUICK_MOVE, p);
        assertEquals(10, drops().size(), drops().toString());
    }
}
