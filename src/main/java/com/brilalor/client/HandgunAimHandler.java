package com.brilalor.client;

import com.brilalor.item.HandgunItem;
import com.brilalor.network.NetworkHandler;
import com.brilalor.network.PlayerAimPacket;
import com.brilalor.network.PlayerAimSyncPacket;
import com.brilalor.network.PlayerFirePacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Client feel for the handgun while the player holds it in the main hand.
 *
 * <p>Holding the use key aims and zooms the FOV in slightly. Every shot the
 * client expects to fire widens the crosshair bars, which then ease back in.
 * Aim and spread run on the client tick; aim changes are sent to the server by
 * {@link PlayerAimPacket}, and shots are requested via {@link PlayerFirePacket}.</p>
 */
public final class HandgunAimHandler {

    /** Aim-in over this many client ticks. */
    private static final float AIM_TICKS = 4f;
    /** Zoomed FOV factor (1 = no zoom). */
    private static final float AIM_FOV = 0.82f;
    /** Crosshair spread added per shot, and the cap (pixels from center per bar). */
    private static final float SHOT_KICK = 5f;
    private static final float MAX_SPREAD = 12f;
    /** Spread multiplier per client tick. */
    private static final float SPREAD_DECAY = 0.72f;

    /** 0 = low carry, 1 = fully aimed. */
    private static float aim;
    /**
     * Previous-tick values, used to interpolate aim and spread for rendering.
     */
    private static float aimO;
    private static float spread;
    private static float spreadO;
    /**
     * Remembered so only a fresh press fires.
     */
    private static boolean attackWasDown;
    /**
     * Last aim state sent, so a packet goes out only when it changes.
     */
    private static boolean aimSent;

    private HandgunAimHandler() {}

    /** 0–1 aim progress, interpolated for the render pass. */
    public static float getAimProgress(float partialTick) {
        return Mth.m_14179_(partialTick, aimO, aim);
    }

    /**
     * Eased aim progress (0–1) for any player, for the handgun pose.
     * The local player uses the interpolated local aim; remote players use
     * the server's aim sync.
     */
    public static float aimFor(LivingEntity e) {
        Minecraft mc = Minecraft.m_91087_();
        if (e == mc.f_91074_) {
            return ease(getAimProgress(mc.m_91296_()));
        }
        // Remote players snap between 0 and 1 and are not eased.
        return PlayerAimSyncPacket.REMOTE_AIMING.contains(e.m_19879_()) ? 1f : 0f;
    }

    private static boolean holdingHandgun(Minecraft mc) {
        return mc.f_91074_ != null
                && !FPVClientHandler.isActive()
                && mc.f_91074_.m_21205_().m_41720_() instanceof HandgunItem;
    }

    /** Drive aim + spread decay per client tick, syncing aim changes to the server. */
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) {
            // Without a player, aim and the remote aim set are reset so the next world starts
            // unaimed.
            aimO = 0f;
            aim = 0f;
            aimSent = false;
            PlayerAimSyncPacket.REMOTE_AIMING.clear();
            return;
        }
        boolean armed = holdingHandgun(mc) && mc.f_91080_ == null;

        aimO = aim;
        boolean wanting = armed && mc.f_91066_.f_92095_.m_90857_();
        // Moves 0.25 per tick, so aiming in or out takes four ticks.
        aim = Mth.m_14036_(aim + (wanting ? 1f : -1f) / AIM_TICKS, 0f, 1f);
        if (wanting != aimSent) {
            NetworkHandler.CHANNEL.sendToServer(new PlayerAimPacket(wanting));
            aimSent = wanting;
        }

        spreadO = spread;
        // Decays per tick, for example 5, 3.6, 2.59.
        spread *= SPREAD_DECAY;

        // Just-pressed edge so one click = one shot.
        boolean attackDown = mc.f_91066_.f_92096_.m_90857_();
        if (armed && attackDown && !attackWasDown) {
            LocalPlayer player = mc.f_91074_;
            ItemStack gun = player.m_21205_();
            // The request goes out on every fresh click. willFire only decides the local crosshair
            // kick.
            NetworkHandler.CHANNEL.sendToServer(new PlayerFirePacket());
            boolean willFire = !player.m_36335_().m_41519_(gun.m_41720_())
                    && (HandgunItem.getMag(gun) > 0 || player.m_150110_().f_35937_);
            if (willFire) {
                // Rapid shots give 5, 8.6, 11.19, then hit the 12 cap.
                spread = Math.min(MAX_SPREAD, spread + SHOT_KICK);
            }
        }
        attackWasDown = attackDown;
    }

    /**
     * Swallow attack/use key presses while holding the handgun so a click
     * doesn't swing the arm or interact locally.
     */
    @SubscribeEvent
    public static void onInteractionKey(InputEvent.InteractionKeyMappingTriggered event) {
        if ((event.isAttack() || event.isUseItem()) && holdingHandgun(Minecraft.m_91087_())) {
            event.setSwingHand(false);
            event.setCanceled(true);
        }
    }

    /** Ease the FOV toward the zoomed value by aim progress (multiplicative to user FOV). */
    @SubscribeEvent
    public static void onComputeFov(ViewportEvent.ComputeFov event) {
        // Skipped when fully unaimed, or when the FOV does not come from the configured value.
        if (!event.usedConfiguredFov() || (aim <= 0f && aimO <= 0f)) {
            return;
        }
        if (!Minecraft.m_91087_().f_91066_.m_92176_().m_90612_()) {
            return;
        }
        float t = ease(getAimProgress((float) event.getPartialTick()));
        // At full aim a FOV of 70 becomes 57.4.
        event.setFOV(event.getFOV() * Mth.m_14179_(t, 1f, AIM_FOV));
    }

    /**
     * Replace the vanilla crosshair with four bars whose gap widens with the
     * shot spread and settles back; it fades out while aiming.
     */
    @SubscribeEvent
    public static void onRenderCrosshair(RenderGuiOverlayEvent.Pre event) {
        if (!event.getOverlay().id().equals(VanillaGuiOverlay.CROSSHAIR.id())) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        if (!holdingHandgun(mc) || !mc.f_91066_.m_92176_().m_90612_()) {
            return;
        }
        event.setCanceled(true);
        float partial = event.getPartialTick();
        // Fade the crosshair out as the gun rises (aim < 0.5 shows it).
        float visible = 1f - Mth.m_14036_(getAimProgress(partial) * 2f, 0f, 1f);
        if (visible <= 0f) {
            return;
        }

        GuiGraphics g = event.getGuiGraphics();
        int cx = g.m_280182_() / 2;
        int cy = g.m_280206_() / 2;
        // Bars sit at least 3 px from the center even with no spread.
        int gap = 3 + Math.round(Mth.m_14179_(partial, spreadO, spread));
        int len = 4;
        // Opacity goes in the top byte. visible 0.5 gives alpha 128 on white.
        int color = Math.round(visible * 255f) << 24 | 0xFFFFFF;
        int edge = Math.round(visible * 140f) << 24;

        // Four bars with a faint outline; gap grows with spread.
        drawBar(g, cx - gap - len, cy, len, 1, color, edge);
        // The +1 skips the center pixel, so both sides leave exactly gap empty pixels.
        drawBar(g, cx + gap + 1, cy, len, 1, color, edge);
        drawBar(g, cx, cy - gap - len, 1, len, color, edge);
        drawBar(g, cx, cy + gap + 1, 1, len, color, edge);
        // Center dot.
        drawBar(g, cx, cy, 1, 1, color, edge);
    }

    private static void drawBar(GuiGraphics g, int x, int y, int w, int h, int color, int edge) {
        // The outline is one pixel larger on every side and drawn first, so the fill sits on top.
        g.m_280509_(x - 1, y - 1, x + w + 1, y + h + 1, edge);
        g.m_280509_(x, y, x + w, y + h, color);
    }

    public static float ease(float t) {
        // Eases both ends: 0.25 maps to 0.15625 and 0.5 stays 0.5. Inputs in 0..1 stay in 0..1.
        return t * t * (3f - 2f * t);
    }
}
