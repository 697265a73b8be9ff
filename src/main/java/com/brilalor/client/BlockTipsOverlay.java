package com.brilalor.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * "What am I looking at?" with the mod that owns the block - HUD panel at the top
 * centre of the screen: block icon, name, and the mod name in blue.
 */
public final class BlockTipsOverlay {

    private BlockTipsOverlay() {}

    private static final int PANEL_BG = 0xC0101014; // semi-transparent dark panel

    private static final int BORDER = 0xFF4A4F5A; // thin frame, same dark family

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        Minecraft mc = Minecraft.m_91087_();
        // Any of these conditions skips the panel for this frame, so it stays hidden while
        // piloting or when the player turned block tips off.
        if (mc.f_91073_ == null || mc.f_91074_ == null
                || mc.f_91080_ != null
                || mc.f_91066_.f_92062_ || mc.f_91066_.f_92063_
                || FPVClientHandler.isActive()
                || !DroneClientConfig.showBlockTips()) {
            return;
        }
        // Only a block hit draws the panel; a miss or an entity hit returns before any lookup.
        if (!(mc.f_91077_ instanceof BlockHitResult hit) || hit.m_6662_() != HitResult.Type.BLOCK) return;

        BlockPos pos = hit.m_82425_();
        BlockState state = mc.f_91073_.m_8055_(pos);

        if (state.m_60795_()) return;

        // What a middle click would pick up in Creative.
        ItemStack icon = state.getCloneItemStack(hit, mc.f_91073_, pos, mc.f_91074_);
        // An empty clone stack falls back to the block's own item; if that is empty too, the panel
        // is drawn with no icon.
        if (icon.m_41619_()) icon = new ItemStack(state.m_60734_().m_5456_());
        Component name = state.m_60734_().m_49954_();
        String namespace = ForgeRegistries.BLOCKS.getKey(state.m_60734_()).m_135827_();
        // A namespace with no loaded mod container shows the raw namespace instead of a display
        // name.
        String modName = ModList.get().getModContainerById(namespace)
                .map(c -> c.getModInfo().getDisplayName()).orElse(namespace);

        GuiGraphics g = event.getGuiGraphics();
        int textX = icon.m_41619_() ? 6 : 26; // no icon -> text starts closer to the edge
        // The panel fits the wider of the two text lines plus a 6 px right margin; e.g. text at 26
        // and a 90 px name gives 122.
        int width = textX + Math.max(mc.f_91062_.m_92852_(name), mc.f_91062_.m_92895_(modName)) + 6;

        int height = 24;

        int x = (g.m_280182_() - width) / 2;      // centre of the screen
        int y = 4;
        // panel with a thin frame
        g.m_280509_(x - 1, y - 1, x + width + 1, y + height + 1, BORDER);
        g.m_280509_(x, y, x + width, y + height, PANEL_BG);

        if (!icon.m_41619_()) g.m_280480_(icon, x + 4, y + 4);

        g.m_280614_(mc.f_91062_, name, x + textX, y + 3, 0xFFFFFF, false);
        g.m_280056_(mc.f_91062_, modName, x + textX, y + 13, 0x5B8CFF, false);
    }
}
