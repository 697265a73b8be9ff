/*
 * Applies mount, unmount and on/off requests for a laser pointer on the sender's held weapon on
 * the server. The action travels as one byte, and handle switches on it. handle first requires a
 * sender and a weapon that LaserPointerItem.accepts. Each branch checks the mounted state before
 * acting and does nothing when that state is wrong. Creative players neither spend nor get back a
 * pointer item.
 */
package com.brilalor.network;

import com.brilalor.item.LaserPointerItem;
import com.brilalor.registry.ModItems;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

/**
 * Клиент -> сервер: управление лазерным целеуказателем на главной руке.
 *
 * action: {@link #UNMOUNT} снять лазер (вернуть предмет в инвентарь),
 *         {@link #SWITCH} вкл/выкл лазер,
 *         {@link #MOUNT} установить лазер (потребляет предмет).
 */
public class WeaponLaserPacket {

    /**
     * Action codes sent over the wire; all three fit in the single byte encode writes.
     */
    public static final int UNMOUNT = 0;
    public static final int MOUNT = 1;
    public static final int SWITCH = 2;

    private final int action;

    public WeaponLaserPacket(int action) {
        this.action = action;
    }

    public static void encode(WeaponLaserPacket msg, FriendlyByteBuf buf) {
        buf.writeByte(msg.action);
    }

    public static WeaponLaserPacket decode(FriendlyByteBuf buf) {
        // readByte gives a signed byte widened to int, so codes 0 to 2 arrive unchanged; any other
        // value reaches the default branch.
        return new WeaponLaserPacket(buf.readByte());
    }

    public static void handle(WeaponLaserPacket msg, Supplier<NetworkEvent.Context> ctxSup) {
        NetworkEvent.Context ctx = ctxSup.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null) return;

            ItemStack weapon = player.m_21205_();
            if (!LaserPointerItem.accepts(weapon)) return;

            boolean creative = player.m_150110_().f_35937_;
            boolean mounted = LaserPointerItem.hasLaser(weapon);

            switch (msg.action) {
                case UNMOUNT -> {
                    if (!mounted) return;
                    // The flag is cleared before the item is given back; if m_36054_ reports the
                    // pointer could not be added, it goes to m_36176_, the same fallback
                    // SniperScopePacket uses.
                    LaserPointerItem.setLaser(weapon, false);
                    if (!creative) {
                        ItemStack back = new ItemStack(ModItems.LASER_POINTER.get());
                        if (!player.m_150109_().m_36054_(back)) player.m_36176_(back, false);
                    }
                    player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                            SoundEvents.f_11677_,
                            SoundSource.PLAYERS, 0.6F, 1.3F);
                }
                case MOUNT -> {
                    if (mounted) return;
                    if (!creative) {
                        // Searches the inventory for a slot holding a laser pointer.
                        int slot = player.m_150109_().m_36030_(
                                new ItemStack(ModItems.LASER_POINTER.get()));
                        if (slot < 0) return; // лазера нет — нечего крепить
                        // One pointer is taken from that slot before the laser flag is set, so
                        // outside creative mounting always costs exactly one item.
                        player.m_150109_().m_8020_(slot).m_41774_(1);
                    }
                    LaserPointerItem.setLaser(weapon, true);
                    player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                            SoundEvents.f_11677_,
                            SoundSource.PLAYERS, 0.6F, 1.6F);
                }
                case SWITCH -> {
                    if (!mounted) return;
                    // The new state is the inverse of the stored one, so repeated SWITCH packets
                    // alternate; pitch 2.0 marks on and 1.6 off.
                    boolean on = !LaserPointerItem.isOn(weapon);
                    LaserPointerItem.setOn(weapon, on);
                    player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                            SoundEvents.f_12444_,
                            SoundSource.PLAYERS, 0.35F, on ? 2.0F : 1.6F);
                }
                // Unknown codes are ignored with no reply, sound or change.
                default -> {
                }
            }
        });
        ctx.setPacketHandled(true);
    }
}
