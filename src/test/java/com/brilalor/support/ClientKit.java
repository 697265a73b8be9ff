package com.brilalor.support;

import com.brilalor.entity.DroneEntity;
import com.brilalor.network.DroneControlPacket;
import com.brilalor.registry.ModItems;

import io.netty.buffer.Unpooled;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import standin.World;

/** Test kit (T6, client jobs): DroneKit's drone, deployed next to a player standing at 0,64,0 (piloted with DroneKit.pilot). */
public final class ClientKit {
    private ClientKit() {}

    /** A drone item with frame, four motors, battery, camera and antenna, plus the given extra parts. */
    public static ItemStack droneItem(Item... extra) {
        return DroneKit.droneItem(ModItems.DRONE_ITEM.get(), (Object[]) extra);
    }

    /** The player stands on iron at 0,63,0 and uses the drone item on the iron block at 2,64,0. */
    public static DroneEntity deploy(World w, ServerPlayer p, ItemStack droneItem) {
        w.level.m_46597_(new BlockPos(0, 63, 0), Blocks.f_50075_.m_49966_());
        p.m_6034_(0.5, 64, 0.5);
        return DroneKit.deploy(w, p, droneItem, new BlockPos(2, 64, 0));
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
