/*
 * Times a one-shot "CONNECTION LOST..." overlay: trigger stores a start time and a mode flag, and
 * each post-GUI render event turns the elapsed time into an alpha that fades in, holds, and fades
 * out. The two static fields are shared between trigger and the render handler, so a new trigger
 * restarts the sequence from zero. When not out of range, a full-screen tint is drawn under the
 * text. The message blinks, and the out-of-range case adds green text and a smaller hint line.
 */
package com.brilalor.client.hud;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Shows a fading "CONNECTION LOST..." overlay once triggered, darkening the screen
 * unless the drone was lost because it went out of range.
 */
@Mod.EventBusSubscriber(modid = "brilalor", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ConnectionLostOverlay {

    /**
     * The three phases total 3700 ms, after which the render handler resets the overlay to idle.
     */
    private static final long FADE_IN_MS  = 300;
    private static final long HOLD_MS     = 3000;
    private static final long FADE_OUT_MS = 400;
    private static final long TOTAL_MS    = FADE_IN_MS + HOLD_MS + FADE_OUT_MS;

    /**
     * A value of -1 means idle; any non-negative value is the start time in milliseconds.
     */
    private static long  triggeredAt = -1;
    private static boolean outOfRange = false;

    private ConnectionLostOverlay() {}

    public static void trigger(boolean outOfRange) {
        triggeredAt = System.currentTimeMillis();
        ConnectionLostOverlay.outOfRange = outOfRange;
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        // Idle until trigger is called.
        if (triggeredAt < 0) return;

        long elapsed = System.currentTimeMillis() - triggeredAt;
        // Once 3700 ms have passed, the state is cleared so later frames return at the first
        // check.
        if (elapsed >= TOTAL_MS) {
            triggeredAt = -1;
            return;
        }

        float alpha;
        if (elapsed < FADE_IN_MS) {
            // Linear ramp: at 150 ms the alpha is 150 / 300 = 0.5.
            alpha = (float) elapsed / FADE_IN_MS;
        } else if (elapsed < FADE_IN_MS + HOLD_MS) {
            alpha = 1.0f;
        } else {
            long fadeOutElapsed = elapsed - FADE_IN_MS - HOLD_MS;
            // At 3500 ms, fadeOutElapsed is 200, so the alpha is 1 - 200 / 400 = 0.5.
            alpha = 1.0f - (float) fadeOutElapsed / FADE_OUT_MS;
        }

        GuiGraphics gfx  = event.getGuiGraphics();
        Minecraft   mc   = Minecraft.m_91087_();
        int         w    = gfx.m_280182_();
        int         h    = gfx.m_280206_();

        if (!outOfRange) {
            // Places the alpha in the top byte of an ARGB colour whose RGB is 0, so at full alpha
            // the value is 0xFF000000.
            int darkAlpha = ((int)(alpha * 255)) << 24;
            gfx.m_280509_(0, 0, w, h, darkAlpha);
        }

        // Blinking text: hidden during every other 400 ms interval.
        if ((elapsed > FADE_IN_MS) || outOfRange) { // Always show blinking message for out of range
            // The blink period reuses FADE_OUT_MS. For example, 500 ms gives cycle 1 (hidden) and
            // 850 ms gives cycle 2 (shown).
            long blinkCycle = elapsed / FADE_OUT_MS;
            boolean visible = (blinkCycle & 1) == 0;
            if (visible) {
                // Text reaches full opacity sooner than the tint. An alpha of 0.5 becomes 0.75, so
                // the top byte is 191.
                int textAlpha = ((int)(Math.min(1f, alpha * 1.5f) * 255)) << 24;
                int color     = textAlpha | (outOfRange ? 0x33FF55 : 0xFF3333);
                String msg    = "CONNECTION LOST...";
                int tw        = mc.f_91062_.m_92895_(msg);
                gfx.m_280056_(mc.f_91062_, msg, (w - tw) / 2, h / 2 - 10, color, false);

                String sub    = outOfRange ? "Out of range" : "Signal terminated";
                // The subtitle is capped at 180 of 255 alpha, so it always stays dimmer than the
                // title.
                int subAlpha  = ((int)(Math.min(1f, alpha * 1.5f) * 180)) << 24;
                int subColor  = subAlpha | (outOfRange ? 0x66FF88 : 0xFF6666);
                int tw2       = mc.f_91062_.m_92895_(sub);
                gfx.m_280056_(mc.f_91062_, sub, (w - tw2) / 2, h / 2 + 6, subColor, false);

                if (outOfRange) {
                    String extraMessage = "Please increase your render distance or move to the location of the drone";
                    float scale = 0.75f;
                    // The pose is pushed, translated to just below the centre, and scaled to 0.75.
                    // The text x of minus half its width centres it on that point, and the
                    // matching pop restores the pose for later drawing.
                    gfx.m_280168_().m_85836_();
                    gfx.m_280168_().m_252880_(w / 2f, h / 2f + 20f, 0f);
                    gfx.m_280168_().m_85841_(scale, scale, 1f);
                    gfx.m_280056_(mc.f_91062_, extraMessage, -mc.f_91062_.m_92895_(extraMessage) / 2, 0, subColor, false);
                    gfx.m_280168_().m_85849_();
                }
            }
        }
    }
}
