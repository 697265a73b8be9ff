package com.brilalor.support;

import com.brilalor.entity.DroneEntity;
import com.brilalor.item.DroneItem;
import com.brilalor.network.DroneControlPacket;
import com.brilalor.registry.ModItems;

import io.netty.buffer.Unpooled;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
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

/** Test kit (T6, client jobs): a flyable drone deployed the way a player does it (piloted with DroneKit.pilot). */
public final class ClientKit {
    private ClientKit() {}

    /** A drone item with frame, four motors, battery, camera and antenna, plus the given extra parts. */
    public static ItemStack droneItem(Item... extra) {
        ItemStackHandler parts = new ItemStackHandler(DroneEntity.COMPONENT_SLOT_COUNT);
        parts.setStackInSlot(DroneEntity.SLOT_FRAME, new ItemStack(ModItems.DRONE_FRAME_V1.get()));
        for (int s : DroneEntity.MOTOR_SLOTS) parts.setStackInSlot(s, new ItemStack(ModItems.MOTOR.get()));
        parts.setStackInSlot(DroneEntity.SLOT_BATTERY, new ItemStack(ModItems.BATTERY_V1.get()));
        parts.setStackInSlot(DroneEntity.SLOT_CAMERA, new ItemStack(ModItems.FPV_CAMERA.get()));
        parts.setStackInSlot(DroneEntity.SLOT_ANTENNA, new ItemStack(ModItems.ANTENNA.get()));
        for (Item item : extra) {
            ItemStack stack = new ItemStack(item);
            for (int s = 0; s < DroneEntity.COMPONENT_SLOT_COUNT; s++) {
                if (parts.getStackInSlot(s).m_41619_() && DroneEntity.isValidComponentForSlot(s, stack, parts)) {
                    parts.setStackInSlot(s, stack);
                    break;
                }
            }
        }
        return DroneItem.fromComponents(parts);
    }

    /** The player stands on iron at 0,63,0 and uses the drone item on the iron block at 2,64,0. */
    public static DroneEntity deploy(World w, ServerPlayer p, ItemStack droneItem) {
        w.level.m_46597_(new BlockPos(0, 63, 0), Blocks.f_50075_.m_49966_());
        w.level.m_46597_(new BlockPos(2, 64, 0), Blocks.f_50075_.m_49966_());
        p.m_6034_(0.5, 64, 0.5);
        p.m_21008_(InteractionHand.MAIN_HAND, droneItem);
        BlockPos on = new BlockPos(2, 64, 0);
        droneItem.m_41720_().m_6225_(new UseOnContext(w.level, p, InteractionHand.MAIN_HAND, droneItem,
                new BlockHitResult(Vec3.m_82512_(on), Direction.UP, on, false)));
        for (Entity e : w.level.getAllEntities()) if (e instanceof DroneEntity d) return d;
        throw new AssertionError("no drone deployed");
    }

    /** What a DroneControlPacket carries, read back through its own codec: id, fwd, strafe, vert, roll, yaw, pitch, mask. */
    public static float[] read(DroneControlPacket msg) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        DroneControlPacket.encode(msg, buf);
        float[] out = new float[8];
        out[0] = buf.m_130242_();
        for (int i = 1; i < 7; i++) out[i] = buf.readFloat();
        out[7] = buf.readByte();
        return out;
    }
}
