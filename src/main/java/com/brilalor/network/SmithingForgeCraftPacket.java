/*
 * Runs a craft request from the smithing forge screen on the server. It rechecks the sender's open
 * menu, the recipe index and the materials, then crafts once or as a batch and plays one sound. A
 * failed check returns with no reply to the client.
 */
package com.brilalor.network;

import com.brilalor.screen.SmithingForgeMenu;
import com.brilalor.screen.SmithingForgeRecipes;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.network.NetworkEvent;

/**
 * Craft จากหน้าตีเกราะ/อาวุธ. server ตรวจอีกครั้ง: ผู้เล่นยังเปิดเมนูอยู่, รายการยังมีอยู่จริง,
 * มีวัสดุพอสำหรับอย่างน้อยหนึ่งครั้ง
 */
public class SmithingForgeCraftPacket {

    /** จำนวน craft สูงสุดต่อหนึ่งคำสั่ง ("ตีทั้งหมด") */
    private static final int MAX_BATCH = 64;

    private final int recipe;
    private final boolean all;

    /**
     * recipe is an index into the open menu's recipe list, not a recipe id; all selects a
     * MAX_BATCH request.
     */
    public SmithingForgeCraftPacket(int recipe, boolean all) {
        this.recipe = recipe;
        this.all = all;
    }

    public static void encode(SmithingForgeCraftPacket packet, FriendlyByteBuf buf) {
        buf.m_130130_(packet.recipe);
        buf.writeBoolean(packet.all);
    }

    public static SmithingForgeCraftPacket decode(FriendlyByteBuf buf) {
        return new SmithingForgeCraftPacket(buf.m_130242_(), buf.readBoolean());
    }

    public static void handle(SmithingForgeCraftPacket packet, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer sender = ctx.getSender();
            if (sender == null) {
                return;
            }
            // The pattern binds menu only when the open container is a SmithingForgeMenu, and only
            // then does the second check run, so a player who has since closed or switched screens
            // is ignored.
            if (!(sender.f_36096_ instanceof SmithingForgeMenu menu) || !menu.m_6875_(sender)) {
                return;
            }
            List<SmithingForgeRecipes.Recipe> recipes = menu.recipes();
            // Range check on the client's index: with five recipes, 5 or -1 is dropped instead of
            // throwing.
            if (packet.recipe < 0 || packet.recipe >= recipes.size()) {
                return;
            }
            SmithingForgeRecipes.Recipe r = recipes.get(packet.recipe);
            if (SmithingForgeRecipes.maxCrafts(sender, r) <= 0) {
                return; // nothing craftable — the request is ignored
            }
            // The request is for 64 crafts or for 1; how many are actually made is decided by
            // craft.
            SmithingForgeRecipes.craft(sender, r, packet.all ? MAX_BATCH : 1);
            // The sound plays once per accepted request, however large the batch.
            sender.m_9236_().m_5594_(null, sender.m_20183_(),
                    SoundEvents.f_11671_,
                    SoundSource.BLOCKS, 0.6F, 1.1F);
        });
        ctx.setPacketHandled(true);
    }
}
