/*
 * Client screen that draws a fixed 248×174 panel for one drone entity and switches between three
 * tab views held in activeTab. Initialisation centres the panel and rebuilds the widgets that
 * belong to a tab. Each frame the render method draws the frame, title and tab strip, then hands
 * off to the status, bags or upgrades painter. A mouse click either switches tabs or, on the bags
 * tab, sends an open-bag request to the server. Each request stores the drone's entity id in a
 * static field, so the static back-button factory can later find the same drone and reopen the hub
 * on a chosen tab.
 */
package com.brilalor.screen;

import com.brilalor.entity.DroneEntity;
import com.brilalor.item.BagItem;
import com.brilalor.item.BagKind;
import com.brilalor.network.DroneHubOpenBagPacket;
import com.brilalor.network.DroneHubOpenUpgradesPacket;
import com.brilalor.network.NetworkHandler;
import com.brilalor.registry.ModItems;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.RegistryObject;

import org.joml.Quaternionf;

/**
 * The drone inventory hub. Three tabs:
 * <ul>
 *   <li><b>Status</b> - drone preview, health / battery / load bars and installed parts.</li>
 *   <li><b>Bags</b> - lists the attached bags; clicking one asks the server to open the
 *       bag in that slot.</li>
 *   <li><b>Upgrades</b> - upgrade slots (placeholder for now).</li>
 * </ul>
 * The static {@link #backButton(int, int, Tab)} builds a "back" arrow that reopens the hub
 * on a given tab.
 */
public class DroneHubScreen extends Screen {

    /**
     * Tab positions come from ordinal() through tabX, so the order of these constants is the
     * left-to-right order of the tab strip.
     */
    public enum Tab {
        STATUS("Status"),
        BAGS("Bags"),
        UPGRADES("Upgrades");

        final String label;

        Tab(String label) {
            this.label = label;
        }
    }

    // Panel-UI palette & window size
    private static final int W = 248;
    private static final int H = 174;
    /**
     * All colours are ARGB with full alpha, as passed straight to the fill and text calls.
     */
    private static final int PANEL = 0xFFC6C6C6;
    private static final int LIGHT = 0xFFFFFFFF;
    private static final int SHADE = 0xFF555555;
    private static final int EDGE = 0xFF000000;
    private static final int INSET = 0xFF8B8B8B;
    private static final int INSET_DARK = 0xFF373737;
    private static final int TEXT = 0xFF404040;
    private static final int TEXT_SOFT = 0xFF6B6B6B;
    private static final int ACCENT = 0xFF00ACAC;
    private static final int TAB_IDLE = 0xFFAFAFAF;
    private static final int TAB_HOVER = 0xFFBDBDBD;

    /**
     * Offsets from top: the tab strip covers rows 19 to 33, and tab content starts at row 39.
     */
    private static final int TAB_Y = 19;
    private static final int TAB_H = 15;
    private static final int CONTENT_Y = 39;

    private final DroneEntity drone;
    /**
     * Changed only by tab clicks. Read by both rendering and rebuildContent to pick what to draw
     * and which widgets exist.
     */
    private Tab activeTab = Tab.STATUS;
    /**
     * Records the widgets that rebuildContent added, so that the next rebuild can remove exactly
     * those and leave any others alone.
     */
    private final List<AbstractWidget> contentWidgets = new ArrayList<>();
    /**
     * Panel origin on screen, set in init. Every geometry helper and draw call adds it.
     */
    private int left, top;

    /**
     * The id of the drone this screen last sent a request for. Kept static so
     * {@link #backButton(int, int, Tab)} can find the drone without being handed it.
     */
    private static int lastDroneId = -1;

    /**
     * Opens on the Status tab.
     */
    public DroneHubScreen(DroneEntity drone) {
        this(drone, Tab.STATUS);
    }

    public DroneHubScreen(DroneEntity drone, Tab initialTab) {
        super(Component.m_237113_("Drone Hub"));
        this.drone = drone;
        this.activeTab = initialTab;
    }

    /**
     * A "back" arrow widget that reopens the hub on the given tab, or {@code null} when the
     * last inspected drone is not in the world.
     */
    @Nullable
    public static Button backButton(int x, int y, Tab tab) {
        Minecraft mc = Minecraft.m_91087_();
        // Checked when the widget is built, so callers can skip it when there is no world or the
        // id (-1 before any request) does not resolve to a drone.
        if (mc.f_91073_ == null || !(mc.f_91073_.m_6815_(lastDroneId) instanceof DroneEntity)) {
            return null;
        }
        // A 14×14 button at (x, y). Its handler looks the drone up again when clicked, because it
        // may have left the world since the button was built.
        return Button.m_253074_(Component.m_237113_("◀"), b -> {
                    if (mc.f_91074_ == null || mc.f_91073_ == null) return;
                    Entity e = mc.f_91073_.m_6815_(lastDroneId);
                    if (e instanceof DroneEntity d) {
                        // Closes the player's open container before switching to a fresh hub
                        // screen on the requested tab.
                        mc.f_91074_.m_6915_();
                        mc.m_91152_(new DroneHubScreen(d, tab));
                    }
                }).m_252987_(x, y, 14, 14)
                .m_257505_(Tooltip.m_257550_(Component.m_237113_("Back to Drone Hub")))
                .m_253136_();
    }

    @Override
    protected void m_7856_() {
        // Centres the panel: for a 400×300 screen, left = (400-248)/2 = 76 and top = (300-174)/2 =
        // 63. This must happen before rebuildContent, because the Upgrades button's position is
        // derived from left and top. init runs again on resize, so the button is rebuilt at the
        // new spot.
        left = (this.f_96543_ - W) / 2;
        top = (this.f_96544_ - H) / 2;
        rebuildContent();
    }

    /** Ask the server to open the bag UI for the given slot, remembering where we came from. */
    private void requestOpenBag(int bagIndex) {
        // A stored ordinal of 0 marks an empty slot, so kind index = ordinal - 1. The click
        // handler never reaches here for an empty slot. Kind and capacity are stored on BagMenu
        // before the packet is sent.
        BagMenu.pendingKind = BagKind.values()[drone.getBagKindOrdinal(bagIndex) - 1];
        BagMenu.pendingCapacity = drone.getBagCapacity(bagIndex);
        // Recorded before the request goes out, so a back button built on the next screen can
        // resolve this drone.
        lastDroneId = drone.m_19879_();
        NetworkHandler.CHANNEL.sendToServer(new DroneHubOpenBagPacket(drone.m_19879_(), bagIndex));
    }

    /** Rebuild tab-specific widgets (only the Upgrades tab has any currently). */
    private void rebuildContent() {
        // Removes the previous tab's widgets from the screen first, so switching tabs never stacks
        // duplicate buttons.
        for (AbstractWidget w : contentWidgets) m_169411_(w);
        contentWidgets.clear();
        if (activeTab == Tab.UPGRADES) {
            // A 110×20 button centred on the panel: x = left + 124 - 55, placed 70 pixels below
            // the content top.
            Button toContainer = Button.m_253074_(Component.m_237113_("Open Upgrades"),
                            b -> {
                                lastDroneId = drone.m_19879_();
                                NetworkHandler.CHANNEL.sendToServer(
                                        new DroneHubOpenUpgradesPacket(drone.m_19879_()));
                            })
                    .m_252987_(left + W / 2 - 55, top + CONTENT_Y + 70, 110, 20)
                    .m_253136_();
            contentWidgets.add(toContainer);
            // Added both to the tracking list (for later removal) and to the screen (so it is
            // drawn and clickable).
            m_142416_(toContainer);
        }
    }

    // ------------------------------------------------------------------ geometry

    private int tabX(int i) { return left + 7 + i * 78; }

    /**
     * Tabs are 76 wide on a 78 step, leaving 2-pixel gaps. Tab 0 spans left+7 to left+83 and tab 2
     * spans left+163 to left+239, inside the 248-wide panel.
     */
    private int tabW() { return 76; }

    /**
     * Bag cards are 32 tall on a 36 step: card 0 starts at top+43 and card 1 at top+79.
     */
    private int bagCardY(int i) { return top + CONTENT_Y + 4 + i * 36; }

    // ------------------------------------------------------------------ input

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Only the left button (0) is handled here. Other buttons go straight to the superclass.
        if (button == 0) {
            for (Tab tab : Tab.values()) {
                int tx = tabX(tab.ordinal());
                // A click on the already active tab still consumes the click, but rebuilds nothing
                // and plays no sound.
                if (inside(mouseX, mouseY, tx, top + TAB_Y, tabW(), TAB_H)) {
                    if (activeTab != tab) {
                        activeTab = tab;
                        rebuildContent();
                        playClick();
                    }
                    return true;
                }
            }
            if (activeTab == Tab.BAGS) {
                // Uses the same card rectangle that renderBags draws. Empty slots are skipped so
                // they cannot be clicked open.
                for (int i = 0; i < DroneEntity.BAG_SLOTS.length; i++) {
                    if (drone.getBagKindOrdinal(i) == 0) continue;
                    if (inside(mouseX, mouseY, left + 8, bagCardY(i), W - 16, 32)) {
                        playClick();
                        requestOpenBag(i);
                        return true;
                    }
                }
            }
        }
        // Unhandled clicks fall through to the superclass, which delivers them to registered
        // widgets such as the Upgrades button.
        return super.m_6375_(mouseX, mouseY, button);
    }

    private void playClick() {
        if (f_96541_ != null) {
            f_96541_.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1f));
        }
    }

    private static boolean inside(double mx, double my, int x, int y, int w, int h) {
        // Half-open test: x through x+w-1 counts as inside. Two rectangles sharing an edge
        // therefore never both match.
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    // ------------------------------------------------------------------ drawing primitives

    private static void raised(GuiGraphics g, int x, int y, int w, int h, int fill) {
        // Two overlapping black rectangles leave the four corner pixels uncut, giving a rounded
        // outline. After the fill, 2-pixel light strips go top and left and shade strips bottom
        // and right. The last fill repaints the centre wherever the bevel strips overlapped it.
        g.m_280509_(x + 1, y, x + w - 1, y + h, EDGE);
        g.m_280509_(x, y + 1, x + w, y + h - 1, EDGE);
        g.m_280509_(x + 1, y + 1, x + w - 1, y + h - 1, fill);
        g.m_280509_(x + 1, y + 1, x + w - 2, y + 3, LIGHT);
        g.m_280509_(x + 1, y + 1, x + 3, y + h - 2, LIGHT);
        g.m_280509_(x + 2, y + h - 3, x + w - 1, y + h - 1, SHADE);
        g.m_280509_(x + w - 3, y + 2, x + w - 1, y + h - 1, SHADE);
        g.m_280509_(x + 3, y + 3, x + w - 3, y + h - 3, fill);
    }

    private static void sunken(GuiGraphics g, int x, int y, int w, int h, int fill) {
        // Draws a dark rectangle, then a light one shifted by one pixel, so only a dark top and
        // left line remain and the bottom and right edges turn light. The fill then covers the
        // interior.
        g.m_280509_(x, y, x + w, y + h, INSET_DARK);
        g.m_280509_(x + 1, y + 1, x + w, y + h, LIGHT);
        g.m_280509_(x + 1, y + 1, x + w - 1, y + h - 1, fill);
    }

    /** A labelled progress bar with a notched fill. */
    private void bar(GuiGraphics g, int x, int y, int w, String label, String value,
                     float fraction, int color) {
        // The label is left-aligned and the value right-aligned to x + w, on the same row above
        // the bar.
        g.m_280056_(this.f_96547_, label, x, y, TEXT, false);
        g.m_280056_(this.f_96547_, value, x + w - f_96547_.m_92895_(value), y, TEXT_SOFT, false);
        int by = y + 10;
        sunken(g, x, by, w, 7, 0xFF2A2A2A);
        // The fill width is the inner width (w - 2) times the clamped fraction. For w = 140 and
        // fraction 0.5 that is round(138 × 0.5) = 69 pixels. Fractions below 0 or above 1 clamp to
        // empty or full.
        int filled = Math.round((w - 2) * Mth.m_14036_(fraction, 0f, 1f));
        if (filled > 0) {
            g.m_280509_(x + 1, by + 1, x + 1 + filled, by + 6, color);
            // A one-pixel brighter strip along the top of the fill.
            g.m_280509_(x + 1, by + 1, x + 1 + filled, by + 2, brighten(color));
        }
        // Nine translucent black notches at each tenth of the inner width. They are drawn over
        // both the filled and empty parts.
        for (int i = 1; i < 10; i++) {
            int tx = x + 1 + (w - 2) * i / 10;
            g.m_280509_(tx, by + 1, tx + 1, by + 6, 0x40_000000);
        }
    }

    /** Lighten an ARGB color a little for highlight strips. */
    private static int brighten(int argb) {
        // Adds 50 to each channel, capped at 255, and forces alpha to opaque. Example: 0xFF4CAF50
        // gives r 76→126, g 175→225, b 80→130, which is 0xFF7EE182.
        int r = Math.min(255, ((argb >> 16) & 0xFF) + 50);
        int gr = Math.min(255, ((argb >> 8) & 0xFF) + 50);
        int b = Math.min(255, (argb & 0xFF) + 50);
        return 0xFF000000 | (r << 16) | (gr << 8) | b;
    }

    // ------------------------------------------------------------------ 3D drone preview

    /**
     * Draw the model of the inspected drone, spinning slowly. Its rotation is pinned for
     * the draw and restored afterwards so the world copy is left untouched.
     */
    private void renderDronePreview(GuiGraphics g, int x, int y, float partialTick) {
        // Grows 1.5 degrees per tick. Adding partialTick keeps the spin smooth between ticks.
        float spin = (drone.f_19797_ + partialTick) * 1.5f; // degrees
        // Both the current and previous-tick rotation values are saved. The preview sets them to
        // the same angle, so interpolating with partialTick cannot blend toward an old heading.
        float saveY = drone.f_20883_, saveYO = drone.f_20884_;
        float saveYaw = drone.m_146908_(), saveYawO = drone.f_19859_;
        float savePitch = drone.m_146909_(), savePitchO = drone.f_19860_;
        float saveHead = drone.f_20885_, saveHeadO = drone.f_20886_;

        float yaw = 180f + spin;
        // Body, head and facing yaw all share the spin angle, and pitch is zeroed, so the model
        // turns as one piece and faces level.
        drone.f_20883_ = drone.f_20884_ = yaw;
        drone.m_146922_(yaw);
        drone.f_19859_ = yaw;
        drone.f_20886_ = drone.f_20885_ = yaw;
        drone.m_146926_(0f);
        drone.f_19860_ = 0f;

        // Flip the model upright (GUI space is Y-down) and tilt it toward the viewer
        Quaternionf pose = new Quaternionf().rotateZ((float) Math.PI).rotateX((float) Math.toRadians(-18));
        // The clip box matches the interior of the 84×127 preview well drawn at left+8. It must
        // stay enabled only around the entity draw, which is why it is turned off right after.
        g.m_280588_(left + 9, top + CONTENT_Y + 1, left + 91, top + H - 9); // keep inside panel
        // Draws the entity centred at (x, y), scale 40, using the flipped and tilted pose.
        InventoryScreen.m_280432_(g, x, y, 40, pose, null, drone);
        g.m_280618_();

        // Puts back every saved value, so that world rendering after this frame sees the drone's
        // real heading and pitch rather than the preview angle.
        drone.f_20883_ = saveY;
        drone.f_20884_ = saveYO;
        drone.m_146922_(saveYaw);
        drone.f_19859_ = saveYawO;
        drone.f_20885_ = saveHead;
        drone.f_20886_ = saveHeadO;
        drone.m_146926_(savePitch);
        drone.f_19860_ = savePitchO;
    }

    // ------------------------------------------------------------------ render

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Draw order: background, then the raised panel, then a 2-pixel accent strip just inside
        // the top edge.
        this.m_280273_(g);
        raised(g, left, top, W, H, PANEL);
        g.m_280509_(left + 3, top + 3, left + W - 3, top + 5, ACCENT);

        String title = drone.m_5446_().getString();
        // Shows the first 8 characters of the entity UUID as a short id, right-aligned 8 pixels
        // from the panel's right edge.
        String id = drone.m_20148_().toString().substring(0, 8);
        g.m_280056_(this.f_96547_, title, left + 8, top + 8, TEXT, false);
        g.m_280056_(this.f_96547_, "#" + id, left + W - 8 - f_96547_.m_92895_("#" + id), top + 8, TEXT_SOFT, false);

        // Tab strip
        for (Tab tab : Tab.values()) {
            // The active tab is sunken with the panel colour and a 2-pixel accent underline.
            // Inactive tabs get the idle or hover shade.
            int tx = tabX(tab.ordinal());
            int ty = top + TAB_Y;
            boolean active = tab == activeTab;
            boolean hovered = inside(mouseX, mouseY, tx, ty, tabW(), TAB_H);
            if (active) {
                sunken(g, tx, ty, tabW(), TAB_H, PANEL);
                g.m_280509_(tx + 1, ty + TAB_H - 2, tx + tabW() - 1, ty + TAB_H, ACCENT);
            } else {
                sunken(g, tx, ty, tabW(), TAB_H, hovered ? TAB_HOVER : TAB_IDLE);
            }
            int tc = active ? TEXT : TEXT_SOFT;
            // Centres the label horizontally in the 76-wide tab, 4 pixels below its top.
            g.m_280056_(this.f_96547_, tab.label,
                    tx + (tabW() - f_96547_.m_92895_(tab.label)) / 2, ty + 4, tc, false);
        }

        // Tab content
        switch (activeTab) {
            case STATUS -> renderStatus(g, mouseX, mouseY, partialTick);
            case BAGS -> renderBags(g, mouseX, mouseY);
            case UPGRADES -> renderUpgrades(g);
        }

        // Called last, so registered widgets are drawn above the tab content.
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    private void renderStatus(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Layout: the left side holds an 84×127 preview well at left+8, and the right column at
        // left+100 holds the bars and the parts row.
        int cy = top + CONTENT_Y;
        // Left: recessed 3D preview area
        int vx = left + 8, vw = 84, vh = 127;
        sunken(g, vx, cy, vw, vh, 0xFF2B2E33);
        // A darker band over the well's bottom 17 pixels, behind the mode name.
        g.m_280509_(vx + 1, cy + vh - 18, vx + vw - 1, cy + vh - 1, 0xFF23262A);
        // The preview anchor sits 30 pixels above the bottom of the well, leaving room for the
        // mode text under the model.
        renderDronePreview(g, vx + vw / 2, cy + vh - 30, partialTick);
        String modeName = drone.isFpvProMode() ? "FPV-Pro" : "Normal";
        g.m_280137_(this.f_96547_, modeName, vx + vw / 2, cy + vh - 13, 0xFF7FE0E0);

        // Right: bars + well
        int sx = left + 100;
        // 248 - 16 - 92 = 140, so the right column ends at left+240, 8 pixels inside the panel
        // edge.
        int sw = W - 16 - 92;
        int y = cy;

        float hp = drone.m_21223_();
        // The floor of 1 keeps the division defined. Colour rules: below 0.3 red, below 0.6 amber,
        // otherwise green. For example 5 / 20 = 0.25 is red.
        float maxHp = Math.max(1f, drone.m_21233_());
        float hpFrac = hp / maxHp;
        bar(g, sx, y, sw, "Health", String.format("%.1f / %.0f HP", hp, maxHp), hpFrac,
                hpFrac < 0.3f ? 0xFFB33A2E : hpFrac < 0.6f ? 0xFFD9A335 : 0xFF4CAF50);
        y += 22;

        int batt = drone.getBatteryLevel();
        boolean hasBatt = drone.hasBattery();
        // With no battery the text reads "none" and the fill is 0, but the colour is still chosen
        // from the battery level.
        bar(g, sx, y, sw, "Battery", hasBatt ? batt + "%" : "none", hasBatt ? batt / 100f : 0f,
                batt <= 15 ? 0xFFB33A2E : batt <= 40 ? 0xFFD9A335 : 0xFF3FA7D6);
        y += 22;

        float weight = drone.getDisplayTotalWeightKg();
        float cap = drone.getDisplayTotalCapacityKg();
        boolean over = drone.isDisplayOverweight();
        // The cap > 0 guard avoids dividing by zero. The overweight flag changes both the label
        // and the bar colour.
        bar(g, sx, y, sw, over ? "Load  (overweight!)" : "Load",
                String.format("%.1f / %.1f kg", weight, cap), cap > 0 ? weight / cap : 0f,
                over ? 0xFFB33A2E : 0xFF8E7CC3);
        y += 24;

        // Parts section
        g.m_280056_(this.f_96547_, "Parts", sx, y, TEXT, false);
        y += 10;
        // Each entry is a triple of item supplier, installed check and tooltip label. The entries
        // are cast back to those types in the loop below.
        List<Object[]> parts = new ArrayList<>();
        parts.add(new Object[]{ModItems.FPV_CAMERA, (BooleanSupplier) drone::hasCamera, "FPV Camera"});
        parts.add(new Object[]{ModItems.ANTENNA, (BooleanSupplier) drone::hasAntenna, "Antenna"});
        parts.add(new Object[]{ModItems.AI_CARD, (BooleanSupplier) drone::hasAICard, "AI Card"});
        parts.add(new Object[]{ModItems.GPS_CARD, (BooleanSupplier) drone::hasCOCard, "GPS Card"});
        parts.add(new Object[]{ModItems.TARGET_MODULE, (BooleanSupplier) drone::hasTargetModule, "Target Module"});

        String hoverPart = null;
        int px = sx;
        for (Object[] part : parts) {
            Item item = (Item) ((Supplier<?>) part[0]).get();
            boolean has = ((BooleanSupplier) part[1]).getAsBoolean();
            partSlot(g, px, y, new ItemStack(item), has);
            // Hit-tests the 18×18 slot. A later hovered slot would overwrite an earlier one, but
            // the slots do not overlap.
            if (inside(mouseX, mouseY, px, y, 18, 18)) hoverPart = (String) part[2]
                    + (has ? "" : " - not installed");
            // 18-pixel slots on a 20-pixel step leave a 2-pixel gap.
            px += 20;
        }
        // weapon well (with loaded ammo count)
        ItemStack w = drone.getWeaponStack();
        // An empty weapon well shows the default weapon item, dimmed as not installed.
        partSlot(g, px, y, w.m_41619_() ? new ItemStack(ModItems.WEAPON.get()) : w, !w.m_41619_());
        if (!w.m_41619_()) {
            String ammo = String.valueOf(drone.getLoadedAmmo());
            g.m_280168_().m_85836_();
            // Lifts the count to z 200 so it draws above the item icon. The push and pop restore
            // the pose afterwards.
            g.m_280168_().m_252880_(0, 0, 200);
            // The count is right-aligned to the slot's right edge, in its lower half, with a
            // shadow.
            g.m_280056_(this.f_96547_, ammo, px + 18 - f_96547_.m_92895_(ammo), y + 10, 0xFFFFFFFF, true);
            g.m_280168_().m_85849_();
        }
        if (inside(mouseX, mouseY, px, y, 18, 18)) {
            hoverPart = w.m_41619_() ? "Weapon - not installed"
                    : w.m_41786_().getString() + " (" + drone.getLoadedAmmo() + " loaded)";
        }

        // y - 10 is the row of the "Parts" heading, so this label sits at its right end, aligned
        // to the column edge.
        if (drone.isAutonomousMode()) {
            g.m_280056_(this.f_96547_, "Autonomous", sx + sw - f_96547_.m_92895_("Autonomous"), y - 10,
                    0xFF2E8B57, false);
        }

        // The tooltip is drawn last so it appears above every slot.
        if (hoverPart != null) {
            g.m_280557_(this.f_96547_, Component.m_237113_(hoverPart), mouseX, mouseY);
        }
    }

    /** A recessed slot showing a part icon; dimmed when the part is not installed. */
    private void partSlot(GuiGraphics g, int x, int y, ItemStack icon, boolean installed) {
        sunken(g, x, y, 18, 18, INSET);
        // A missing part's icon is drawn at 30% alpha. The colour is reset to opaque afterwards,
        // otherwise every later draw would also be faded.
        if (!installed) RenderSystem.setShaderColor(1f, 1f, 1f, 0.3f);
        g.m_280480_(icon, x + 1, y + 1);
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
    }

    private void renderBags(GuiGraphics g, int mouseX, int mouseY) {
        for (int i = 0; i < DroneEntity.BAG_SLOTS.length; i++) {
            int x = left + 8, y = bagCardY(i), w = W - 16, h = 32;
            int dataOrd = drone.getBagKindOrdinal(i);
            // An empty slot gets a plain grey card with an empty icon well and no hover state,
            // matching the click handler's skip.
            if (dataOrd == 0) {
                sunken(g, x, y, w, h, 0xFFB8B8B8);
                sunken(g, x + 7, y + 7, 18, 18, INSET);
                g.m_280056_(this.f_96547_, "Bag slot " + (i + 1) + " - empty", x + 32, y + 12, TEXT_SOFT, false);
                continue;
            }
            // Maps the stored ordinal back to a kind: ordinal 1 is the first BagKind constant.
            BagKind kind = BagKind.values()[dataOrd - 1];
            int capacity = drone.getBagCapacity(i);
            boolean hovered = inside(mouseX, mouseY, x, y, w, h);
            sunken(g, x, y, w, h, hovered ? 0xFFD4D4D4 : PANEL);
            // A 3-pixel stripe in the kind's accent colour. Alpha is forced to opaque because the
            // accent is ORed with 0xFF000000.
            g.m_280509_(x + 1, y + 1, x + 4, y + h - 1, 0xFF000000 | kind.getAccentColor());
            partSlot(g, x + 8, y + 7, bagIcon(kind, capacity), true);
            g.m_280056_(this.f_96547_, kind.getLabel(), x + 32, y + 7, TEXT, false);
            g.m_280056_(this.f_96547_, capacity + " slots  -  Bag slot " + (i + 1), x + 32, y + 18, TEXT_SOFT, false);
            // Shows "Open ▶" while hovered and just the arrow otherwise, right-aligned 8 pixels
            // from the card edge.
            String open = hovered ? "Open ▶" : "▶";
            g.m_280056_(this.f_96547_, open, x + w - 8 - f_96547_.m_92895_(open), y + 12,
                    hovered ? 0xFF007F7F : TEXT_SOFT, false);
        }
    }

    /**
     * The first registered bag item matching the kind *and* slot count (for an exact icon),
     * else the first one of that kind.
     */
    private static ItemStack bagIcon(BagKind kind, int capacity) {
        // Scans every registered item once per call, which happens per card per frame.
        Item fallback = null;
        for (RegistryObject<Item> ro : ModItems.ITEMS.getEntries()) {
            Item item = ro.get();
            if (item instanceof BagItem bag && bag.getKind() == kind) {
                // An exact kind-and-capacity match returns at once. Otherwise the first item of
                // the kind is kept as a fallback.
                if (bag.getSlots() == capacity) return new ItemStack(bag);
                if (fallback == null) fallback = bag;
            }
        }
        // When no bag of this kind is registered, a fixed vanilla item is used so the slot is
        // never blank.
        return new ItemStack(fallback != null ? fallback : Items.f_151058_);
    }

    private void renderUpgrades(GuiGraphics g) {
        int cy = top + CONTENT_Y;
        String head = "Upgrade slots";
        g.m_280056_(this.f_96547_, head, left + (W - f_96547_.m_92895_(head)) / 2, cy + 8, TEXT, false);
        // Five 18-pixel slots with 2-pixel gaps take 5 × 20 = 100 pixels, so sx = left + (248 -
        // 100) / 2 = left + 74.
        int count = 5, slotW = 18, gap = 2;
        int sx = left + (W - count * (slotW + gap)) / 2;
        for (int i = 0; i < count; i++) {
            sunken(g, sx + i * (slotW + gap), cy + 24, slotW, slotW, INSET);
        }
        String note = "Upgrade cards will be added in a later version.";
        g.m_280056_(this.f_96547_, note, left + (W - f_96547_.m_92895_(note)) / 2, cy + 52, TEXT_SOFT, false);
    }

    @Override
    public boolean m_7043_() {
        // Returning false means opening this screen does not pause the game, so the drone keeps
        // ticking and the preview keeps spinning.
        return false;
    }
}
