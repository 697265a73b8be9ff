/*
 * Draws the FPV heads-up display while the local camera entity is a live drone and FPV mode is
 * active. The display covers position, load, battery, mode, HP bar, ammo and payload, bomb
 * selection, a single flashing warning, range, and a custom reticle. A separate pre-overlay
 * handler suppresses the vanilla crosshair for armed drones so it does not overlap the reticle
 * drawn in render. Each panel is sized from its text's measured width, and its background is drawn
 * before its text so the text stays on top.
 */
package com.brilalor.client.hud;

import com.brilalor.client.DroneClientConfig;
import com.brilalor.client.FPVClientHandler;
import com.brilalor.client.KeyBindings;
import com.brilalor.entity.DroneEntity;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * FPV HUD — position, battery, weight, mode, weapon.
 * Not drawn while any screen is open.
 */
@Mod.EventBusSubscriber(modid = "brilalor", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class DroneHUD {

    /**
     * Colours are ARGB with the alpha in the top byte, so 0xFF means fully opaque.
     */
    private static final int GREEN  = 0xFF55FF55;
    private static final int RED    = 0xFFFF5555;
    private static final int YELLOW = 0xFFFFFF55;
    /**
     * Alpha 0x90 makes the panel backgrounds partly see-through.
     */
    private static final int PANEL_BG = 0x90000000;

    private DroneHUD() {}

    @SubscribeEvent
    public static void onRenderCrosshair(RenderGuiOverlayEvent.Pre event) {
        // Only the crosshair overlay is considered; every other overlay passes through unchanged.
        if (event.getOverlay() != VanillaGuiOverlay.CROSSHAIR.type()) return;

        // Cancelling needs all three conditions: FPV active, camera on a drone, and that drone
        // carrying a weapon.
        if (FPVClientHandler.isActive() && Minecraft.m_91087_().m_91288_() instanceof DroneEntity drone && drone.hasWeapon()) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        Minecraft mc = Minecraft.m_91087_();
        // Returns early before any world or player exists, for example on the title screen.
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;
        // Don't render the HUD while a screen is open
        if (mc.f_91080_ != null) return;
        if (!FPVClientHandler.isActive()) return;
        // The pattern binding gives render a typed drone. Returning when the second check fails
        // skips the HUD for a drone that check rejects.
        if (!(mc.m_91288_() instanceof DroneEntity drone) || !drone.m_6084_()) return;

        render(event.getGuiGraphics(), mc, drone);
    }

    /**
     * Draws a 38-pixel-tall panel on the left edge, starting 20 px above the vertical centre,
     * showing the selected bomb. The panel shows either "EMPTY" in red or the item icon with its
     * uppercased name and count.
     */
    private static void renderBombShaft(GuiGraphics gfx, Minecraft mc, DroneEntity drone, int h) {
        ItemStack bomb = drone.getSelectedBombStack();
        // Key label taken from the current CYCLE_BOMB binding
        String keyName = KeyBindings.CYCLE_BOMB.m_90863_().getString();
        String label   = "BOMB [" + keyName + "]";

        // Locale.ROOT keeps the uppercase conversion independent of the player's locale.
        String name  = bomb.m_41619_() ? "EMPTY" : bomb.m_41786_().getString().toUpperCase(Locale.ROOT);
        String count = bomb.m_41619_() ? "" : "x" + drone.getSelectedBombCount();

        // Width is the wider of the label and the icon column plus name or count, where the 20 px
        // column leaves room for the icon at x 8 before the text at x 28. Another 10 px of padding
        // is added.
        int maxW = Math.max(mc.f_91062_.m_92895_(label), 20 + Math.max(mc.f_91062_.m_92895_(name), mc.f_91062_.m_92895_(count))) + 10;
        int y    = h / 2 - 20;

        // Background
        gfx.m_280509_(4, y, 4 + maxW, y + 38, PANEL_BG);

        // Label
        gfx.m_280056_(mc.f_91062_, label, 8, y + 4, GREEN, false);

        // Icon and name
        if (bomb.m_41619_()) {
            gfx.m_280056_(mc.f_91062_, name, 8, y + 20, RED, false);
        } else {
            gfx.m_280480_(bomb, 8, y + 16);
            gfx.m_280056_(mc.f_91062_, name, 28, y + 16, GREEN, false);
            gfx.m_280056_(mc.f_91062_, count, 28, y + 26, YELLOW, false);
        }
    }

    /**
     * Lays out fixed screen regions in order: top-left, top-right, bottom-left, bottom-right,
     * left-middle, top-centre, centre, and bottom-centre. Later drawing overlaps earlier drawing
     * where they intersect.
     */
    private static void render(GuiGraphics gfx, Minecraft mc, DroneEntity drone) {
        int w = gfx.m_280182_();
        int h = gfx.m_280206_();

        // ── Top-left: Position ────────────────────────────────────────────
        String pos = String.format("POS: X:%.1f Y:%.1f Z:%.1f",
            drone.m_20185_(), drone.m_20186_(), drone.m_20189_());
        // The panel runs from x 4 to the text width plus 12, giving 4 px of padding on each side
        // of text drawn at x 8.
        gfx.m_280509_(4, 4, 4 + mc.f_91062_.m_92895_(pos) + 8, 16, PANEL_BG);
        gfx.m_280056_(mc.f_91062_, pos, 8, 7, GREEN, false);

        // ── Second line: Weight ────────────────────────────────────────────
        float tw = drone.getDisplayTotalWeightKg();
        float tc = drone.getDisplayTotalCapacityKg();
        int weightColor = drone.isDisplayOverweight() ? RED : GREEN;
        String weight = String.format("LOAD: %.1f/%.1fkg", tw, tc);
        gfx.m_280509_(4, 18, 4 + mc.f_91062_.m_92895_(weight) + 8, 30, PANEL_BG);
        gfx.m_280056_(mc.f_91062_, weight, 8, 21, weightColor, false);

        // ── Top-right corner: Battery ──────────────────────────────────────
        int bat = drone.getBatteryLevel();
        // Battery colour bands are: above 50 green, 21 to 50 yellow, and 20 or below red.
        int batColor = bat > 50 ? GREEN : bat > 20 ? YELLOW : RED;
        String batStr = "BAT: " + bat + "%";
        int batW = mc.f_91062_.m_92895_(batStr);
        // Right-aligned: the panel ends 4 px from the edge and the text starts 8 px left of its
        // own width.
        gfx.m_280509_(w - batW - 12, 4, w - 4, 16, PANEL_BG);
        gfx.m_280056_(mc.f_91062_, batStr, w - batW - 8, 7, batColor, false);

        String modeStr = drone.isFpvProMode() ? "MODE: FPV-PRO" : "MODE: NORMAL";
        int modeW = mc.f_91062_.m_92895_(modeStr);
        gfx.m_280509_(w - modeW - 12, 18, w - 4, 30, PANEL_BG);
        gfx.m_280056_(mc.f_91062_, modeStr, w - modeW - 8, 21, YELLOW, false);

        // ── Bottom-left: HP ───────────────────────────────────────────────
        float hp    = drone.m_21223_();
        float maxHp = drone.m_21233_();
        String hpNumbers = "HP: " + Math.round(hp) + "/" + Math.round(maxHp) + " ";
        int barLength = 20;
        // Example: hp 7 of 20 gives round(0.35 × 20) = 7 filled and 13 empty bars. A maxHp of 0
        // yields no filled bars rather than dividing by zero.
        int filledLength = maxHp > 0 ? Math.round((hp / maxHp) * barLength) : 0;
        // Clamps to 0 to 20 so hp above max or below zero cannot ask for a negative repeat count.
        filledLength = Math.max(0, Math.min(barLength, filledLength));
        String filledPart = "|".repeat(filledLength);
        String emptyPart  = "|".repeat(barLength - filledLength);
        // For 7 of 20: 7 is not above 10 but is above 4, so the bar is yellow.
        int hpColor = hp > maxHp * 0.5f ? GREEN : hp > maxHp * 0.2f ? YELLOW : RED;

        String hpLine = hpNumbers + filledPart + emptyPart;
        gfx.m_280509_(4, h - 20, 4 + mc.f_91062_.m_92895_(hpLine) + 8, h - 8, PANEL_BG);
        gfx.m_280056_(mc.f_91062_, hpNumbers, 8, h - 17, GREEN, false);
        int hpBarStart = 8 + mc.f_91062_.m_92895_(hpNumbers);
        gfx.m_280056_(mc.f_91062_, filledPart, hpBarStart, h - 17, hpColor, false);
        // The empty part starts where the filled part's measured width ends and is drawn in dark
        // grey, so the bar keeps a constant 20-character length.
        gfx.m_280056_(mc.f_91062_, emptyPart, hpBarStart + mc.f_91062_.m_92895_(filledPart), h - 17, 0xFF444444, false);

        // ── Bottom-right corner: Ammo bag + Payload ───────────────────────
        StringBuilder bottomRight = new StringBuilder();

        // Ammo bag
        if (drone.hasWeapon() && drone.hasAmmoBag()) {
            // Ammo shows only when the drone has both a weapon and an ammo bag.
            bottomRight.append("AMMO:")
                .append(drone.getLoadedAmmo()).append("/")
                .append(drone.getReloadCapacity()).append(" ");
        }

        // Payload
        if (drone.hasBag()) {
            bottomRight.append(String.format("PAYLOAD:%.1f/%.1fkg",
                drone.getDisplayPayloadWeightKg(),
                drone.getDisplayPayloadCapacityKg()));
        }

        // The bottom-right panel is skipped entirely when neither ammo nor payload applies.
        if (bottomRight.length() > 0) {
            String brStr = bottomRight.toString();
            int brW = mc.f_91062_.m_92895_(brStr);
            int panelX = w - brW - 12;
            gfx.m_280509_(panelX, h - 20, w - 4, h - 8, PANEL_BG);
            gfx.m_280056_(mc.f_91062_, brStr, w - brW - 8, h - 17, GREEN, false);
        }

        // ── Bomb selection panel ──────────────────────────────────────────
        if (drone.hasBombBag()) {
            renderBombShaft(gfx, mc, drone, h);
        }

        // ── Flash warnings ─────────────────────────────────────────────────
        if (drone.isObstacleWarning() && DroneClientConfig.showObstacleWarning()
                && System.currentTimeMillis() / 250 % 2 == 0) {
            String warn = "⚠ OBSTACLE WARNING";
            int warnW = mc.f_91062_.m_92895_(warn);
            gfx.m_280056_(mc.f_91062_, warn, (w - warnW) / 2, 20, RED, false);
        } else if (drone.getBatteryLevel() <= 0 && System.currentTimeMillis() / 400 % 2 == 0) {
            String warn = "⚠ BATTERY EMPTY - NO CONTROL";
            int warnW = mc.f_91062_.m_92895_(warn);
            gfx.m_280056_(mc.f_91062_, warn, (w - warnW) / 2, 20, RED, false);
        } else if (drone.isDisplayOverweight() && System.currentTimeMillis() / 250 % 2 == 0) {
            String warn = "⚠ OVERWEIGHT - CANNOT FLY";
            int warnW = mc.f_91062_.m_92895_(warn);
            gfx.m_280056_(mc.f_91062_, warn, (w - warnW) / 2, 20, RED, false);
        }

        // ── Max range display ─────────────────────────────────────────────
        float maxRange = drone.getDisplayMaxRange();
        // A max range of 0 or less hides the range readout.
        if (maxRange > 0) {
            float dist = drone.getDisplayHomeDistance();
            String rangeStr = String.format("RANGE: %.0f/%.0fm", dist, maxRange);
            int rangeW = mc.f_91062_.m_92895_(rangeStr);
            // Turns red only beyond 90 percent. With a max range of 1000, a distance of 900 stays
            // green and 901 turns red.
            int rangeColor = dist > maxRange * 0.9f ? RED : GREEN;
            gfx.m_280056_(mc.f_91062_, rangeStr, (w - rangeW) / 2, 34, rangeColor, false);
        }

        // ── Crosshair (weapon-equipped drones only in FPV) ────────────────
        int cx = w / 2;
        int cy = h / 2;
        if (drone.hasWeapon()) {
            int crossColor = 0xFFFF4433;
            int radius = 9;
            int arm = 4;
            int gap = 2;
            int tick = 4;

            // A 2×2 centre dot is drawn first. The eight calls after it place 4 px corner pieces
            // at offsets of ±9 from the centre, followed by four 4 px ticks starting 2 px outside
            // that box.
            gfx.m_280509_(cx - 1, cy - 1, cx + 1, cy + 1, crossColor);
            gfx.m_280656_(cx - radius, cx - radius + arm, cy - radius, crossColor);
            gfx.m_280315_(cx - radius, cy - radius, cy - radius + arm, crossColor);
            gfx.m_280656_(cx + radius - arm, cx + radius, cy - radius, crossColor);
            gfx.m_280315_(cx + radius, cy - radius, cy - radius + arm, crossColor);
            gfx.m_280656_(cx - radius, cx - radius + arm, cy + radius, crossColor);
            gfx.m_280315_(cx - radius, cy + radius - arm, cy + radius, crossColor);
            gfx.m_280656_(cx + radius - arm, cx + radius, cy + radius, crossColor);
            gfx.m_280315_(cx + radius, cy + radius - arm, cy + radius, crossColor);
            gfx.m_280315_(cx, cy - radius - gap - tick, cy - radius - gap, crossColor);
            gfx.m_280315_(cx, cy + radius + gap, cy + radius + gap + tick, crossColor);
            gfx.m_280656_(cx - radius - gap - tick, cx - radius - gap, cy, crossColor);
            gfx.m_280656_(cx + radius + gap, cx + radius + gap + tick, cy, crossColor);
        }

        // Lock markers are four green 4 px segments between 10 and 14 px from the centre. They are
        // drawn even without a weapon.
        if (drone.isTargetLockActive()) {
            gfx.m_280656_(cx - 14, cx - 10, cy, GREEN);
            gfx.m_280656_(cx + 10, cx + 14, cy, GREEN);
            gfx.m_280315_(cx, cy - 14, cy - 10, GREEN);
            gfx.m_280315_(cx, cy + 10, cy + 14, GREEN);
        }

        // Levels 1 to 5 show the return-home notice. A level of 0 is left to the empty-battery
        // warning above, and this notice takes precedence over the auto-mode label.
        if (drone.getBatteryLevel() <= 5 && drone.getBatteryLevel() > 0) {
            String batWarn = "LOW BATTERY - RETURNING HOME";
            int batWarnW = mc.f_91062_.m_92895_(batWarn);
            gfx.m_280056_(mc.f_91062_, batWarn, (w - batWarnW) / 2, h - 24, RED, false);
        } else if (drone.isAutonomousMode()) {
            String auto = "AUTO MODE ACTIVE";
            int autoW = mc.f_91062_.m_92895_(auto);
            gfx.m_280056_(mc.f_91062_, auto, (w - autoW) / 2, h - 24, YELLOW, false);
        }
    }
}
