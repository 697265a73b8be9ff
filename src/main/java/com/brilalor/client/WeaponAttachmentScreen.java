/*
 * Drives an attachment picker for the held weapon. Each render frame, animate() advances the
 * explode, spin and panel-slide values from wall-clock time. The weapon is then drawn through a
 * pose stack whose matrix is copied, so slot marker points can be projected to screen pixels and
 * stored in hot for the click handler to hit-test. The tick refreshes the option list from the
 * player's inventory, or closes at once when the held item stops accepting attachments. Picking an
 * option sends a packet instead of editing the stack. Closing is two-phase: m_7379_ only sets
 * closing, and animate calls the superclass close once explode reaches zero.
 */
package com.brilalor.client;

import com.brilalor.client.renderer.SniperGeoRenderer;
import com.brilalor.item.LaserPointerItem;
import com.brilalor.item.ScopeItem;
import com.brilalor.item.SniperItem;
import com.brilalor.item.SniperType;
import com.brilalor.network.NetworkHandler;
import com.brilalor.network.SniperScopePacket;
import com.brilalor.network.WeaponLaserPacket;
import com.brilalor.registry.ModItems;
import com.mojang.blaze3d.platform.Lighting;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;
import org.joml.Vector4f;

/**
 * Interactive attachment screen: a translucent full-screen scene with the held weapon
 * floating in the middle in an exploded view. You can drag it to inspect (right-click
 * snaps back), and clicking a slot marker opens a panel to pick that slot's attachment.
 */
public class WeaponAttachmentScreen extends Screen {
    /**
     * Used for the hovered marker, the panel's top bar and the mounted-row highlight; drawMarker
     * masks off its alpha byte.
     */
    private static final int TEAL = 0xFF00ACAC;
    /**
     * Row pitch of the option panel: rows are drawn and hit-tested ROW_H - 2 tall, so the 2-pixel
     * gap between rows is neither shaded nor clickable.
     */
    private static final int ROW_H = 22;
    private static final int PANEL_W = 160;
    /**
     * Model-pixel distance the laser marker moves along x as its part flies out, scaled by kLaser.
     */
    public static final float LASER_OUT = 5.0F;

    /** Which attachment slot is open (null = none). */
    private enum Slot { SCOPE, LASER }
    /**
     * Also selects which options rebuildOptions builds and which packet a row click sends; it is
     * reset to null on close, and SCOPE is reset for non-sniper weapons.
     */
    private Slot open;

    /** Exploded-view progress from 0 (assembled) to 1 (fully apart). */
    private float explode;
    /** True while the parts flow back together before the screen closes. */
    private boolean closing;
    /** Wall-clock delta tracking so the intro is frame-rate independent. */
    private long lastNanos;
    /**
     * Seconds accumulated from the per-frame dt, driving the marker pulse, idle sway, vertical bob
     * and the renderer's explodeTime.
     */
    private float clock;
    /** Resting yaw of the preview. */
    private static final float BASE_YAW = 90.0F;
    private float yaw = BASE_YAW;
    /**
     * BASE_PITCH is a static constant, so it already holds -12 when this instance field is
     * initialised, even though it is declared further down.
     */
    private float pitch = BASE_PITCH;
    /** Drag spin with momentum: velocity in deg/s, flung on release, friction-decayed. */
    private float yawVel, pitchVel;
    /**
     * Mouse-wheel zoom multiplier, kept in 0.6..2.2 and reset to 1 by a right-click.
     */
    private float viewScale = 1.0F;
    private boolean dragging;
    /**
     * Seconds since the last drag motion; starting at 10 puts the idle sway and pitch easing in
     * effect from the first frame instead of after 2.5 s.
     */
    private float idleTime = 10.0F;
    /**
     * Screen-space marker centre per slot, indexed by ordinal and rewritten every render; a null
     * entry hides that marker and makes it unclickable.
     */
    private final int[][] hot = new int[Slot.values().length][];
    /**
     * Rows of the open panel; row i is drawn and hit-tested at panelY() + i * ROW_H.
     */
    private final List<Option> options = new ArrayList<>();
    /** 0 = folded away, 1 = open. */
    private float panelSlide;

    /**
     * value uses the same encoding as mounted(): for scopes level * 2 plus 1 if thermal (thermal
     * 8x = 17, iron sights = 0), for the laser 0 or 1. count -1 (creative, or the "none" rows)
     * hides the count text.
     */
    private record Option(int value, String name, ItemStack icon, int count) {}

    /** Resting pitch of the preview. */
    private static final float BASE_PITCH = -12.0F;

    public WeaponAttachmentScreen() {
        super(Component.m_237115_("brilalor.ui.attachments"));
    }

    /**
     * Falls back to the empty stack when there is no client or player, so callers can pass the
     * result on without null checks.
     */
    private ItemStack weapon() {
        return f_96541_ != null && f_96541_.f_91074_ != null
                ? f_96541_.f_91074_.m_21205_() : ItemStack.f_41583_;
    }

    /** Closes when the held item no longer takes attachments, otherwise refreshes the options. */
    @Override
    public void m_86600_() {
        if (!LaserPointerItem.accepts(weapon())) {
            super.m_7379_(); // weapon left the hand: close at once, skipping the animation
            return;
        }
        // Rebuilt every tick so the counts and listed scopes follow inventory changes while the
        // panel is open.
        rebuildOptions();
    }

    private void rebuildOptions() {
        options.clear();
        if (open == null) return;
        LocalPlayer player = f_96541_.f_91074_;
        // In creative every count becomes -1, so each registered scope variant is listed and no
        // count is shown.
        boolean creative = player.m_150110_().f_35937_;
        if (open == Slot.SCOPE) {
            options.add(new Option(0, Component.m_237115_("brilalor.ui.attach_iron_sights").getString(), ItemStack.f_41583_, -1));
            for (int level : new int[] {2, 4, 8, 16}) {
                ScopeItem item = ScopeItem.forLevel(level);
                // Levels with no scope item are skipped.
                if (item == null) continue;
                for (boolean thermal : new boolean[] {false, true}) {
                    // Each level yields a plain and a thermal entry; the thermal flag is set on
                    // the icon stack so its name and icon match that variant.
                    ItemStack icon = new ItemStack(item);
                    ScopeItem.setThermal(icon, thermal);
                    int count = 0;
                    for (ItemStack st : player.m_150109_().f_35974_) {
                        // Sums stack sizes across all inventory slots holding this item with the
                        // same thermal flag.
                        if (st.m_41720_() == item && ScopeItem.isThermal(st) == thermal) count += st.m_41613_();
                    }
                    if (creative) count = -1;
                    // list only owned scopes, plus the one currently mounted
                    if (count == 0 && mounted(Slot.SCOPE) != level * 2 + (thermal ? 1 : 0)) continue;
                    options.add(new Option(level * 2 + (thermal ? 1 : 0),
                            icon.m_41786_().getString(), icon, count));
                }
            }
        } else {
            options.add(new Option(0, Component.m_237115_("brilalor.ui.attach_no_laser").getString(), ItemStack.f_41583_, -1));
            ItemStack laser = new ItemStack(ModItems.LASER_POINTER.get());
            // Unlike the scopes, the laser is counted by item alone.
            int count = creative ? -1 : player.m_150109_().m_18947_(laser.m_41720_());
            // Listed when owned, in creative (count -1), or when already mounted, so the mounted
            // row can still be highlighted.
            if (count != 0 || LaserPointerItem.hasLaser(weapon())) {
                options.add(new Option(1, laser.m_41786_().getString(), laser, count));
            }
        }
    }

    /**
     * Returns the Option.value encoding, so panel rows and marker labels compare by equality; a
     * non-thermal 4x scope gives 8, and no scope gives 0 if getScope returns 0.
     */
    private int mounted(Slot slot) {
        return slot == Slot.SCOPE
                    ? SniperItem.getScope(weapon()) * 2 + (SniperItem.hasScopeThermal(weapon()) ? 1 : 0)
                    : (LaserPointerItem.hasLaser(weapon()) ? 1 : 0);
    }

    /** Begin the exploded-view reverse: parts resettle, then the screen closes. */
    @Override
    public void m_7379_() {
        // Repeat close requests become no-ops, so the sound plays once and the reverse animation
        // is not restarted.
        if (!closing) {
            closing = true;
            open = null; // fold the panel back
            Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_11677_, 1.3F, 0.5F));
        }
    }

    /**
     * Time for explode to go 0 to 1 when opening; CLOSE_SECONDS is the time for 1 to 0.
     */
    private static final float OPEN_SECONDS = 0.75F;
    private static final float CLOSE_SECONDS = 0.45F;

    private void animate() {
        long now = System.nanoTime();
        // The first frame gets dt 0 because lastNanos starts at 0. dt is capped at 0.1 s, so a 0.5
        // s hitch advances explode by only 0.1 / 0.75.
        float dt = lastNanos == 0 ? 0 : Math.min(0.1F, (now - lastNanos) / 1_000_000_000.0F);
        lastNanos = now;
        clock += dt;
        if (closing) {
            explode -= dt / CLOSE_SECONDS; // reassemble on close: mirror the open
            // The real close happens here, inside render, once reassembly ends.
            if (explode <= 0.0F) { explode = 0.0F; super.m_7379_(); }
        } else {
            explode = Math.min(1.0F, explode + dt / OPEN_SECONDS);
        }
        if (!dragging) {
            yaw += yawVel * dt;
            pitch += pitchVel * dt;
            // At 60 fps damp is about 0.943 per frame; velocity halves in about 0.2 s at any frame
            // rate.
            float damp = (float) Math.exp(-dt * 3.5F); // friction: coast, then settle
            yawVel *= damp;
            pitchVel *= damp;
            idleTime += dt;
            if (idleTime > 2.5F) { // ease the pitch back to rest after idling
                // k = 1 - exp(-0.8 dt) removes the same fraction of the pitch offset per second
                // regardless of frame rate.
                float k = 1.0F - (float) Math.exp(-dt * 0.8F);
                pitch = Mth.m_14179_(k, pitch, BASE_PITCH);
            }
        }
        // Applied after both the drag and momentum updates, so neither can push the pitch past
        // -70..50.
        pitch = Mth.m_14036_(pitch, -70.0F, 50.0F);
        // ease the panel open/close
        panelSlide = Mth.m_14179_(1.0F - (float) Math.exp(-dt * 14.0F),
                panelSlide, open != null ? 1.0F : 0.0F);
    }

    /** Project a model-space pixel point through the live item matrix to screen. */
    private int[] project(Matrix4f m, float x, float y, float z) {
        // Model points are given in sixteenths of a unit, matching the pivot translates below. w
        // is not divided out, which relies on the pose matrix being affine.
        Vector4f v = m.transform(new Vector4f(x / 16.0F, y / 16.0F, z / 16.0F, 1.0F));
        return new int[] { Math.round(v.x), Math.round(v.y) };
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Runs once per render frame, so the screen can finish closing during this call.
        animate();
        ItemStack weapon = weapon();
        if (!LaserPointerItem.accepts(weapon)) return; // gone: handled by tick
        // Selects the sniper scale, pivot and anchor points; other accepted items get a fixed
        // laser point and no scope slot.
        boolean sniper = weapon.m_41720_() instanceof SniperItem;

        // Cinematic dim: eased like the assembly so the backdrop fades in as the parts do.
        float e = explode * explode * (3.0F - 2.0F * explode);
        // Backdrop alpha goes from 112 to 192 with e, a smoothstep of explode; explode 0.25 gives
        // e = 0.156.
        g.m_280509_(0, 0, f_96543_, f_96544_, ((int) (112 + 80 * e) << 24) | 0x05080A);
        g.m_280024_(0, f_96544_ * 2 / 3, f_96543_, f_96544_, 0, (int) (96 * e) << 24);

        // Sway of up to 6 degrees that ramps in over 2 s once idleTime passes 2.5 s.
        float bob = idleTime > 2.5F ? Mth.m_14031_(clock * 0.7F) * 6 * Math.min(1.0F, (idleTime - 2.5F) / 2.0F) : 0; // idle yaw sway
        PoseStack pose = g.m_280168_();
        pose.m_85836_();
        float cx = f_96543_ / 2.0F, cy = f_96544_ / 2.0F;
        // z 150 draws the model in front of the backdrop fills; the 80-pixel shift equals half of
        // PANEL_W.
        pose.m_252880_(cx - 80 * panelSlide, cy + 8 + Mth.m_14031_(clock * 1.3F) * 2 * e, 150); // shifts left while the panel is open
        // At a width of 320 a sniper gets 320 * 0.62 / 5.4 ≈ 36.7 pixels per unit before zoom; the
        // reveal factor grows from 0.88 to 1 as e rises.
        float scale = (sniper ? f_96543_ * 0.62F / 5.4F : f_96543_ * 0.5F / 2.2F) * viewScale
                * (0.88F + 0.12F * e); // eased reveal like the assembly
        // Y is negated because GUI y runs downward while model y runs upward.
        pose.m_85841_(scale, -scale, scale);
        pose.m_252781_(Axis.f_252529_.m_252977_(pitch));
        pose.m_252781_(Axis.f_252436_.m_252977_(yaw + bob));
        // Pivot around the model's center.
        if (sniper) pose.m_252880_(0, -0.9375F, 0.25F);
        else pose.m_252880_(0, 0.0625F, 0.375F);

        SniperGeoRenderer.explodeTime = clock;
        // Copied after every transform and before the pop, so the marker projections use exactly
        // the matrix the weapon was drawn with.
        Matrix4f m = new Matrix4f(pose.m_85850_().m_252922_());
        Lighting.m_166384_();
        // Flush the batch right after the draw.
        MultiBufferSource.BufferSource buffers = f_96541_.m_91269_().m_110104_();
        // Static state read by the renderer, set only around this draw and reset to 0 afterwards
        // so later draws in the frame see 0.
        SniperGeoRenderer.explode = explode;
        f_96541_.m_91291_().m_269128_(weapon, ItemDisplayContext.NONE, 0xF000F0, OverlayTexture.f_118083_,
                pose, buffers, f_96541_.f_91073_, 0);
        buffers.m_109911_();
        SniperGeoRenderer.explode = 0.0F;
        float kScope = SniperGeoRenderer.explodePart(explode, 0.0F);
        // The laser uses an offset of 0.15 where the scope uses 0, so the two markers follow their
        // own part progress.
        float kLaser = SniperGeoRenderer.explodePart(explode, 0.15F);
        if (sniper) {
            SniperType type = ((SniperItem) weapon.m_41720_()).getType();
            int scope = SniperItem.getScope(weapon);
            // anchor with the same lift the renderer applies, so markers follow the flying parts
            float lift = SniperGeoRenderer.EXPLODE_LIFT * kScope
                    + SniperGeoRenderer.explodeBob(0) * Math.min(1.0F, kScope);
            // Scope marker at the mounted scope's eye height plus lift, 8 pixels behind eyeZ in z.
            hot[Slot.SCOPE.ordinal()] = project(m, 0, type.scopeEyeY(scope) + lift, type.eyeZ - 8);
            // Mirrored laserX, pushed outward by LASER_OUT as the laser part flies out.
            hot[Slot.LASER.ordinal()] = project(m, -type.laserX() + LASER_OUT * kLaser,
                    type.laserY(), type.laserZ());
        } else {
            // No scope slot off the sniper: the null entry hides and disables its marker.
            hot[Slot.SCOPE.ordinal()] = null;
            if (open == Slot.SCOPE) open = null; // nor keep its panel open
            hot[Slot.LASER.ordinal()] = project(m, 2.95F + LASER_OUT * kLaser, -0.5F, -15F);
        }
        Lighting.m_84931_();
        pose.m_85849_();

        // Text alpha is e * 1.5 clamped to 0.05..1, so the text shows faintly at once and is
        // opaque from e ≈ 0.67.
        int alpha = (int) (255 * Mth.m_14036_(e * 1.5F, 0.05F, 1.0F)) << 24;
        String title = Component.m_237110_("brilalor.ui.attach_title", weapon.m_41786_().getString()).getString();
        g.m_280056_(f_96547_, title, (f_96543_ - f_96547_.m_92895_(title)) / 2, 18, alpha | 0xFFFFFF, true);
        String hint = Component.m_237115_("brilalor.ui.attach_hint").getString();
        g.m_280056_(f_96547_, hint, (f_96543_ - f_96547_.m_92895_(hint)) / 2, f_96544_ - 20, alpha | 0xAAAAAA, true);

        // Slot markers: pulsing rings that pop in once most of the parts have landed.
        if (explode > 0.6F && !closing) {
            // Markers fade in as explode goes from 0.6 to 0.9; explode 0.75 gives a = 0.5.
            float a = Mth.m_14036_((explode - 0.6F) / 0.3F, 0.0F, 1.0F);
            for (Slot s : Slot.values()) {
                int[] h = hot[s.ordinal()];
                if (h == null) continue;
                // For the scope label, mounted / 2 is the zoom level and an odd value means
                // thermal, so 17 reads as 8x thermal.
                String name = (s == Slot.SCOPE
                        ? Component.m_237110_("brilalor.ui.attach_scope_label",
                                mounted(s) == 0 ? Component.m_237115_("brilalor.ui.attach_iron_sights_paren").getString()
                                        : Component.m_237110_(mounted(s) % 2 == 1
                                                ? "brilalor.ui.attach_scope_x_thermal" : "brilalor.ui.attach_scope_x",
                                                mounted(s) / 2).getString())
                        : Component.m_237110_("brilalor.ui.attach_laser_label",
                                Component.m_237115_(mounted(s) == 0 ? "brilalor.ui.attach_none_paren"
                                        : LaserPointerItem.isOn(weapon) ? "brilalor.ui.attach_on_paren"
                                                : "brilalor.ui.attach_off_paren").getString())).getString();
                // The 16x28 hit box reaches 20 pixels above the centre to cover the floating name.
                // m_6375_ tests the same box, so change both together.
                drawMarker(g, h[0], h[1], name, a, inside(mouseX, mouseY, h[0] - 8, h[1] - 20, 16, 28) || open == s,
                        s == Slot.LASER ? 1.7F : 0.0F); // phase staggers the two rings' pulse
            }
        }

        // Option panel slides in from the right screen edge.
        if (panelSlide > 0.01F && open != null) renderPanel(g, mouseX, mouseY, mounted(open));
        super.m_88315_(g, mouseX, mouseY, partialTick); // widget tooltips
    }

    private void drawMarker(GuiGraphics g, int x, int y, String label, float a, boolean hover, float phase) {
        // Alpha comes from a; the RGB is teal when hovered or when the slot is open, white
        // otherwise.
        int col = ((int) (255 * a) << 24) | ((hover ? TEAL : 0xFFFFFF) & 0xFFFFFF);
        // The radius pulses between 6 and 7, or between 6 and 8 when highlighted.
        int r = 6 + Math.round((Mth.m_14031_(clock * 4 + phase) * 0.5F + 0.5F) * (hover ? 2 : 1)); // pulsing ring
        // Translucent black fill behind the ring, up to 0xA0 alpha.
        g.m_280509_(x - r, y - r, x + r, y + r, ((int) (0xA0 * a) << 24));
        g.m_280509_(x - r, y - r, x + r, y - r + 1, col); // ring
        g.m_280509_(x - r, y + r - 1, x + r, y + r, col);
        g.m_280509_(x - r, y - r, x - r + 1, y + r, col);
        g.m_280509_(x + r - 1, y - r, x + r, y + r, col);
        g.m_280509_(x - 3, y, x + 3, y + 1, col); // crosshair
        g.m_280509_(x, y - 3, x + 1, y + 3, col);
        g.m_280056_(f_96547_, label, x - f_96547_.m_92895_(label) / 2, y - r - 12, col, true); // floating name
    }

    /**
     * At panelSlide 1 the panel's left edge is 176 pixels from the right screen edge; at 0 it sits
     * just off-screen.
     */
    private int panelX() { return f_96543_ - Math.round((PANEL_W + 16) * panelSlide); } // slides in from the right edge
    /**
     * Centres the option rows vertically; the header sits above the rows in the 18-pixel band.
     */
    private int panelY() { return f_96544_ / 2 - options.size() * ROW_H / 2; }

    private void renderPanel(GuiGraphics g, int mouseX, int mouseY, int current) {
        int x = panelX(), y = panelY();
        g.m_280509_(x - 4, y - 18, x + PANEL_W + 4, y + options.size() * ROW_H + 4, 0xC0101014);
        g.m_280509_(x - 4, y - 18, x + PANEL_W + 4, y - 16, TEAL);
        String header = Component.m_237115_(open == Slot.SCOPE ? "brilalor.ui.attach_panel_scope"
                : "brilalor.ui.attach_panel_laser").getString();
        g.m_280056_(f_96547_, header, x, y - 12, 0xFFFFFFFF, false);

        for (int i = 0; i < options.size(); i++) {
            Option o = options.get(i);
            int ry = y + i * ROW_H;
            boolean hover = inside(mouseX, mouseY, x, ry, PANEL_W, ROW_H - 2);
            boolean mounted = o.value() == current; // teal highlight = already mounted
            g.m_280509_(x, ry, x + PANEL_W, ry + ROW_H - 2, mounted ? 0x6000ACAC : hover ? 0x40FFFFFF : 0x20FFFFFF);
            if (mounted) g.m_280509_(x, ry, x + 2, ry + ROW_H - 2, TEAL);
            // The iron-sight and "no laser" rows carry empty icons and are drawn with text only.
            if (!o.icon().m_41619_()) g.m_280480_(o.icon(), x + 3, ry + 2);
            g.m_280056_(f_96547_, o.name(), x + 22, ry + 3, mounted ? TEAL : 0xFFFFFFFF, false);
            // A mounted row shows the mounted text; count -1 shows nothing; otherwise e.g. "x3".
            String sub = mounted ? Component.m_237115_("brilalor.ui.attach_mounted").getString()
                    : o.count() < 0 ? "" : "x" + o.count();
            g.m_280056_(f_96547_, sub, x + 22, ry + 12, 0xFF909090, false);
        }
    }

    private static boolean inside(double mx, double my, int x, int y, int w, int h) {
        // Half-open bounds, so adjacent boxes never both claim an edge pixel.
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (closing) return true; // ignore input while closing
        if (button == 1) { // right-click: snap back to the resting view
            // A yaw of 460 rounds (370 / 360) to 1 turn and becomes 450, which faces the same way
            // as 90.
            yaw = BASE_YAW + Math.round((yaw - BASE_YAW) / 360.0F) * 360.0F; // keep the nearest full turn
            pitch = BASE_PITCH;
            pitchVel = 0.0F;
            yawVel = 0.0F;
            viewScale = 1.0F;
            return true;
        }
        if (button == 0) {
            // Markers are clickable only from the same explode threshold at which they start to
            // draw.
            if (explode > 0.6F) { // marker click toggles that slot's panel
                for (Slot s : Slot.values()) {
                    int[] h = hot[s.ordinal()];
                    if (h != null && inside(mouseX, mouseY, h[0] - 8, h[1] - 20, 16, 28)) {
                        open = open == s ? null : s;
                        // Rebuilt at once so the new panel's rows exist before the next tick.
                        rebuildOptions();
                        click();
                        return true;
                    }
                }
            }
            if (open != null) {
                int x = panelX(), y = panelY();
                for (int i = 0; i < options.size(); i++) {
                    // panelX uses the current slide, so rows are clickable where they are drawn,
                    // even mid-slide.
                    if (inside(mouseX, mouseY, x, y + i * ROW_H, PANEL_W, ROW_H - 2)) {
                        int v = options.get(i).value();
                        // Decodes value: 17 sends level 8, thermal true. The screen does not
                        // change the stack itself; the highlight follows whatever the held item
                        // reports.
                        if (open == Slot.SCOPE) NetworkHandler.CHANNEL.sendToServer(new SniperScopePacket(v / 2, v % 2 == 1));
                        else NetworkHandler.CHANNEL.sendToServer(new WeaponLaserPacket(v == 1 ? 1 : 0));
                        click();
                        return true;
                    }
                }
                // Clicks on the panel frame or header are consumed, so they do not start a drag.
                if (inside(mouseX, mouseY, x - 4, y - 18, PANEL_W + 8, options.size() * ROW_H + 22)) return true;
            }
            // Any other left click starts a drag and cancels coasting momentum.
            dragging = true; // left-drag spins the preview
            pitchVel = 0.0F;
            yawVel = 0.0F;
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dx, double dy) {
        if (dragging && button == 0) {
            yaw += (float) dx * 0.9F;
            pitch -= (float) dy * 0.6F;
            // Each event counts as one 60 Hz frame: dx 10 targets 10 * 0.9 * 60 = 540 deg/s,
            // half-blended with the previous velocity.
            yawVel = Mth.m_14179_(0.5F, yawVel, (float) dx * 0.9F * 60.0F); // latest motion dominates the release throw
            pitchVel = Mth.m_14179_(0.5F, pitchVel, -(float) dy * 0.6F * 60.0F);
            idleTime = 0.0F;
            return true;
        }
        return super.m_7979_(mouseX, mouseY, button, dx, dy);
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        if (button == 0 && dragging) {
            dragging = false;
            // Caps the throw speed; 540 is the target reached by a 10-pixel event.
            yawVel = Mth.m_14036_(yawVel, -540.0F, 540.0F); // a real flick, not a warp
            pitchVel = Mth.m_14036_(pitchVel, -200.0F, 200.0F);
            return true;
        }
        return super.m_6348_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // Each wheel notch multiplies or divides by 1.1, and a zero delta counts as zooming out.
        // From 1.0, nine notches in reach the 2.2 cap.
        viewScale = Mth.m_14036_(viewScale * (delta > 0 ? 1.1F : 1 / 1.1F), 0.6F, 2.2F);
        return true;
    }

    /** The attachments key closes the screen again. */
    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Goes through the animated close rather than closing at once.
        if (KeyBindings.ATTACHMENTS.m_90832_(keyCode, scanCode)) {
            m_7379_();
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    private void click() {
        Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.4F));
    }

    @Override
    public boolean m_7043_() { return false; }
}
