/*
 * Swaps the scope on the sender's held sniper rifle on the server, moving scope items between
 * inventory and rifle. handle reads the current level and thermal flag from the rifle and ignores
 * requests that would change nothing. For an install it finds one matching scope in the inventory
 * and takes it, then returns the previous scope, and finally writes the new level and flag to the
 * rifle. Players with the creative flag skip both the take and the return.
 */
package com.brilalor.network;

import com.brilalor.item.ScopeItem;
import com.brilalor.item.SniperItem;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

/**
 * Клиент -> сервер: поменять установленный на винтовке прицел.
 *
 * level: 0 — снять (старый прицел возвращается в инвентарь),
 *        больше 0 — установить (прицел этого уровня из инвентаря
 *        списывается, старый на винтовке возвращается).
 * thermal: тепловизионная версия, требует соответствующего предмета в инвентаре.
 */
public class SniperScopePacket {

    private final int level;
    private final boolean thermal;

    public SniperScopePacket(int level, boolean thermal) {
        this.level = level;
        this.thermal = thermal;
    }

    public static void encode(SniperScopePacket msg, FriendlyByteBuf buf) {
        buf.m_130130_(msg.level);
        buf.writeBoolean(msg.thermal);
    }

    public static SniperScopePacket decode(FriendlyByteBuf buf) {
        return new SniperScopePacket(buf.m_130242_(), buf.readBoolean());
    }

    public static void handle(SniperScopePacket msg, Supplier<NetworkEvent.Context> ctxSup) {
        NetworkEvent.Context ctx = ctxSup.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null) return;

            // Only the stack from m_21205_() is considered; any item other than a SniperItem ends
            // the request.
            ItemStack rifle = player.m_21205_();
            if (!(rifle.m_41720_() instanceof SniperItem)) return;

            int current = SniperItem.getScope(rifle);
            boolean currentThermal = SniperItem.hasScopeThermal(rifle);
            // Thermal is forced off for level 0, so a removal always leaves a non-thermal rifle.
            boolean wantThermal = msg.level > 0 && msg.thermal;
            // Requests equal to the present state stop here, but changing only thermal is allowed:
            // level 2 plain to level 2 thermal takes a thermal level-2 scope and returns the plain
            // one.
            if (msg.level == current && wantThermal == currentThermal) return;

            boolean creative = player.m_150110_().f_35937_;

            if (msg.level > 0) {
                ScopeItem wanted = ScopeItem.forLevel(msg.level);
                // A level for which forLevel gives null aborts before anything changes.
                if (wanted == null) return;
                if (!creative) {
                    // Ищем прицел нужного уровня и режима.
                    ItemStack found = ItemStack.f_41583_;
                    // The first stack whose item and thermal flag both match is used.
                    for (ItemStack st : player.m_150109_().f_35974_) {
                        if (st.m_41720_() == wanted && ScopeItem.isThermal(st) == wantThermal) {
                            found = st;
                            break;
                        }
                    }
                    // With no match the request aborts before any item moves, so the old scope is
                    // never handed back without a new one being taken.
                    if (found.m_41619_()) return;
                    found.m_41774_(1);
                }
            }

            // Старый прицел — назад в инвентарь (или в мир, если не влезет).
            if (current > 0 && !creative) {
                ScopeItem old = ScopeItem.forLevel(current);
                if (old != null) {
                    ItemStack back = new ItemStack(old);
                    ScopeItem.setThermal(back, currentThermal);
                    if (!player.m_150109_().m_36054_(back)) {
                        player.m_36176_(back, false);
                    }
                }
            }

            // Level and thermal are written after both item moves, so an abort above leaves the
            // rifle unchanged.
            SniperItem.setScope(rifle, msg.level);
            SniperItem.setScopeThermal(rifle, wantThermal);
            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_11677_,
                    SoundSource.PLAYERS, 0.6F, 1.4F);
        });
        ctx.setPacketHandled(true);
    }
}
