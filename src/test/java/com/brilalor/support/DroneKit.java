package com.brilalor.support;

import com.brilalor.entity.DroneEntity;
import com.brilalor.item.DroneItem;
import com.brilalor.network.DroneControlPacket;
import com.brilalor.network.NetworkHandler;
import com.brilalor.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.items.ItemStackHandler;
import standin.World;

/** Test kit (T2, drone jobs): a drone item built, deployed, linked and flown the way a player does it. */
public final class DroneKit {
    private DroneKit() {}

    /**
     * A drone item of the given kind: frame, four motors, battery, camera, antenna, then each extra (an Item or an
     * ItemStack) in the first free slot that takes it.
     */
    public static ItemStack droneItem(Item kind, Object... extra) {
        ItemStackHandler parts = new ItemStackHandler(DroneEntity.COMPONENT_SLOT_COUNT);
        parts.setStackInSlot(DroneEntity.SLOT_FRAME, new ItemStack(ModItems.DRONE_FRAME_V1.get()));
        for (int s : DroneEntity.MOTOR_SLOTS) parts.setStackInSlot(s, new ItemStack(ModItems.MOTOR.get()));
        parts.setStackInSlot(DroneEntity.SLOT_BATTERY, new ItemStack(ModItems.BATTERY_V1.get()));
        parts.setStackInSlot(DroneEntity.SLOT_CAMERA, new ItemStack(ModItems.FPV_CAMERA.get()));
        parts.setStackInSlot(DroneEntity.SLOT_ANTENNA, new ItemStack(ModItems.ANTENNA.get()));
        for (Object o : extra) {
            ItemStack stack = o instanceof ItemStack given ? given : new ItemStack((Item) o);
            int s = 0;
            while (!parts.getStackInSlot(s).m_41619_() || !DroneEntity.isValidComponentForSlot(s, stack, parts)) s++;
            parts.setStackInSlot(s, stack);
        }
        return DroneItem.fromComponents(parts, java.util.UUID.randomUUID(), kind);
    }

    /** The player uses the drone item on the top of an iron block at {@code on}; returns the drone it made. */
    public static DroneEntity deploy(World w, ServerPlayer p, ItemStack item, BlockPos on) {
        w.level.m_46597_(on, Blocks.f_50075_.m_49966_());
        p.m_21008_(InteractionHand.MAIN_HAND, item);
        item.m_41720_().m_6225_(new UseOnContext(w.level, p, InteractionHand.MAIN_HAND, item,
                new BlockHitResult(Vec3.m_82512_(on), Direction.UP, on, false)));
        DroneEntity found = null;
        for (Entity e : w.level.getAllEntities()) if (e instanceof DroneEntity d && d.m_20183_().equals(on.m_7494_())) found = d;
        if (found == null) throw new AssertionError("no drone deployed");
        return found;
    }

    /** A controller used on the drone (link), then in the air (FPV on); stays in the main hand. */
    public static ItemStack pilot(World w, ServerPlayer p, DroneEntity drone) {
        ItemStack controller = new ItemStack(ModItems.CONTROLLER.get());
        p.m_21008_(InteractionHand.MAIN_HAND, controller);
        drone.m_6096_(p, InteractionHand.MAIN_HAND);
        controller.m_41720_().m_7203_(w.level, p, InteractionHand.MAIN_HAND);
        if (drone.getControllingPlayer() == null) throw new AssertionError("FPV did not start: " + p.hostMessages());
        return controller;
    }

    /** For n server ticks the client sends the stick input and action mask, then the server ticks. */
    public static void fly(World w, DroneEntity d, float fwd, float strafe, float vert, float yawDelta, int mask, int n) {
        for (int i = 0; i < n; i++) {
            NetworkHandler.CHANNEL.sendToServer(new DroneControlPacket(d.m_19879_(), fwd, strafe, vert, 0f, yawDelta, 0f, mask));
            w.server.tickServer();
        }
    }
}
