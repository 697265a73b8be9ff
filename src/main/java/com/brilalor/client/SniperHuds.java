/*
 * Draws one of four sniper-scope overlays (tactical ladders, minimal floating text, digital corner
 * readouts, or analog arcs) from a per-frame Data snapshot. draw picks the style, and each style
 * lays itself out around the centre cx,cy, scaled by r. Every colour goes through col with the
 * caller's fade, so the whole overlay fades as one. The styles share the rect and text primitives,
 * the range, zoom and compass formatters, and the ammo colour rule. Labels come from translation
 * keys through tr, and nothing is kept between calls.
 */
package com.brilalor.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Locale;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

/**
 * Four interchangeable sniper scope overlays, drawn from a {@link Data} snapshot.
 *
 * <p>Magnification is shown on a logarithmic scale that runs up to the scope's level, with the
 * current zoom marked on it.</p>
 */
public final class SniperHuds {

    /** Per-frame render snapshot. A negative {@code range} means no reading. */
    public record Data(float range, float zoom, boolean zooming, int level,
                       float heading, float elevation, int mag, int cap, boolean laser,
                       float maxRange) {}

    /** Display name of a HUD style. */
    public static String name(int style) {
        // The key is built from the raw style number, so a style outside 0..3 gets its own key
        // even though draw renders it as the tactical layout.
        return tr("brilalor.ui.sniper_hud_name_" + style);
    }

    /** Short description of a HUD style. */
    public static String description(int style) {
        return tr("brilalor.ui.sniper_hud_desc_" + style);
    }

    /** Translates a key with positional args and flattens it to a plain string. */
    static String tr(String key, Object... args) {
        // The args fill the translation's positional placeholders, for example the formatted
        // elevation or the scope level.
        return Component.m_237110_(key, args).getString();
    }

    private SniperHuds() {}

    /**
     * cx,cy is the overlay centre and r the radius every layout scales from. fade is an opacity
     * factor that each style multiplies into its colours.
     */
    public static void draw(GuiGraphics g, Font font, int style,
                            float cx, float cy, float r, float fade, Data d) {
        // Style 0, and any value other than 1, 2 or 3, falls through to the tactical layout.
        switch (style) {
            case 1 -> minimal(g, font, cx, cy, r, fade, d);
            case 2 -> digital(g, font, cx, cy, r, fade, d);
            case 3 -> arc(g, font, cx, cy, r, fade, d);
            default -> tactical(g, font, cx, cy, r, fade, d);
        }
    }

    // ===== shared drawing primitives =====

    /** Combine an RGB colour with an alpha (0..1). */
    static int col(int rgb, float a) {
        // Alpha goes in the top byte and the RGB bits are masked to the low 24. For example, a =
        // 0.5 gives (int) 127.5 = 127, so the alpha byte is 0x7F.
        return ((int) (Mth.m_14036_(a, 0f, 1f) * 255) << 24) | (rgb & 0xFFFFFF);
    }

    /**
     * x,y are applied before the scale, so they stay in screen units while the glyphs are scaled.
     * When centred, half the string width is offset in unscaled font units, which the scale then
     * multiplies, so centring holds at any scale. The pose is restored afterwards so later drawing
     * is unaffected.
     */
    static void text(GuiGraphics g, Font font, String s, float x, float y,
                     float scale, int color, boolean centred) {
        PoseStack pose = g.m_280168_();
        pose.m_85836_();
        pose.m_252880_(x, y, 0);
        pose.m_85841_(scale, scale, 1f);
        g.m_280056_(font, s, centred ? -font.m_92895_(s) / 2 : 0, 0, color, false);
        pose.m_85849_();
    }

    /** Axis-aligned rect, at least one pixel wide and tall. */
    static void rect(GuiGraphics g, float x0, float y0, float x1, float y1, int c) {
        // Both corners are rounded, and the far edge is pushed to at least one pixel past the near
        // one. Coordinates given in reverse order therefore collapse to a one-pixel line instead
        // of an empty rect.
        g.m_280509_(Math.round(x0), Math.round(y0),
                Math.max(Math.round(x0) + 1, Math.round(x1)),
                Math.max(Math.round(y0) + 1, Math.round(y1)), c);
    }

    private static String zoomText(float z) {
        // Values within 0.05 of a whole number print without a decimal. For example, 3.98 gives
        // "4x" and 3.5 gives "3.5x".
        return (Math.abs(z - Math.round(z)) < 0.05f ? String.valueOf(Math.round(z))
                : String.format(Locale.ROOT, "%.1f", z)) + "x";
    }

    private static String rangeText(float range) {
        // A negative range shows dashes. From 1000 up it shows km with two decimals, so 1234 gives
        // "1.23km". Below that it rounds to metres, so 999.6 gives "1000m", since the km test runs
        // before rounding.
        return range < 0 ? "----"
                : range >= 1000 ? String.format(Locale.ROOT, "%.2fkm", range / 1000f)
                : Math.round(range) + "m";
    }

    private static String compass(int deg) {
        // Only exact multiples of 45 get a direction label. Other angles, such as the 15° and 30°
        // major ticks, print as numbers.
        return switch (deg) {
            case 0 -> tr("brilalor.ui.compass_n");
            case 45 -> tr("brilalor.ui.compass_ne");
            case 90 -> tr("brilalor.ui.compass_e");
            case 135 -> tr("brilalor.ui.compass_se");
            case 180 -> tr("brilalor.ui.compass_s");
            case 225 -> tr("brilalor.ui.compass_sw");
            case 270 -> tr("brilalor.ui.compass_w");
            case 315 -> tr("brilalor.ui.compass_nw");
            default -> String.valueOf(deg);
        };
    }

    /** Shared ammo-feedback colour: red when empty, yellow when low, otherwise the HUD accent. */
    private static int ammoColour(Data d, int normal) {
        // The low threshold is a quarter of the capacity, but at least 1. With cap 10, a mag of 1
        // or 2 is yellow and 0 is red. With cap 0 the threshold is 1, so an empty mag still shows
        // red.
        return d.mag() == 0 ? 0xFF5555 : d.mag() <= Math.max(1, d.cap() / 4) ? 0xFFFF55 : normal;
    }

    // ===== 0: Tactical Range =====
    // Compass tape on top, range ladder on the left, magnification ladder on the right.

    private static void tactical(GuiGraphics g, Font font, float cx, float cy, float r,
                                 float fade, Data d) {
        int green = 0x7CFF8A, dim = 0x3E8C4A, white = 0xE8FFE8;

        // Heading tape — ±30°, 5° ticks, compass letters on the cardinals.
        float tw = r * 0.95f, top = cy - r * 0.80f;
        // The tape is 60° wide (±30°), so pixels per degree is the tape width over 60.
        float ppd = tw / 60f;
        rect(g, cx - tw / 2, top + 9, cx + tw / 2, top + 10, col(dim, fade));
        // The start is rounded down to a multiple of 5 below heading - 30. For heading 47.3 that
        // is 15, and the loop runs to 75. Ticks that land outside the tape are skipped just below.
        for (int a = (int) Math.floor((d.heading() - 30f) / 5f) * 5; a <= d.heading() + 30f; a += 5) {
            float px = cx + (a - d.heading()) * ppd;
            if (Math.abs(px - cx) > tw / 2) continue;
            // Wraps negative and above-360 tick angles into 0..359, so -10 labels as 350.
            int deg = ((a % 360) + 360) % 360;
            boolean major = deg % 15 == 0;
            rect(g, px, top + (major ? 3 : 6), px + 1, top + 9, col(green, fade * 0.9f));
            if (major) {
                // edge is 1 at the centre and 0 at the tape ends. Multiplied by 3, labels stay
                // fully opaque over the inner two thirds and fade out at the ends.
                float edge = 1f - Math.abs(px - cx) / (tw / 2);
                text(g, font, compass(deg), px, top - 7, 0.75f, col(green, fade * Math.min(1f, edge * 3f)), true);
            }
        }
        rect(g, cx - 11, top + 11, cx + 11, top + 22, col(0, fade * 0.6f));
        // The heading is rounded before the wrap, so 359.6 shows as "000".
        text(g, font, String.format(Locale.ROOT, "%03d", Math.round(d.heading()) % 360),
                cx, top + 13, 0.9f, col(white, fade), true);
        rect(g, cx, top + 2, cx + 1, top + 10, col(white, fade)); // lubber line

        // Range ladder (left).
        float x = cx - r * 0.62f, th = r * 0.90f;
        float rangeTop = cy - th / 2, bottom = cy + th / 2;
        rect(g, x, rangeTop, x + 1, bottom, col(dim, fade));
        float cur = d.range() < 0 ? 0 : d.range();
        // The ladder spans ±100 m around the current range over its full height.
        float ppm = th / 200f;
        // The start never goes below 0, so no negative marks appear. For cur 37 the computed start
        // of -70 becomes 0, and marks run 0..130.
        for (int m = Math.max(0, (int) Math.floor((cur - 100) / 10) * 10); m <= cur + 100; m += 10) {
            // Marks greater than the current range sit above the centre line, and smaller ones
            // below.
            float py = cy - (m - cur) * ppm;
            if (py < rangeTop || py > bottom) continue;
            boolean major = m % 50 == 0;
            float edge = 1f - Math.abs(py - cy) / (th / 2);
            // Marks fade toward the ladder ends. With no reading (range < 0) they are also dimmed
            // to 35% around a fixed 0.
            int c = col(green, fade * Math.min(1f, edge * 2.5f)
                    * (d.range() < 0 ? 0.35f : 1f));
            rect(g, x - (major ? 7 : 3), py, x, py + 1, c);
            if (major) {
                String ms = String.valueOf(m);
                // The label's right edge sits 9 px left of the rail, using its width at the 0.7
                // text scale.
                text(g, font, ms, x - 9 - font.m_92895_(ms) * 0.7f, py - 3, 0.7f, c, false);
            }
        }
        // Range readout box beside the ladder.
        String rs = rangeText(d.range());
        float bw = font.m_92895_(rs) * 1.1f + 8;
        rect(g, x + 3, cy - 6, x + 3 + bw, cy + 7, col(0, fade * 0.65f));
        rect(g, x + 3, cy - 6, x + 4, cy + 7, col(green, fade));
        text(g, font, rs, x + 7, cy - 4, 1.1f, col(d.range() < 0 ? dim : white, fade), false);
        text(g, font, tr("brilalor.ui.sniper_range"), x - 4, rangeTop - 10, 0.7f, col(dim, fade), true);

        // Magnification ladder (right) — log-spaced marks at the scope levels up to the current level.
        float zoomX = cx + r * 0.62f;
        float zoomTop = cy - th / 2, zoomBottom = cy + th / 2;
        rect(g, zoomX, zoomTop, zoomX + 1, zoomBottom, col(dim, fade));
        // The ladder's log scale tops out at the scope level, with a floor of 2 so the divisor is
        // never ln 1 = 0.
        float lmax = (float) Math.log(Math.max(2, d.level()));
        for (int mk : new int[]{1, 2, 4, 8, 16, 32, 50}) {
            if (mk > d.level()) continue;
            // Height is proportional to ln(mark) / ln(level). At level 8, the 1x mark sits at the
            // bottom, 2x a third of the way up, 4x two thirds up, and 8x at the top.
            float py = zoomBottom - th * (float) Math.log(mk) / lmax;
            rect(g, zoomX, py, zoomX + 5, py + 1, col(green, fade));
            text(g, font, mk + "x", zoomX + 8, py - 3, 0.7f, col(green, fade * 0.9f), false);
        }
        // Zoom is clamped to at least 1 so the log is never negative. Zoom 4 at level 8 places the
        // marker two thirds up, level with the 4x mark.
        float my = zoomBottom - th * (float) Math.log(Math.max(1f, d.zoom())) / lmax;
        String zs = zoomText(d.zoom());
        float zoomBw = font.m_92895_(zs) * 1.1f + 8;
        rect(g, zoomX - 3 - zoomBw, my - 6, zoomX - 3, my + 7, col(0, fade * 0.65f));
        rect(g, zoomX - 4, my - 6, zoomX - 3, my + 7, col(green, fade));
        // While zoom is changing, the readout brightens to pure white.
        text(g, font, zs, zoomX - 3 - zoomBw + 4, my - 4, 1.1f, col(d.zooming() ? 0xFFFFFF : white, fade), false);
        text(g, font, tr("brilalor.ui.sniper_zoom"), zoomX + 4, zoomTop - 10, 0.7f, col(dim, fade), true);

        // Ammo readout + telemetry line + laser annunciator.
        float by = cy + r * 0.70f;
        // The ammo count uses the shared empty/low colours, with telemetry on either side below
        // it.
        text(g, font, d.mag() + " / " + d.cap(), cx, by, 1.2f, col(ammoColour(d, white), fade), true);
        text(g, font, tr("brilalor.ui.sniper_el", String.format(Locale.ROOT, "%+.1f°", d.elevation())),
                cx - r * 0.34f, by + 2, 0.75f, col(green, fade), true);
        text(g, font, tr("brilalor.ui.sniper_scope_level", d.level()),
                cx + r * 0.34f, by + 2, 0.75f, col(green, fade), true);
        if (d.laser()) text(g, font, tr("brilalor.ui.sniper_laser"), cx, by + 13, 0.7f, col(0xFF4040, fade), true);
    }

    // ===== 1: Minimal Floating Data =====
    // Readouts float in open space around a blank centre.

    private static void minimal(GuiGraphics g, Font font, float cx, float cy, float r, float fade, Data d) {
        int white = 0xF4F4F4, soft = 0xB8B8B8;
        float x = cx + r * 0.10f, y = cy + r * 0.08f;
        text(g, font, rangeText(d.range()), x, y, 1.0f, col(d.range() < 0 ? soft : white, fade * 0.95f), false);
        text(g, font, zoomText(d.zoom()), x, y + 10, 0.8f, col(d.zooming() ? white : soft, fade * 0.9f), false);
        if (d.laser()) rect(g, x - 5, y + 2, x - 2, y + 5, col(0xFF3030, fade));

        // Ammo: one bar per round, thinner and tighter above 20 rounds.
        int cap = Math.max(1, d.cap());
        // Above 20 rounds, bars shrink to 2 px with 1.5 px gaps, from 3 px bars with 2 px gaps.
        float bw = cap > 20 ? 2 : 3, gap = cap > 20 ? 1.5f : 2f;
        // Bar widths plus the gaps between them, used to centre the row. For cap 30: 30·2 + 29·1.5
        // = 103.5 px.
        float total = cap * bw + (cap - 1) * gap;
        float bx = cx - total / 2, by = cy + r * 0.74f;
        for (int i = 0; i < cap; i++) {
            float x0 = bx + i * (bw + gap);
            // Loaded rounds draw full 8 px bars, and spent slots a 1 px stub at the bar base.
            if (i < d.mag()) {
                rect(g, x0, by, x0 + bw, by + 8, col(ammoColour(d, white), fade * 0.9f));
            } else {
                rect(g, x0, by + 7, x0 + bw, by + 8, col(soft, fade * 0.5f)); // spent-round stub
            }
        }
        text(g, font, String.format(Locale.ROOT, "%03d", Math.round(d.heading()) % 360),
                cx, cy - r * 0.78f, 0.7f, col(soft, fade * 0.8f), true);
    }

    // ===== 2: Digital Minimalist =====
    // Corner brackets with large numeric readouts and upper-case unit suffixes.

    private static void bigDigits(GuiGraphics g, Font font, String label, String value, String unit,
                                  float x, float y, boolean right, int c, int dimC) {
        float vw = font.m_92895_(value) * 1.8f;
        // When right is set, x is the right edge. The value starts left of x by its 1.8-scaled
        // width, the 0.8-scaled unit width, and a 3 px gap, so value plus unit end near x.
        float x0 = right ? (x - vw - font.m_92895_(unit) * 0.8f - 3) : x;
        text(g, font, label, right ? (x - font.m_92895_(label) * 0.7f) : x, y, 0.7f, dimC, false);
        text(g, font, value, x0, y + 8, 1.8f, c, false);
        text(g, font, unit, x0 + vw + 2, y + 16, 0.8f, dimC, false);
    }

    private static void digital(GuiGraphics g, Font font, float cx, float cy, float r, float fade, Data d) {
        int amber = 0xFFB030, dim = 0x8A5A18;
        int c = col(amber, fade), cd = col(dim, fade);
        float s = r * 0.60f, arm = r * 0.16f; // corner brackets
        // The four sign pairs place a bracket at each corner, a distance s from the centre on both
        // axes.
        for (int sx = -1; sx <= 1; sx += 2) {
            for (int sy = -1; sy <= 1; sy += 2) {
                float x = cx + sx * s, y = cy + sy * s;
                // Each arm points back toward the centre (x - sx·arm). min/max order the ends
                // because rect shrinks reversed coordinates to one pixel.
                rect(g, Math.min(x, x - sx * arm), y, Math.max(x, x - sx * arm), y + 1, c);
                rect(g, x, Math.min(y, y - sy * arm), x + 1, Math.max(y, y - sy * arm), c);
            }
        }

        // Top strip: range / magnification, with explicit units.
        float in = 6;
        // Metres are zero-padded to four digits, so 345 gives "0345" with unit M. 1500 gives
        // "1.50" with unit KM. No reading gives "----", and the unit stays M.
        String rv = d.range() < 0 ? "----"
                : d.range() >= 1000 ? String.format(Locale.ROOT, "%.2f", d.range() / 1000f)
                : String.format(Locale.ROOT, "%04d", Math.round(d.range()));
        bigDigits(g, font, tr("brilalor.ui.sniper_rng"), rv, d.range() >= 1000 ? "KM" : "M",
                cx - s + in, cy - s + in, false, c, cd);
        // Zoom is zero-padded to four characters, so 4.0 gives "04.0".
        bigDigits(g, font, tr("brilalor.ui.sniper_mag"), String.format(Locale.ROOT, "%04.1f", d.zoom()), "X",
                cx + s - in, cy - s + in, true, d.zooming() ? col(0xFFE0A0, fade) : c, cd);

        // Bottom strip: segmented ammo bar + count, right side: heading and elevation.
        float ax = cx - s + in, ay = cy + s - in - 22;
        text(g, font, tr("brilalor.ui.sniper_ammo"), ax, ay, 0.7f, cd, false);
        int cap = Math.max(1, d.cap());
        // Segments share 80% of the bracket half-width, with 1 px gaps. With s 60 and cap 10: (48
        // - 9) / 10 = 3.9 px each. The 1.5 px floor lets large capacities run past that length.
        float segW = Math.max(1.5f, ((s * 0.8f) - (cap - 1)) / cap);
        for (int i = 0; i < cap; i++) {
            float x0 = ax + i * (segW + 1);
            rect(g, x0, ay + 9, x0 + segW, ay + 14, i < d.mag() ? col(ammoColour(d, amber), fade) : col(dim, fade * 0.6f));
        }
        text(g, font, String.format(Locale.ROOT, "%02d", d.mag()), ax, ay + 16, 0.9f, col(ammoColour(d, amber), fade), false);
        String hd = tr("brilalor.ui.sniper_hdg", String.format(Locale.ROOT, "%03d", Math.round(d.heading()) % 360));
        String el = tr("brilalor.ui.sniper_el", String.format(Locale.ROOT, "%+05.1f", d.elevation()));
        float rx = cx + s - in;
        text(g, font, hd, rx - font.m_92895_(hd) * 0.9f, cy + s - in - 20, 0.9f, c, false);
        text(g, font, el, rx - font.m_92895_(el) * 0.9f, cy + s - in - 9, 0.9f, c, false);
        if (d.laser()) text(g, font, tr("brilalor.ui.sniper_lsr_on"), cx, cy + s - in - 9, 0.75f, col(0xFF5030, fade), true);
    }

    // ===== 3: Analog Arc Instruments =====
    // Gauge-style arcs with radial ticks, needle pointers and arc labels.

    /** One radial line from {@code r0} to {@code r1} (screen coords; angle in radians, CCW). */
    private static void radial(GuiGraphics g, float cx, float cy, float a, float r0, float r1, int c) {
        // The angle is measured counter-clockwise from +x. Screen y grows downward, so the sine is
        // subtracted, and 90° points straight up.
        float ca = Mth.m_14089_(a), sa = Mth.m_14031_(a);
        // About one dot per pixel of length, each drawn as a 1×1 rect.
        int steps = Math.max(1, Math.round(Math.abs(r1 - r0)));
        for (int i = 0; i <= steps; i++) {
            float rr = r0 + (r1 - r0) * i / steps;
            rect(g, cx + ca * rr, cy - sa * rr, cx + ca * rr + 1, cy - sa * rr + 1, c);
        }
    }

    private static void arcLine(GuiGraphics g, float cx, float cy, float rr, float a0, float a1, int c) {
        // The step count is roughly the arc length in pixels, with at least 8 dots so short arcs
        // still look joined.
        int steps = Math.max(8, Math.round(Math.abs(a1 - a0) * rr));
        for (int i = 0; i <= steps; i++) {
            float a = a0 + (a1 - a0) * i / steps;
            rect(g, cx + Mth.m_14089_(a) * rr, cy - Mth.m_14031_(a) * rr,
                    cx + Mth.m_14089_(a) * rr + 1, cy - Mth.m_14031_(a) * rr + 1, c);
        }
    }

    private static void arc(GuiGraphics g, Font font, float cx, float cy, float r, float fade, Data d) {
        int cyan = 0x60E0FF, dim = 0x2A6878, white = 0xE0FAFF;
        float R = r * 0.86f;
        // Degrees-to-radians factor, so angles below can be written in degrees.
        final float D = 0.017453292f;

        // Heading band at the top — ±30° around the bearing.
        arcLine(g, cx, cy, R, 60f * D, 120f * D, col(dim, fade));
        for (int a = (int) Math.floor((d.heading() - 30f) / 5f) * 5; a <= d.heading() + 30f; a += 5) {
            float off = a - d.heading();
            if (Math.abs(off) > 30f) continue;
            // Bearings greater than the heading get angles below 90° and so appear to the right of
            // the top.
            float ang = (90f - off) * D; // the current bearing sits straight up
            int deg = ((a % 360) + 360) % 360;
            boolean major = deg % 15 == 0;
            // Tick opacity falls linearly with the offset, down to 25% at ±30°.
            radial(g, cx, cy, ang, R, R - (major ? 7 : 3), col(cyan, fade * (1f - Math.abs(off) / 40f)));
            if (major) text(g, font, compass(deg), cx + Mth.m_14089_(ang) * (R - 14),
                    cy - Mth.m_14031_(ang) * (R - 14) - 3, 0.7f, col(cyan, fade * (1f - Math.abs(off) / 35f)), true);
        }
        radial(g, cx, cy, 90f * D, R + 2, R + 7, col(white, fade)); // lubber line
        text(g, font, String.format(Locale.ROOT, "%03d", Math.round(d.heading()) % 360),
                cx, cy - R + 18, 0.8f, col(white, fade), true);

        // Range gauge — left arc, linear up to maxRange; pointer at current range.
        float a0 = 210f * D, a1 = 150f * D; // sweeps upward from 210° to 150°
        // The range arc runs down the left side. Tick 0 is at 210° (lower left) and tick 10 at
        // 150° (upper left).
        arcLine(g, cx, cy, R, a1, a0, col(dim, fade));
        // The gauge's full scale is maxRange, but at least 100 m.
        float max = Math.max(100f, d.maxRange());
        for (int i = 0; i <= 10; i++) {
            // Eleven ticks, with long ticks and labels at 0, 5 and 10. For max 800 the labels read
            // 0, 400 and 800.
            float ang = a0 + (a1 - a0) * i / 10f;
            radial(g, cx, cy, ang, R, R - (i % 5 == 0 ? 8 : 4), col(cyan, fade));
            if (i % 5 == 0) {
                String lbl = String.valueOf(Math.round(max * i / 10f));
                text(g, font, lbl, cx + Mth.m_14089_(ang) * (R - 12) + 2,
                        cy - Mth.m_14031_(ang) * (R - 12) - 3, 0.6f, col(dim, fade), false);
            }
        }
        if (d.range() >= 0) {
            // Ranges beyond full scale pin the needle at the top end of the arc. No needle is
            // drawn without a reading.
            float t = Mth.m_14036_(d.range() / max, 0f, 1f);
            float ang = a0 + (a1 - a0) * t;
            radial(g, cx, cy, ang, R + 3, R - 12, col(white, fade));
        }
        String rs = rangeText(d.range());
        float lx = cx - R * 0.62f, ly = cy - 5;
        rect(g, lx - 2, ly - 3, lx + font.m_92895_(rs) * 1.1f + 3, ly + 10, col(0, fade * 0.55f));
        text(g, font, rs, lx, ly, 1.1f, col(d.range() < 0 ? dim : white, fade), false);

        // Zoom gauge — right arc, logarithmic like the Tactical ladder, with level marks.
        float z0 = -30f * D, z1 = 30f * D; // sweeps upward from -30° to +30°
        arcLine(g, cx, cy, R, z0, z1, col(dim, fade));
        // Same log scale as the tactical ladder: -30° is 1x and +30° is the scope level (floor 2).
        float lmax = (float) Math.log(Math.max(2, d.level()));
        for (int mk : new int[]{1, 2, 4, 8, 16, 32, 50}) {
            if (mk > d.level()) continue;
            // At level 8, 2x sits at -10°, 4x at +10° and 8x at +30°.
            float ang = z0 + (z1 - z0) * (float) Math.log(mk) / lmax;
            radial(g, cx, cy, ang, R, R - 7, col(cyan, fade));
            String lbl = mk + "x";
            text(g, font, lbl, cx + Mth.m_14089_(ang) * (R - 11) - font.m_92895_(lbl) * 0.6f - 1,
                    cy - Mth.m_14031_(ang) * (R - 11) - 3, 0.6f, col(dim, fade), false);
        }
        // Zoom is clamped to at least 1 so the needle never drops below the 1x end.
        float za = z0 + (z1 - z0) * (float) Math.log(Math.max(1f, d.zoom())) / lmax;
        radial(g, cx, cy, za, R + 3, R - 12, col(d.zooming() ? 0xFFFFFF : white, fade));
        String zs = zoomText(d.zoom());
        float zx = cx + R * 0.62f - font.m_92895_(zs) * 1.1f, zy = cy - 5;
        rect(g, zx - 3, zy - 3, zx + font.m_92895_(zs) * 1.1f + 2, zy + 10, col(0, fade * 0.55f));
        text(g, font, zs, zx, zy, 1.1f, col(white, fade), false);

        // Ammo band at the bottom — one tick per round, numeric count above it.
        int cap = Math.max(1, d.cap());
        // The band is centred on 270° (straight down), at 4° per round, capped at 60°. Five rounds
        // span 20°.
        float span = Math.min(60f, cap * 4f) * D;
        for (int i = 0; i < cap; i++) {
            // Rounds are spread evenly across the span, from the left end (i = 0) to the right. A
            // single round sits in the middle.
            float ang = 270f * D - span / 2 + span * (cap == 1 ? 0.5f : (float) i / (cap - 1));
            float x = cx + Mth.m_14089_(ang) * (R - 4), y = cy - Mth.m_14031_(ang) * (R - 4);
            rect(g, x - 1, y - 1, x + 2, y + 2, i < d.mag() ? col(ammoColour(d, cyan), fade) : col(dim, fade * 0.6f));
        }
        text(g, font, d.mag() + "/" + d.cap(), cx, cy + R - 20, 0.8f, col(ammoColour(d, white), fade), true);
        if (d.laser()) text(g, font, tr("brilalor.ui.sniper_laser"), cx, cy + R - 30, 0.65f, col(0xFF4040, fade), true);
    }
}
