/*
 * Deploys a drone that carries a handgun, a cargo bag holding three items and 5 loaded rounds,
 * then right-clicks it in three ways: with an empty hand, with a wrench, and sneaking with an
 * empty hand. The sneaking click folds the drone into the item in the player's hand. The test then
 * checks that this item keeps the entity's UUID, its loaded ammo and its components, down to the
 * inventory of the bag.
 */
package com.brilalor.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilalor.item.DroneItem;
import com.brilalor.network.NetworkHandler;
import com.brilalor.network.OpenDroneHubPacket;
import com.brilalor.registry.ModItems;
import com.brilalor.screen.DroneHubScreen;
import com.brilalor.support.ClientKit;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.items.ItemStackHandler;
import org.junit.jupiter.api.Test;
import standin.Host;
import standin.World;

/** Job 21: right-click on a drone: empty hand opens the hub, a wrench toggles flight mode, sneaking folds it. */
class DroneInteractTest {

    @Test
    void emptyHandOpensHubWrenchTogglesModeSneakFoldsWithBagsAndAmmo() {
        Host.loadMod();
        World w = Host.newWorld();
        ServerPlayer p = Host.login("P");
        ItemStack item = ClientKit.droneItem(ModItems.HANDGUN.get(), ModItems.SMALL_CARGO_BAG.get());
        // The 5 rounds are written into the item tag before deployment; the folded item's tag must
        // carry the same number back.
        item.m_41784_().m_128405_(DroneItem.TAG_LOADED_AMMO, 5);
        DroneEntity drone = ClientKit.deploy(w, p, item);
        drone.getBagContents(0).insertItem(0, new ItemStack(Items.f_42416_, 3), false);

        p.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        drone.m_6096_(p, InteractionHand.MAIN_HAND);
        // The empty-hand click sends exactly one OpenDroneHubPacket, and the client then shows a
        // DroneHubScreen.
        assertEquals(1, NetworkHandler.CHANNEL.sentOfType(OpenDroneHubPacket.class).size());
        assertInstanceOf(DroneHubScreen.class, Minecraft.m_91087_().f_91080_);
        Minecraft.m_91087_().m_91152_(null);

        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.WRENCH.get()));
        drone.m_6096_(p, InteractionHand.MAIN_HAND);
        assertTrue(drone.isFpvProMode());
        assertEquals("Flight mode: FPV-Pro", p.lastMessage());
        // A second wrench click toggles back, so the wrench flips between the two flight modes.
        drone.m_6096_(p, InteractionHand.MAIN_HAND);
        assertFalse(drone.isFpvProMode());

        p.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        p.m_20260_(true);
        // Sneaking with an empty hand removes the entity and leaves the folded drone item in the
        // main hand.
        drone.m_6096_(p, InteractionHand.MAIN_HAND);
        assertTrue(drone.m_213877_());
        ItemStack folded = p.m_21205_();
        assertSame(ModItems.DRONE_ITEM.get(), folded.m_41720_());
        // The folded item returns the same UUID the entity had, so the drone keeps its identity
        // across a fold.
        assertEquals(drone.m_20148_(), DroneItem.getOrAssignId(folded));
        assertEquals(5, folded.m_41783_().m_128451_(DroneItem.TAG_LOADED_AMMO));
        ItemStackHandler parts = new ItemStackHandler(DroneEntity.COMPONENT_SLOT_COUNT);
        // Components are read back through loadComponentsCompat into a new handler of
        // COMPONENT_SLOT_COUNT slots.
        DroneEntity.loadComponentsCompat(parts, DroneItem.getComponentsTag(folded));
        assertSame(ModItems.HANDGUN.get(), parts.getStackInSlot(DroneEntity.SLOT_WEAPON).m_41720_());
        // The bag's own inventory is a nested tag under TAG_BAG_CONTENTS on the bag stack in
        // SLOT_BAG_1, and is deserialised into a separate handler.
        CompoundTag bag = parts.getStackInSlot(DroneEntity.SLOT_BAG_1).m_41783_().m_128469_(DroneEntity.TAG_BAG_CONTENTS);
        ItemStackHandler contents = new ItemStackHandler();
        contents.deserializeNBT(bag);
        assertEquals(3, contents.getStackInSlot(0).m_41613_());
    }
}
