/*
 * Shows the four sniper HUD styles as animated live previews in a 2×2 grid, and clicking a preview
 * stores that style in the client config. Layout comes from side, left and top, which are
 * recomputed from the window size on every call so that drawing and hit-testing agree. Each
 * preview draws a fixed landscape and scope into a clipped, scaled square, then runs the same
 * SniperHuds.draw used in the scope with changing demo values.
 */
package com.brilalor.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;

/**
 * HUD picker: four big previews of the aiming screen
 * (same {@link SniperHuds} drawing as in the scope), click one to select.
 * A back button returns to the parent screen.
 */
public class HudSelectScreen extends Screen {

    private static final int TEAL = 0xFF00ACAC;

    private final Screen parent;

    public HudSelectScreen(Screen parent) {
        super(Component.m_237115_("brilalor.ui.sniper_hud"));
        this.parent = parent;
    }

    /**
     * Grid edge length, kept even so it splits into two equal halves; for example, a 427×240
     * window gives min(387, 176) = 176, so each quadrant is 88 pixels.
     */
    private int side() {
        return Math.min(f_96543_ - 40, f_96544_ - 64) & ~1;
    }

    private int left() {
        return f_96543_ / 2 - side() / 2;
    }

    private int top() {
        // Shifted 6 pixels down to leave room for the title and back button above the grid.
        return f_96544_ / 2 - side() / 2 + 6;
    }

    @Override
    protected void m_7856_() {
        // The back button sits just above the grid's top-left corner and goes to the parent
        // screen.
        m_142416_(Button.m_253074_(Component.m_237113_("<"), b -> f_96541_.m_91152_(parent))
                .m_252987_(left(), top() - 22, 18, 18)
                .m_257505_(Tooltip.m_257550_(Component.m_237115_("brilalor.ui.back")))
                .m_253136_());
        m_142416_(Button.m_253074_(Component.m_237115_("brilalor.ui.done"), b -> m_7379_())
                .m_252987_(f_96543_ / 2 - 50, top() + side() + 4, 100, 18).m_253136_());
    }

    private int quadrantAt(double mx, double my) {
        int s = side() / 2;
        if (mx < left() || my < top() || mx >= left() + 2 * s || my >= top() + 2 * s) return -1;
        // Returns column plus twice the row: 0 top-left, 1 top-right, 2 bottom-left, 3
        // bottom-right. With s = 88, a point 100 pixels right and 10 down gives 1 + 0 = 1. Points
        // outside the grid give -1.
        return (int) ((mx - left()) / s) + 2 * (int) ((my - top()) / s);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        m_280273_(g);
        g.m_280653_(f_96547_, f_96539_, f_96543_ / 2, top() - 17, 0xFFFFFF);

        int s = side() / 2;
        int chosen = DroneClientConfig.sniperHud();
        int hover = quadrantAt(mouseX, mouseY);
        // Animation time in seconds, wrapping every 100 seconds; each preview gets a 1.7-second
        // phase offset so they do not move in step.
        float t = (Util.m_137550_() % 100000) / 1000.0F;
        for (int i = 0; i < 4; i++) {
            int qx = left() + (i % 2) * s;
            int qy = top() + (i / 2) * s;
            preview(g, i, qx, qy, s, t + i * 1.7F);

            // Selected/hover border.
            int border = i == chosen ? TEAL : i == hover ? 0xFFFFFFFF : 0xFF3A3D45;
            int bw = i == chosen ? 2 : 1;
            g.m_280509_(qx, qy, qx + s, qy + bw, border);
            g.m_280509_(qx, qy + s - bw, qx + s, qy + s, border);
            g.m_280509_(qx, qy, qx + bw, qy + s, border);
            g.m_280509_(qx + s - bw, qy, qx + s, qy + s, border);

            String name = i == chosen
                    ? Component.m_237110_("brilalor.ui.hud_selected", SniperHuds.name(i)).getString()
                    : SniperHuds.name(i);
            // A translucent strip keeps the name and description readable over the preview.
            g.m_280509_(qx + bw, qy + s - 24, qx + s - bw, qy + s - bw, 0xC0000000);
            g.m_280056_(f_96547_, name, qx + 6, qy + s - 21, i == chosen ? TEAL : 0xFFFFFFFF, false);
            g.m_280056_(f_96547_, SniperHuds.description(i), qx + 6, qy + s - 11, 0xFF9A9A9A, false);
        }
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    /** Renders the scope for one HUD style within the rect at (qx,qy). */
    private void preview(GuiGraphics g, int style, int qx, int qy, int size, float t) {
        // Draws on a virtual canvas at least 240 pixels tall, which is scaled down to the quadrant
        // size.
        float H = Math.max(240, f_96544_);
        PoseStack pose = g.m_280168_();
        // Every push and scissor set here is undone at the end of the method in reverse order.
        g.m_280588_(qx, qy, qx + size, qy + size); // previews must not bleed into the UI
        pose.m_85836_();
        pose.m_252880_(qx, qy, 0);
        pose.m_85841_(size / H, size / H, 1);

        int h = Math.round(H);
        // Sky down to 55% of the canvas, then ground, then a gradient band and five posts around
        // the horizon.
        g.m_280024_(0, 0, h, h * 55 / 100, 0xFF7FA8F0, 0xFFC4DCFA);
        g.m_280509_(0, h * 55 / 100, h, h, 0xFF4E7A32);
        g.m_280024_(0, h * 55 / 100, h, h * 62 / 100, 0xFF6C8F4A, 0xFF4E7A32);
        for (int k = 0; k < 5; k++) {
            int hx = h * (8 + k * 19) / 100;
            int hw = h / 14;
            g.m_280509_(hx, h * 50 / 100, hx + hw, h * 55 / 100, 0xFF9B7C4E);
            g.m_280509_(hx - 2, h * 48 / 100, hx + hw + 2, h * 50 / 100, 0xFF6E5532);
        }
        float cx = h / 2f;
        float cy = h / 2f;
        RenderSystem.enableBlend();
        g.m_280163_(SniperClientHandler.scopeTexture(8), 0, 0, 0, 0, h, h, h, h);

        float range = 243 + Mth.m_14031_(t * 0.6F) * 18;
        float zoom = 8.0F + Mth.m_14031_(t * 0.4F) * 0.2F;
        SniperHuds.Data d = new SniperHuds.Data(
                range, zoom, false, 16,
                (274 + Mth.m_14031_(t * 0.3F) * 12 + 360) % 360,
                1.5F + Mth.m_14031_(t * 0.5F), 7, 10, true, 256);
        SniperHuds.draw(g, f_96547_, style, cx, cy, h * 0.47F, 1.0F, d);
        pose.m_85849_();
        g.m_280618_(); // cierra el escudo de recorte de este preview
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        int q = quadrantAt(mouseX, mouseY);
        // Other widgets such as the buttons get the click first; only an unhandled left click on a
        // quadrant changes the style and plays a click sound.
        if (button == 0 && q >= 0 && !super.m_6375_(mouseX, mouseY, button)) {
            DroneClientConfig.setSniperHud(q);
            f_96541_.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.2F));
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    /**
     * Keeps the game running behind the picker.
     */
    @Override
    public boolean m_7043_() { return false; }
}
