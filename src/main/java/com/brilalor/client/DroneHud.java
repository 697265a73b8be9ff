/*
 * Draws a camera-style overlay while the local player rides a DroneEntity: translucent edge bands,
 * a centre reticle, a heading ribbon, speed and altitude tapes, the X/Z position and a red REC
 * mark. onHudRender reads the drone's height, speed and heading each frame and passes them to the
 * draw helpers. Those helpers route every line through hLine or vLine and every string through
 * text, so each element gets a black outline.
 */
package com.brilalor.client;

import com.brilalor.entity.DroneEntity;

import net.minecraft.class_1297;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3532;

public class DroneHud {

    /**
     * Colours are ARGB; the vignette's 0x66 alpha keeps the bands translucent while the rest are
     * opaque.
     */
    private static final int LINE_COLOR     = 0xFFE8E8E8;
    private static final int TEXT_COLOR     = 0xFFE8E8E8;
    private static final int RECORD_COLOR   = 0xFFFF4040;
    private static final int OUTLINE_COLOR  = 0xFF000000;
    private static final int VIGNETTE_COLOR = 0x66000000;
    private static final int VIGNETTE_THICKNESS = 60;

    /**
     * The ribbon spans ±60° over 220 px with a tick every 15°, so nine ticks are drawn.
     */
    private static final int COMPASS_HALF_RANGE_DEG = 60;
    private static final int COMPASS_TICK_STEP_DEG  = 15;
    private static final int COMPASS_WIDTH          = 220;
    private static final int COMPASS_TOP_Y          = 34;

    /**
     * Each tape shows ±30 units around the current value at 4 px per unit, a 120 px half-height,
     * with a tick every 10 units.
     */
    private static final double TAPE_RANGE         = 30.0;
    private static final double TAPE_TICK_STEP     = 10.0;
    private static final double TAPE_PX_PER_UNIT   = 4.0;
    private static final int    TAPE_MARGIN_X      = 70;
    private static final int    TAPE_TICK_LEN      = 10;

    private static final int RETICLE_HALF_W  = 5;
    private static final int RETICLE_HALF_H  = 4;
    private static final int RETICLE_WING_GAP = 4;
    private static final int RETICLE_WING_LEN = 8;

    /**
     * Draws nothing unless the local player exists and its vehicle is a DroneEntity; the vignette
     * goes first so later elements paint over it.
     */
    public static void onHudRender(class_332 context, float tickDelta) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) return;
        class_1297 vehicle = client.field_1724.method_5854();
        if (!(vehicle instanceof DroneEntity drone)) return;

        int w  = context.method_51421();
        int h  = context.method_51443();
        int cx = w / 2;
        int cy = h / 2;

        context.method_25294(0,            0,             w,  VIGNETTE_THICKNESS, VIGNETTE_COLOR);
        context.method_25294(0,            h - VIGNETTE_THICKNESS, w, h,          VIGNETTE_COLOR);
        context.method_25294(0,            0,             VIGNETTE_THICKNESS, h,   VIGNETTE_COLOR);
        context.method_25294(w - VIGNETTE_THICKNESS, 0,   w,                  h,   VIGNETTE_COLOR);

        double altitude = drone.method_23318();
        // Per-tick speed times 20 ticks per second gives blocks per second.
        double speed    = drone.method_18798().method_37267() * 20.0;
        // The engine's yaw 0 faces south, so 180 is added to make 0 north; 360 more before the
        // modulo keeps negative angles in 0..359. For example, -90 (east) becomes 90.
        int heading = class_3532.method_15375((class_3532.method_15393(drone.method_36454()) + 540.0f) % 360.0f);

        drawReticle(context, cx, cy);
        drawCompassRibbon(context, client, cx, heading);
        // Speed uses the left tape with one decimal and altitude the right tape in whole blocks;
        // drawVerticalTape picks the label side from which half of the screen x falls in.
        drawVerticalTape(context, client, TAPE_MARGIN_X,     cy, speed,    "%.1f");
        drawVerticalTape(context, client, w - TAPE_MARGIN_X, cy, altitude, "%.0f");

        int margin = 8;
        class_2561 posText = class_2561.method_43470(String.format("X %.0f  Z %.0f", drone.method_23317(), drone.method_23321()));
        text(context, client, posText, margin, h - margin - 10, TEXT_COLOR);

        class_2561 rec = class_2561.method_43470("REC \u25cf");
        // Measuring the width right-aligns the REC mark against the top-right margin.
        int recW = client.field_1772.method_27525(rec);
        text(context, client, rec, w - margin - recW, margin, RECORD_COLOR);
    }

    private static void drawReticle(class_332 ctx, int cx, int cy) {
        drawBoxOutline(ctx, cx - RETICLE_HALF_W, cy - RETICLE_HALF_H,
                cx + RETICLE_HALF_W, cy + RETICLE_HALF_H, LINE_COLOR);
        // Wings start 4 px past the box edge: with half-width 5 the left wing runs from cx-17 to
        // cx-9 and the right from cx+9 to cx+17.
        int gap = RETICLE_HALF_W + RETICLE_WING_GAP;
        hLine(ctx, cx - gap - RETICLE_WING_LEN, cx - gap, cy, LINE_COLOR);
        hLine(ctx, cx + gap, cx + gap + RETICLE_WING_LEN, cy, LINE_COLOR);
    }

    private static void drawCompassRibbon(class_332 ctx, class_310 client,
                                          int cx, int heading) {
        int left  = cx - COMPASS_WIDTH / 2;
        int right = cx + COMPASS_WIDTH / 2;
        hLine(ctx, left, right, COMPASS_TOP_Y, LINE_COLOR);

        // 110 px over 60° gives about 1.833 px per degree, so offset 15 maps to round(27.5) = 28
        // px.
        double pxPerDeg = (COMPASS_WIDTH / 2.0) / COMPASS_HALF_RANGE_DEG;
        for (int offset = -COMPASS_HALF_RANGE_DEG; offset <= COMPASS_HALF_RANGE_DEG;
             offset += COMPASS_TICK_STEP_DEG) {
            // The double modulo wraps negatives: heading 10 with offset -60 gives -50, which
            // becomes 310.
            int tickDeg = ((heading + offset) % 360 + 360) % 360;
            int x = cx + (int) Math.round(offset * pxPerDeg);
            vLine(ctx, x, COMPASS_TOP_Y - 4, COMPASS_TOP_Y, LINE_COLOR);
            // Ticks sit at the heading plus multiples of 15, so a cardinal letter appears only
            // when the heading is itself a multiple of 15; heading 30 puts N at offset -30.
            String label = cardinalLabel(tickDeg);
            if (label != null) {
                text(ctx, client, class_2561.method_43470(label), x - 3, COMPASS_TOP_Y - 16, LINE_COLOR);
            }
        }

        // Zero-padded to three digits, so 7 shows as 007, and centred 6 px below the ribbon line.
        String headingStr = String.format("%03d", heading);
        int textW = client.field_1772.method_1727(headingStr);
        int boxTop = COMPASS_TOP_Y + 4;
        text(ctx, client, class_2561.method_43470(headingStr), cx - textW / 2, boxTop + 2, LINE_COLOR);
    }

    private static String cardinalLabel(int degrees) {
        return switch (degrees) {
            case 0   -> "N";
            case 90  -> "E";
            case 180 -> "S";
            case 270 -> "W";
            default  -> null;
        };
    }

    private static void drawVerticalTape(class_332 ctx, class_310 client,
                                         int x, int cy, double currentValue, String valueFormat) {
        int halfPx = (int) Math.round(TAPE_RANGE * TAPE_PX_PER_UNIT);
        vLine(ctx, x, cy - halfPx, cy + halfPx, LINE_COLOR);

        // Rounds up to the first multiple of 10 inside the window: at 47, ceil(17/10)*10 = 20, so
        // ticks run 20 to 70; at -5, ceil(-3.5) gives -30.
        double firstTick = Math.ceil((currentValue - TAPE_RANGE) / TAPE_TICK_STEP) * TAPE_TICK_STEP;
        for (double tickValue = firstTick; tickValue <= currentValue + TAPE_RANGE; tickValue += TAPE_TICK_STEP) {
            // Larger values sit higher: at value 47, tick 20 gives round(-27*4) = -108, so it
            // lands 108 px below cy.
            int y = cy - (int) Math.round((tickValue - currentValue) * TAPE_PX_PER_UNIT);
            hLine(ctx, x - TAPE_TICK_LEN, x, y, LINE_COLOR);
            String label = String.format("%.0f", tickValue);
            int labelW = client.field_1772.method_1727(label);
            // Ticks always extend left of the spine; on the left tape the labels go further left
            // past the tick, and on the right tape they sit 3 px right of the spine.
            int labelX = x < client.method_22683().method_4486() / 2
                    ? x - TAPE_TICK_LEN - labelW - 3
                    : x + 3;
            text(ctx, client, class_2561.method_43470(label), labelX, y - 4, LINE_COLOR);
        }

        String valueStr = String.format(valueFormat, currentValue);
        int valueW = client.field_1772.method_1727(valueStr);
        boolean leftSide = x < client.method_22683().method_4486() / 2;
        int valueX = leftSide ? x - TAPE_TICK_LEN - valueW - 4 : x + TAPE_TICK_LEN + 4;
        text(ctx, client, class_2561.method_43470(valueStr), valueX, cy - 4, LINE_COLOR);
    }

    private static void drawBoxOutline(class_332 ctx, int x1, int y1, int x2, int y2, int color) {
        hLine(ctx, x1, x2, y1, color);
        hLine(ctx, x1, x2, y2, color);
        vLine(ctx, x1, y1, y2, color);
        vLine(ctx, x2, y1, y2, color);
    }

    private static void hLine(class_332 ctx, int x1, int x2, int y, int color) {
        // The black fill is drawn first and one pixel larger on every side; its end bounds are
        // exclusive, hence +2, and drawing it after the line would hide the line.
        ctx.method_25294(Math.min(x1, x2) - 1, y - 1, Math.max(x1, x2) + 2, y + 2, OUTLINE_COLOR);
        ctx.method_25292(x1, x2, y, color);
    }

    private static void vLine(class_332 ctx, int x, int y1, int y2, int color) {
        ctx.method_25294(x - 1, Math.min(y1, y2) - 1, x + 2, Math.max(y1, y2) + 2, OUTLINE_COLOR);
        ctx.method_25301(x, y1, y2, color);
    }

    private static void text(class_332 ctx, class_310 client, class_2561 t, int x, int y, int color) {
        // Draws the text at the eight surrounding one-pixel offsets in black, then the coloured
        // copy on top, giving a solid outline without the built-in shadow.
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                if (dx == 0 && dy == 0) continue;
                ctx.method_51439(client.field_1772, t, x + dx, y + dy, OUTLINE_COLOR, false);
            }
        }
        ctx.method_51439(client.field_1772, t, x, y, color, false);
    }
}
