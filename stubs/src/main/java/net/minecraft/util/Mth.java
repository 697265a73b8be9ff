// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraft.util;

/** Math helpers. */
public class Mth {
    // sin / cos (radians)
    public static float m_14031_(float v) { return (float) Math.sin(v); }
    /**
     * Exact Math.cos here; Minecraft's Mth uses a sine lookup table instead.
     */
    public static float m_14089_(float v) { return (float) Math.cos(v); }
    // sqrt
    public static float m_14116_(float v) { return (float) Math.sqrt(v); }

    // floor(double) (host: BlockPos.m_274561_)
    public static int m_14107_(double v) { return (int) Math.floor(v); }

    // clamp(int) / clamp(float) / clamp(double)
    public static int m_14045_(int v, int min, int max) { return Math.min(Math.max(v, min), max); }
    public static float m_14036_(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
    public static double m_14008_(double v, double min, double max) { return v < min ? min : Math.min(v, max); }

    // lerp(float) / lerp(double): start + delta * (end - start)
    public static float m_14179_(float delta, float start, float end) { return start + delta * (end - start); }
    public static double m_14139_(double delta, double start, double end) { return start + delta * (end - start); }

    // wrapDegrees(float) into [-180, 180)
    public static float m_14177_(float deg) {
        float f = deg % 360.0F;
        if (f >= 180.0F) f -= 360.0F;
        if (f < -180.0F) f += 360.0F;
        return f;
    }

    // hsvToRgb(hue 0..1, saturation, value) -> 0xRRGGBB
    public static int m_14169_(float hue, float saturation, float value) {
        int h = (int) (hue * 6.0F) % 6;
        float f = hue * 6.0F - (float) Math.floor(hue * 6.0F);
        float p = value * (1.0F - saturation);
        float q = value * (1.0F - f * saturation);
        float t = value * (1.0F - (1.0F - f) * saturation);
        float r, g, b;
        switch (h) {
            case 0 -> { r = value; g = t; b = p; }
            case 1 -> { r = q; g = value; b = p; }
            case 2 -> { r = p; g = value; b = t; }
            case 3 -> { r = p; g = q; b = value; }
            case 4 -> { r = t; g = p; b = value; }
            // A negative hue makes h negative, and it lands here as sector 5; Minecraft's Mth
            // throws a RuntimeException instead.
            default -> { r = value; g = p; b = q; }
        }
        int ri = m_14045_((int) (r * 255.0F), 0, 255);
        int gi = m_14045_((int) (g * 255.0F), 0, 255);
        int bi = m_14045_((int) (b * 255.0F), 0, 255);
        return ri << 16 | gi << 8 | bi;
    }
}
