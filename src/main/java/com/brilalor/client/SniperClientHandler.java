package com.brilalor.client;

import com.brilalor.item.LaserPointerItem;
import com.brilalor.item.SniperItem;
import com.brilalor.item.SniperType;
import com.brilalor.network.NetworkHandler;
import com.brilalor.network.PlayerFirePacket;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Set;
import java.util.function.BiConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Client-side behaviour for the sniper rifle:
 * <ul>
 *   <li><b>Firing</b> &mdash; a fresh attack press sends a fire request to the server and,
 *       with a round in the magazine (or in creative), kicks the local camera. Holding the
 *       button fires nothing more.</li>
 *   <li><b>Reload</b> &mdash; started by {@link #onReloadPressed} and animated by
 *       {@link #reloadPose} over the {@link SniperType} reload time, with sounds at fixed
 *       points of the animation.</li>
 *   <li><b>Scope</b> &mdash; while fully aimed through a mounted scope ({@link #isScoped()})
 *       the FOV follows the scroll-wheel zoom, mouse look is scaled by the zoom, and the
 *       hands and most of the HUD are hidden behind the scope overlay with its readouts.</li>
 * </ul>
 * The range to the point of aim is ray-cast on the client level once per client tick.
 */
public final class SniperClientHandler {

    private SniperClientHandler() {}

    /** Scope overlay texture for a scope level. */
    static ResourceLocation scopeTexture(int scope) {
        // The file name carries the level, so level 4 loads sniper_scope_4x.png.
        return new ResourceLocation("brilalor", "textures/gui/sniper_scope_" + scope + "x.png");
    }

    /** Step of the scroll-wheel zoom. */
    private static final float ZOOM_STEP = (float) Math.sqrt(2);
    /** Target magnification selected with the scroll wheel. */
    private static float zoom = 1f;
    /** Displayed magnification, eased towards {@link #zoom}. */
    private static float zoomShown = 1f;
    /** Time of the previous easing step, ns. */
    private static long zoomNanos;
    /** The scope level the zoom was set for; -1 without a sniper. */
    private static int zoomScope = -1;
    /** Rate of the zoom easing, per second. */
    private static float zoomRate = 11f;
    /**
     * The previous tick's isScoped, used to detect the moment of scoping in.
     */
    private static boolean wasScoped;
    /** Distance to the point of aim (entity or block); -1 when nothing is hit. */
    private static float range = -1f;

    // --- mouse look, scaled by the zoom -------------------------------------------
    // Player rotation after the last processed mouse turn.
    private static float lastYRot, lastXRot;
    /**
     * False until the first record, and cleared when there is no player, so a stale rotation is
     * never taken as a mouse turn.
     */
    private static boolean lastRotValid;

    /** Aim-in step per tick.
     *  <p>0 - hip, 1 - full ads. */
    private static final float AIM_SPEED = 0.2f;
    /**
     * aimO holds the previous tick's aim for interpolation between ticks.
     */
    private static float aim, aimO;
    /** Ticks since the last shot, capped at 100; drives the recoil decay. */
    private static int ticksSinceShot = 100;

    /** Ticks into the current reload; -1 - not running. */
    private static int reloadTick = -1;
    /** The sniper being reloaded: switching to another item aborts the reload. */
    private static SniperItem reloadingItem;
    /** Attack key state on the previous tick, so that only a fresh press fires. */
    private static boolean attackWasDown;

    /** The sniper held in the main hand, or null (also while flying FPV). */
    private static SniperItem heldSniper(Minecraft mc) {
        if (mc.f_91074_ == null || FPVClientHandler.isActive()) return null;
        return mc.f_91074_.m_21205_().m_41720_() instanceof SniperItem s
                ? s : null;
    }

    /** Eased ADS degree, 0..1. */
    public static float aimEased(float partialTick) {
        float t = Mth.m_14179_(partialTick, aimO, aim);
        // Smoothstep has zero slope at both ends: 0.25 maps to 0.156 and 0.5 to 0.5.
        return t * t * (3f - 2f * t);
    }

    /** Recoil of the last shot, 0..1: a quick rise, then a quadratic decay over the
     *  type's recoil ticks. */
    public static float recoil(float partialTick) {
        var sniper = heldSniper(Minecraft.m_91087_());
        // With no sniper held, the duration falls back to 7 ticks.
        int dur = sniper != null ? sniper.getType().recoilTicks : 7;
        float t = (ticksSinceShot + partialTick) / dur;
        if (t >= 1f) return 0f;
        // The amplitude is full from t = 1/6 on. At t = 0.5 the recoil is 1 x 0.25 = 0.25.
        float amp = Math.min(1f, t * 6f);
        return amp * (1f - t) * (1f - t);
    }

    /** Reload pose 0..1 (weapon lowered, held, raised again); 0 when no reload of the
     *  held sniper is running. */
    public static float reloadPose(float partialTick) {
        var sniper = heldSniper(Minecraft.m_91087_());
        if (reloadTick < 0 || sniper == null || sniper != reloadingItem) return 0f;
        float t = (reloadTick + partialTick) / sniper.getType().reloadTicks;
        if (t >= 1f) return 0f;
        // Each end ramps over 14% of the reload. At t = 0.07 the pose is at half ramp; from 0.14
        // to 0.86 it is fully lowered.
        float in = Mth.m_14036_(t / 0.14f, 0f, 1f), out = Mth.m_14036_((1f - t) / 0.14f, 0f, 1f);
        float a = Math.min(in, out);
        return a * a * (3f - 2f * a);
    }

    /** Reload key: starts the animation if no reload is running, the sniper is not on
     *  cooldown, the magazine is not full and there is ammo &mdash; creative needs none. */
    public static void onReloadPressed(SniperItem sniper, ItemStack stack) {
        var mc = Minecraft.m_91087_();
        // A reload cannot start while the sniper is on cooldown, which also covers a reload the
        // server is already running.
        if (reloadTick >= 0 || mc.f_91074_.m_36335_().m_41519_(sniper)) return;
        if (SniperItem.getMag(stack) >= sniper.getType().magSize) return;
        boolean fits = mc.f_91074_.m_150110_().f_35937_
                || mc.f_91074_.m_150109_().m_18947_(sniper.ammoItem()) > 0;
        if (!fits) return;
        reloadTick = 0;
        reloadingItem = sniper;
    }

    /** Reload sounds, played when the reload progress passes fixed marks; heavy
     *  rifles get a longer sequence. */
    private static void reloadSounds(SniperItem sniper, int tick) {
        SniperType type = sniper.getType();
        float f = (float) tick / type.reloadTicks;
        float fPrev = (float) (tick - 1) / type.reloadTicks;
        var p = Minecraft.m_91087_().f_91074_;
        BiConsumer<Float, Runnable> at = (mark, r) -> {
            // A sound plays only on the tick whose progress first reaches its mark. Progress
            // starts at tick 1 and stops before 1.0, so marks at 0 or 1 never sound.
            if (fPrev < mark && f >= mark) r.run();
        };
        if (type.heavy) {
            at.accept(0.14f, () -> p.m_5496_(SoundEvents.f_12056_, 0.6f, 1.5f));
            at.accept(0.20f, () -> p.m_5496_(SoundEvents.f_11677_, 0.8f, 0.7f));
            at.accept(0.58f, () -> p.m_5496_(SoundEvents.f_12055_, 0.7f, 1.3f));
            at.accept(0.80f, () -> p.m_5496_(SoundEvents.f_12311_, 0.5f, 1.4f));
            at.accept(0.88f, () -> p.m_5496_(SoundEvents.f_12312_, 0.6f, 1.2f));
        } else {
            at.accept(0.12f, () -> p.m_5496_(SoundEvents.f_12012_, 0.5f, 1.8f));
            at.accept(0.52f, () -> p.m_5496_(SoundEvents.f_12011_, 0.6f, 1.9f));
            at.accept(0.74f, () -> p.m_5496_(SoundEvents.f_12055_, 0.45f, 2.0f));
        }
    }

    /** Fully aimed in first person with a held sniper that has a scope mounted. */
    public static boolean isScoped() {
        var mc = Minecraft.m_91087_();
        // Aim reaches exactly 1 only through the clamp in onClientTick.
        return aim >= 1f && heldSniper(mc) != null && mc.f_91066_.m_92176_().m_90612_()
                && SniperItem.getScope(mc.f_91074_.m_21205_()) > 0;
    }

    /** Level of the scope on the main-hand item. */
    private static int mountedScope(Minecraft mc) {
        return mc.f_91074_ == null ? 0 : SniperItem
                .getScope(mc.f_91074_.m_21205_());
    }

    /** While aiming with a scope mounted, the scroll wheel steps the zoom by
     *  ZOOM_STEP. */
    @SubscribeEvent
    public static void onMouseScroll(InputEvent.MouseScrollingEvent event) {
        var mc = Minecraft.m_91087_();
        // The zoom cannot exceed the mounted scope's level.
        int max = mountedScope(mc);
        // The 0.8 threshold is the same one the overlay appears at.
        if (heldSniper(mc) == null || aim < 0.8f || max <= 0) return;
        // Cancelling keeps the scroll from also changing the hotbar slot while aiming.
        event.setCanceled(true);
        // With a step of sqrt(2), two steps make a doubling: 1, 1.41, 2, 2.83, 4. Rounding error
        // is snapped away at the whole values.
        float next = event.getScrollDelta() > 0 ? zoom * ZOOM_STEP : zoom / ZOOM_STEP;
        if (Math.abs(next - Math.round(next)) < 0.02f) next = Math.round(next); // snap to whole magnifications
        // The zoom is clamped to 1..max. With max 6: 4 goes to 5.66, then to 6, and back down to
        // 4.24 and 3.
        next = Mth.m_14036_(next, 1f, max);
        // At either limit the scroll is still consumed, but with no click and no change of rate.
        if (next != zoom) {
            zoom = next;
            zoomRate = 11f;
            // The pitch runs from just above 1.6 at 1x to 2.2 at the maximum zoom.
            mc.f_91074_.m_5496_(SoundEvents.f_12490_.m_203334_(), 0.12f,
                    1.6f + zoom / max * 0.6f); // the higher the zoom, the higher the click
        }
    }

    /** Initial zoom for a scope: its level, capped at 16, at least 1. */
    private static float startZoom(int scope) {
        // For example, scope 0 gives 1, scope 8 gives 8 and scope 20 gives 16.
        return Math.max(1f, Math.min(scope, 16));
    }

    /** Eases the displayed magnification towards the target in log space,
     *  independent of the frame rate. */
    private static void updateZoomShown() {
        long now = System.nanoTime();
        // The first call uses dt 0. A stall longer than 0.1 s counts as 0.1 s, so the zoom never
        // leaps after a hitch.
        float dt = zoomNanos == 0 ? 0f : Math.min(0.1f, (now - zoomNanos) / 1e9f);
        zoomNanos = now;
        // At rate 11 and 60 fps each frame covers about 17% of the remaining log distance, so
        // halving the gap takes about 0.063 s. At rate 5.5 it takes twice as long.
        float f = 1f - (float) Math.exp(-dt * zoomRate);
        // Easing the logarithm spends the same time on every doubling, so 1x to 2x takes as long
        // as 8x to 16x.
        zoomShown = (float) Math.exp(Mth.m_14139_(f, Math.log(zoomShown), Math.log(zoom)));
        if (Math.abs(zoomShown - zoom) < 0.005f) zoomShown = zoom;
    }

    // --- mouse look, scaled by the zoom ---------------------------------------------
    // START - before the mouse turns the player: rescale the turn since the last record.
    // END - after it: record the resulting rotation.

    @SubscribeEvent
    public static void onRenderTick(TickEvent.RenderTickEvent event) {
        var mc = Minecraft.m_91087_();
        var p = mc.f_91074_;
        if (p == null) {
            lastRotValid = false;
            return;
        }
        if (event.phase == TickEvent.Phase.START) {
            updateZoomShown();
            // No view bobbing while scoped.
            if (isScoped()) {
                p.f_36100_ = 0f;
                p.f_36099_ = 0f;
            }
            consumeMouseTurn(mc, p);
        } else {
            recordRot(p);
        }
    }

    /** Scales the rotation change since the last record by the sensitivity and zoom. */
    private static void consumeMouseTurn(Minecraft mc, LocalPlayer p) {
        if (!lastRotValid || !isScoped() || mc.f_91080_ != null) return;
        float scale = DroneClientConfig.sniperSensitivity()
                / (float) Math.pow(Math.max(1f, zoomShown), 1.5);
        // The change since the last record counts as mouse turn. Every caller records afterwards,
        // so each change is scaled only once.
        float dy = (p.m_146908_() - lastYRot) * scale;
        float dx = (p.m_146909_() - lastXRot) * scale;
        // Wrapping shifts lastYRot with the yaw, so the difference already taken stays valid and
        // ny lands in the wrapped range.
        wrapYaw(p);
        float ny = lastYRot + dy;
        float nx = Mth.m_14036_(lastXRot + dx, -90f, 90f);
        float cy = ny - p.m_146908_();
        float cx = nx - p.m_146909_();
        // The same corrections go into these fields before the rotation is set, so they keep their
        // distance from the new rotation and interpolation does not jump.
        p.f_19859_ += cy;
        p.m_146922_(ny);
        p.f_19860_ += cx;
        p.m_146926_(nx);
        recordRot(p);
    }

    /** Brings the yaw back into [-180,180), shifting the previous, head and body yaws
     *  and the recorded yaw by the same amount so nothing jumps. */
    private static void wrapYaw(LocalPlayer p) {
        float y = p.m_146908_();
        if (y >= -180f && y < 180f) return;
        // For example, yaw 370 gives shift -360 and ends at 10.
        float shift = Mth.m_14177_(y) - y;
        p.m_146922_(y + shift);
        p.f_19859_ += shift;
        p.f_20885_ += shift;
        p.f_20886_ += shift;
        p.f_20883_ += shift;
        p.f_20884_ += shift;
        lastYRot += shift;
    }

    private static void recordRot(LocalPlayer p) {
        lastYRot = p.m_146908_();
        lastXRot = p.m_146909_();
        lastRotValid = true;
    }

    // --- range estimation ---------------------------------------------------

    /** Ray-casts along the look direction up to the render distance (at least 64
     *  blocks): the distance to the nearest block, or to a pickable non-spectator
     *  entity in front of it. */
    private static void updateRange(Minecraft mc) {
        LocalPlayer p = mc.f_91074_;
        // The cast reaches render distance in chunks times 16: 12 chunks gives 192 blocks, and 2
        // chunks gives 32, raised to 64.
        double max = Math.max(64, mc.f_91066_.m_193772_() * 16);
        Vec3 eye = p.m_146892_();
        Vec3 end = eye.m_82549_(p.m_20154_().m_82490_(max));
        BlockHitResult block = mc.f_91073_.m_45547_(new ClipContext(eye, end,
                ClipContext.Block.OUTLINE,
                ClipContext.Fluid.ANY, p));
        double d = block.m_6662_() == HitResult.Type.MISS
                ? -1 : block.m_82450_().m_82554_(eye);
        Vec3 stop = d < 0 ? end : block.m_82450_();
        // Entities are searched only up to the block hit, so a wall hides what stands behind it.
        EntityHitResult entity = ProjectileUtil.m_37287_(p,
                eye, stop, new AABB(eye, stop).m_82400_(1),
                e -> !e.m_5833_() && e.m_6087_(), eye.m_82557_(stop));
        // An entity in front of the block replaces the block distance.
        if (entity != null) d = entity.m_82450_().m_82554_(eye);
        range = (float) d;
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        var mc = Minecraft.m_91087_();
        var sniper = heldSniper(mc);

        // Reload progress: switching away aborts it.
        if (reloadTick >= 0) {
            // The reload is checked once at tick 3. By then the server has had time to put the
            // sniper on cooldown; otherwise the animation stops.
            if (sniper == null || sniper != reloadingItem) reloadTick = -1;
            else if (++reloadTick == 3 && !mc.f_91074_.m_36335_().m_41519_(sniper)) {
                reloadTick = -1; // no cooldown by now: the server did not start the reload
            } else if (reloadTick >= sniper.getType().reloadTicks) reloadTick = -1;
            else reloadSounds(sniper, reloadTick);
        }

        // The zoom resets to the start value whenever the mounted scope changes.
        int mounted = mountedScope(mc);
        // With no sniper, zoomScope becomes -1. Picking up any sniper then always differs from it
        // and resets the zoom.
        if (sniper == null || mounted != zoomScope) {
            zoomScope = sniper == null ? -1 : mounted;
            zoom = startZoom(mounted);
            zoomShown = zoom;
        }
        // On scoping in, the displayed zoom starts from 1x and eases in more slowly.
        boolean scopedNow = isScoped();
        // The scope-in easing runs at half the scroll rate. A scroll step sets the rate back to
        // 11.
        if (scopedNow && !wasScoped) {
            zoomShown = 1f;
            zoomRate = 5.5f;
        }
        wasScoped = scopedNow;

        if (mc.f_91074_ != null) {
            // Recording at tick end means the next scaling sees only turns made after the tick,
            // not the recoil kick applied at tick start.
            recordRot(mc.f_91074_);
            // The range is cast only from aim 0.8 with a scope mounted, the threshold the overlay
            // uses. Otherwise it keeps its last value.
            if (sniper != null && aim >= 0.8f && mounted > 0) updateRange(mc);
        }

        // Thermal view toggle; a scope without thermal shows a message instead.
        while (KeyBindings.THERMAL.m_90859_()) {
            // Presses that do not apply are still drained with continue, so they do not fire
            // later.
            if (sniper == null || mc.f_91080_ != null || mounted <= 0) continue;
            if (!SniperItem.hasScopeThermal(mc.f_91074_.m_21205_())) {
                mc.f_91074_.m_5661_(Component.m_237115_(
                        "brilalor.ui.sniper_no_thermal"), true);
                continue;
            }
            SniperThermal.toggle();
            mc.f_91074_.m_5496_(SoundEvents.f_12490_.m_203334_(), 0.25f,
                    SniperThermal.isEnabled() ? 1.8f : 1.2f);
        }

        // Attachment settings for a weapon that accepts attachments.
        while (KeyBindings.ATTACHMENTS.m_90859_()) {
            if (mc.f_91074_ != null && mc.f_91080_ == null && !FPVClientHandler.isActive()
                    && LaserPointerItem.accepts(mc.f_91074_.m_21205_())) {
                mc.m_91152_(new WeaponAttachmentScreen());
            }
        }

        // Aim in while the sniper is being used and no reload is running.
        boolean aiming = sniper != null && reloadTick < 0 && mc.f_91074_.m_6117_()
                && mc.f_91074_.m_21211_().m_41720_() == sniper;
        aimO = aim;
        // Aim rises 0.2 per tick, reaching full in 5 ticks. It falls twice as fast: 1, 0.6, 0.2,
        // 0.
        aim = Mth.m_14036_(aim + (aiming ? AIM_SPEED : -AIM_SPEED * 2f), 0f, 1f);
        // The cap stops the counter from growing. Recoil stays 0 once the recoil ticks have
        // passed.
        if (ticksSinceShot < 100) ticksSinceShot++;
    }

    /** While holding the sniper, the attack key neither mines nor swings; firing is
     *  handled at tick start. */
    @SubscribeEvent
    public static void onInteractionKey(InputEvent.InteractionKeyMappingTriggered event) {
        if (heldSniper(Minecraft.m_91087_()) == null) return;
        if (event.isAttack()) {
            event.setCanceled(true);
            event.setSwingHand(false);
        }
    }

    // --- Firing ------------------------------------------------------------

    /** Fires on a fresh press of the attack key. */
    @SubscribeEvent
    public static void onClientTickStart(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.START) return;
        var mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null) consumeMouseTurn(mc, mc.f_91074_);

        var sniper = heldSniper(mc);
        boolean down = sniper != null && mc.f_91080_ == null
                && mc.f_91066_.f_92096_.m_90857_();
        // Only the tick where the key turns down fires. With a screen open or no sniper, the key
        // counts as up.
        if (down && !attackWasDown) tryFire(mc, sniper);
        attackWasDown = down;
    }

    private static void tryFire(Minecraft mc, SniperItem sniper) {
        var player = mc.f_91074_;
        var stack = player.m_21205_();
        if (player.m_36335_().m_41519_(sniper) || reloadTick >= 0) return;
        // The request is sent even with an empty magazine; only the local kick depends on the
        // round count.
        NetworkHandler.CHANNEL.sendToServer(new PlayerFirePacket());
        // Recoil only with a round in the magazine or in creative.
        if (SniperItem.getMag(stack) <= 0 && !player.m_150110_().f_35937_) return;
        ticksSinceShot = 0;
        // Less kick when fully aimed.
        float kick = sniper.getType().recoil * (aim >= 1f ? 0.7f : 1f);
        player.m_146926_(player.m_146909_() - kick);
        player.m_146922_(player.m_146908_() + (player.m_217043_().m_188501_() - 0.5f) * kick * 0.4f);
    }

    // --- Scope (reticle) ---------------------------------------------------

    /** Narrows the FOV while aiming in first person: through a scope by the displayed
     *  zoom, otherwise by a fixed factor. */
    @SubscribeEvent
    public static void onComputeFov(ViewportEvent.ComputeFov event) {
        var mc = Minecraft.m_91087_();
        var sniper = heldSniper(mc);
        if (sniper == null || !event.usedConfiguredFov()
                || !mc.f_91066_.m_92176_().m_90612_()) return;
        float t = Mth.m_14179_((float) event.getPartialTick(), aimO, aim);
        if (t >= 1f && mountedScope(mc) > 0) {
            // This starts from the configured FOV, not the event's value. At 70 and zoom 4 it
            // gives about 14.9 degrees, and at zoom 1 it meets the 0.85 end of the aim-in ramp.
            event.setFOV(mc.f_91066_.m_231837_().m_231551_() * 0.85f / Math.max(1f, zoomShown));
        } else if (t >= 1f) {
            event.setFOV(event.getFOV() * 0.85f); // aimed without a scope, where the aim-in ramp ends
        } else if (t > 0f) { // while aiming in
            // The t² curve keeps the narrowing slow at first and steep near full aim.
            event.setFOV(event.getFOV() * Mth.m_14179_(t * t, 1f, 0.85f));
        }
    }

    /** Hides the hands while scoped. */
    @SubscribeEvent
    public static void onRenderHand(RenderHandEvent event) {
        if (isScoped()) event.setCanceled(true);
    }

    /** Vanilla overlays hidden while the scope is shown. */
    private static final Set<ResourceLocation> HIDDEN_WHILE_SCOPED =
            Set.of(VanillaGuiOverlay.HOTBAR.id(), VanillaGuiOverlay.PLAYER_HEALTH.id(),
                    VanillaGuiOverlay.ARMOR_LEVEL.id(), VanillaGuiOverlay.FOOD_LEVEL.id(),
                    VanillaGuiOverlay.EXPERIENCE_BAR.id(), VanillaGuiOverlay.AIR_LEVEL.id(),
                    VanillaGuiOverlay.MOUNT_HEALTH.id(), VanillaGuiOverlay.JUMP_BAR.id(),
                    VanillaGuiOverlay.ITEM_NAME.id(),
                    VanillaGuiOverlay.RECORD_OVERLAY.id());

    /** The scope overlay is shown from aim 0.8 on, in first person, with a scope mounted. */
    public static boolean scopeShown() {
        var mc = Minecraft.m_91087_();
        return heldSniper(mc) != null && aim >= 0.8f
                && mc.f_91066_.m_92176_().m_90612_() && mountedScope(mc) > 0;
    }

    /** Replaces the crosshair with the scope overlay and hides the overlays in
     *  {@link #HIDDEN_WHILE_SCOPED} while the scope is shown. */
    @SubscribeEvent
    public static void onRenderCrosshair(RenderGuiOverlayEvent.Pre event) {
        var mc = Minecraft.m_91087_();
        if (heldSniper(mc) == null) return;
        if (HIDDEN_WHILE_SCOPED.contains(event.getOverlay().id()) && scopeShown()) {
            event.setCanceled(true);
            return;
        }
        if (!event.getOverlay().id().equals(VanillaGuiOverlay.CROSSHAIR.id())) return;
        // With a sniper held the crosshair is never drawn, even at the hip.
        event.setCanceled(true);
        // Checking aimO too keeps the overlay during the tick in which aim drops below 0.8.
        if ((aim < 0.8f && aimO < 0.8f) || !mc.f_91066_.m_92176_().m_90612_()) return;
        int level = mountedScope(mc);
        if (level <= 0) return;

        GuiGraphics g = event.getGuiGraphics();
        float partial = event.getPartialTick();
        float t = Mth.m_14179_(partial, aimO, aim);
        // The overlay fades in over aim 0.8..1.
        float fade = Mth.m_14036_((t - 0.8f) / 0.2f, 0f, 1f);
        if (fade > 0.995f) fade = 1f;

        int w = g.m_280182_(), h = g.m_280206_();
        // On a 1920x1080 screen the square is 1080 wide, and x is 420.
        int size = h; // square, as tall as the screen; the sides are filled black
        int x = (w - size) / 2;
        // Full recoil lifts the overlay by 6% of the screen height.
        int y = Math.round(-recoil(partial) * h * 0.06f); // the overlay jumps up with the recoil

        RenderSystem.enableBlend();
        RenderSystem.setShaderColor(1f, 1f, 1f, fade);
        g.m_280163_(scopeTexture(level), x, y, 0f, 0f, size, size, size, size);
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        // The fade becomes the alpha byte: fade 1 gives 0xFF000000.
        int black = (int) (fade * 255f) << 24;
        // The bars overlap the texture by one pixel so no seam shows at its edges.
        g.m_280509_(0, 0, x + 1, h, black);
        g.m_280509_(x + size - 1, 0, w, h, black);
        if (y < 0) g.m_280509_(x, h + y - 1, x + size, h, black); // cover the strip uncovered at the bottom

        // Readouts appear only from fade 0.3, once the overlay is mostly opaque.
        if (fade > 0.3f) drawHud(g, mc, w, h, y, level, fade, partial);
    }

    /** Scope readouts, centred on the overlay and moving with its recoil jump. */
    private static void drawHud(GuiGraphics g, Minecraft mc, int w, int h, int jump,
                                int level, float fade, float partial) {
        var p = mc.f_91074_;
        var stack = p.m_21205_();
        var sniper = heldSniper(mc);
        // Compass heading 0..360.
        float heading = Mth.m_14177_(p.m_5675_(partial) + 180f);
        if (heading < 0f) heading += 360f;
        // The pitch is negated so that looking up shows a positive angle.
        var d = new SniperHuds.Data(range, zoomShown, zoomShown != zoom,
                level, heading, -p.m_5686_(partial),
                SniperItem.getMag(stack), sniper.getType().magSize,
                LaserPointerItem.isOn(stack), mc.f_91066_.m_193772_() * 16f);
        SniperHuds.draw(g, mc.f_91062_, DroneClientConfig.sniperHud(),
                w / 2f, h / 2f + jump, h * 0.47f, fade, d);
        // Thermal label when thermal view is on and the scope supports it.
        if (SniperThermal.isEnabled() && SniperItem.hasScopeThermal(p.m_21205_())) {
            String ir = Component.m_237115_("brilalor.ui.sniper_thermal").getString();
            float r = h * 0.47f;
            SniperHuds.text(g, mc.f_91062_, ir, w / 2f + r * 0.42f, h / 2f + jump - r * 0.62f,
                    0.8f, SniperHuds.col(0xFFFFFF, fade), true);
        }
    }
}
