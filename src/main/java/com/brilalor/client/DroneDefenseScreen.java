/*
 * Lets the player edit one drone's auto-defense settings, which are its on/off switch, whether it
 * targets mobs and whether it targets players, plus a list of player names it must never attack.
 * The screen is opened through openFromSync with the current values and edits a private copy of
 * the name list. Names are added from the text box, either with the "+" button or with Enter, and
 * are removed with the "x" at the right of each row. Save sends every value to the server in a
 * DroneDefensePacket, and closing either returns to the drone's hub or clears the screen.
 */
package com.brilalor.client;

import com.brilalor.entity.DroneEntity;
import com.brilalor.network.DroneDefensePacket;
import com.brilalor.network.NetworkHandler;
import com.brilalor.screen.DroneHubScreen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

/**
 * Configures a drone's auto-defense from the game: enable/disable, target
 * hostile mobs and/or players, and the list of player names that must never
 * be attacked.
 */
public class DroneDefenseScreen extends Screen {

    /**
     * Panel size in GUI pixels; the layout offsets below are relative to the panel's top-left
     * corner.
     */
    private static final int W = 200;
    private static final int H = 232;

    private static final int PANEL = 0xFFC6C6C6;
    private static final int LIGHT = 0xFFFFFFFF;
    private static final int SHADE = 0xFF555555;
    private static final int EDGE = 0xFF000000;
    private static final int INSET_DARK = 0xFF373737;
    private static final int TEXT = 0xFF404040;
    private static final int ACCENT = 0xFF00ACAC;

    /**
     * The add button is disabled, and addName refuses new entries, once this many names are
     * stored.
     */
    private static final int MAX_NAMES = 16;
    /**
     * Height of one list row, used by drawing and by click hit-testing alike so the "x" targets
     * line up.
     */
    private static final int ROW_H = 14;

    private final int droneEntityId;
    private boolean enabled;
    private boolean targetMobs;
    private boolean targetPlayers;
    private final List<String> names;

    private int left;
    private int top;
    private EditBox nameBox;
    private Button addButton;
    private Button saveButton;

    public DroneDefenseScreen(int droneEntityId, boolean enabled, boolean targetMobs,
                              boolean targetPlayers, List<String> names) {
        super(Component.m_237115_("brilalor.hub.defense_title"));
        this.droneEntityId = droneEntityId;
        this.enabled = enabled;
        this.targetMobs = targetMobs;
        this.targetPlayers = targetPlayers;
        // Copies the list so that adds and removes here do not change the caller's list until save
        // sends it.
        this.names = new ArrayList<>(names);
    }

    public static void openFromSync(int droneEntityId, boolean enabled, boolean targetMobs,
                                    boolean targetPlayers, List<String> names) {
        // Replaces whatever screen is showing with a new instance built from the synced values.
        Minecraft.m_91087_().m_91152_(
                new DroneDefenseScreen(droneEntityId, enabled, targetMobs, targetPlayers, names));
    }

    @Override
    protected void m_7856_() {
        // Centres the panel; widget positions are recomputed on every layout pass, so a resized
        // window stays consistent.
        this.left = (this.f_96543_ - W) / 2;
        this.top = (this.f_96544_ - H) / 2;
        int x = this.left + 10;
        int w = W - 20;

        // Each toggle writes straight into its field, so save always reads the latest choice
        // without querying the widgets.
        m_142416_(CycleButton.m_168916_(this.enabled)
                .m_232498_(v -> Tooltip.m_257550_(
                        Component.m_237115_("brilalor.hub.defense_tip_long")))
                .m_168936_(x, this.top + 22, w, 18, Component.m_237115_("brilalor.hub.defense_title"),
                        (b, v) -> this.enabled = v));

        m_142416_(CycleButton.m_168916_(this.targetMobs)
                .m_232498_(v -> Tooltip.m_257550_(
                        Component.m_237115_("brilalor.hub.defense_mobs_tip")))
                .m_168936_(x, this.top + 44, w, 18, Component.m_237115_("brilalor.hub.defense_mobs"),
                        (b, v) -> this.targetMobs = v));

        m_142416_(CycleButton.m_168916_(this.targetPlayers)
                .m_232498_(v -> Tooltip.m_257550_(
                        Component.m_237115_("brilalor.hub.defense_players_tip")))
                .m_168936_(x, this.top + 66, w, 18, Component.m_237115_("brilalor.hub.defense_players"),
                        (b, v) -> this.targetPlayers = v));

        // Name input + add button.
        this.nameBox = new EditBox(this.f_96547_, x, this.top + 104, w - 26, 16,
                Component.m_237115_("brilalor.hub.player_name"));
        // Names longer than 24 characters cannot be typed.
        this.nameBox.m_94199_(24);
        this.nameBox.m_257771_(Component.m_237115_("brilalor.hub.player_name_hint"));
        // The add button is enabled only while the text is non-blank and the list still has room.
        this.nameBox.m_94151_(s -> this.addButton.f_93623_ = !s.isBlank() && this.names.size() < MAX_NAMES);
        m_142416_(this.nameBox);
        // Focuses the name box, so Enter adds a name right away and keyPressed's focus check
        // passes.
        m_264313_(this.nameBox);

        this.addButton = Button.m_253074_(Component.m_237113_("+"), b -> addName())
                .m_252987_(this.left + W - 32, this.top + 104, 22, 16).m_253136_();
        // Starts disabled because the box starts empty.
        this.addButton.f_93623_ = false;
        m_142416_(this.addButton);

        this.saveButton = Button.m_253074_(Component.m_237115_("brilalor.hub.save"), b -> save())
                .m_252987_(x, this.top + H - 24, w / 2 - 5, 18).m_253136_();
        m_142416_(this.saveButton);
        m_142416_(Button.m_253074_(Component.m_237115_("brilalor.hub.back_short"),
                b -> m_7379_())
                .m_252987_(x + w / 2 + 5, this.top + H - 24, w / 2 - 5, 18).m_253136_());
    }

    private void addName() {
        String name = nameBox.m_94155_().trim();
        // Trimming first means input such as "  " is treated as blank and ignored.
        if (name.isBlank() || names.size() >= MAX_NAMES) return;
        // Duplicates are matched ignoring case, so "Steve" blocks "steve"; the box is cleared
        // without adding anything.
        for (String existing : names) {
            if (existing.equalsIgnoreCase(name)) {
                nameBox.m_94144_("");
                return;
            }
        }
        names.add(name);
        nameBox.m_94144_("");
        // Re-disables the button because the box is now empty.
        addButton.f_93623_ = false;
    }

    private void removeName(int index) {
        // Out-of-range indexes are ignored, so a stale click cannot throw.
        if (index >= 0 && index < names.size()) names.remove(index);
    }

    private void save() {
        // Sends the whole state, not just the changes.
        NetworkHandler.CHANNEL.sendToServer(new DroneDefensePacket(droneEntityId, enabled,
                targetMobs, targetPlayers, names));
        // Leaves through the same path as the back button.
        m_7379_();
    }

    @Override
    public void m_7379_() {
        Minecraft mc = Minecraft.m_91087_();
        // Goes back to the hub's status tab if the drone is still loaded on the client; otherwise
        // it closes to the game.
        if (mc.f_91073_ != null
                && mc.f_91073_.m_6815_(droneEntityId) instanceof DroneEntity drone) {
            mc.m_91152_(new DroneHubScreen(drone, DroneHubScreen.Tab.STATUS));
        } else {
            mc.m_91152_(null);
        }
    }

    private int listY() {
        // List rows start 128 pixels below the panel top.
        return this.top + 128;
    }

    private static boolean inside(double mx, double my, int x, int y, int w, int h) {
        // Half-open bounds, so a point on the right or bottom edge falls outside.
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Only left clicks are tested against the row "x" marks.
        if (button == 0) {
            int y = listY();
            for (int i = 0; i < names.size(); i++) {
                int ry = y + i * ROW_H;
                // Stops at the same six visible rows that are drawn: with top+128 as the start,
                // row 5 sits at offset 198 and row 6 at offset 212, which passes the limit of 202.
                if (ry > this.top + H - 30) break;
                // The small "x" at the right of each row removes it.
                if (inside(mouseX, mouseY, this.left + W - 20, ry, 12, ROW_H)) {
                    removeName(i);
                    return true;
                }
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Enter only adds a name while the box has focus, and the key is consumed so the screen
        // does not react to it otherwise.
        if ((keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) && nameBox.m_93696_()) {
            addName(); // Enter adds the name.
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    // -----------------------------------------------------------------
    // Bevelled panel drawing
    // -----------------------------------------------------------------

    private static void raised(GuiGraphics g, int x, int y, int w, int h, int fill) {
        // Two overlapping black rectangles leave the four corner pixels undrawn, which gives a
        // rounded outline.
        g.m_280509_(x + 1, y, x + w - 1, y + h, EDGE);
        g.m_280509_(x, y + 1, x + w, y + h - 1, EDGE);
        g.m_280509_(x + 1, y + 1, x + w - 1, y + h - 1, fill);
        // A 2-pixel light band on the top and left and a shade band on the bottom and right make
        // the panel look raised.
        g.m_280509_(x + 1, y + 1, x + w - 2, y + 3, LIGHT);
        g.m_280509_(x + 1, y + 1, x + 3, y + h - 2, LIGHT);
        g.m_280509_(x + 2, y + h - 3, x + w - 1, y + h - 1, SHADE);
        g.m_280509_(x + w - 3, y + 2, x + w - 1, y + h - 1, SHADE);
        g.m_280509_(x + 3, y + 3, x + w - 3, y + h - 3, fill);
    }

    private static void sunken(GuiGraphics g, int x, int y, int w, int h, int fill) {
        // The dark base stays visible only along the top row and left column, and the light layer
        // only along the right column and bottom row, which makes the box look inset.
        g.m_280509_(x, y, x + w, y + h, INSET_DARK);
        g.m_280509_(x + 1, y + 1, x + w, y + h, LIGHT);
        g.m_280509_(x + 1, y + 1, x + w - 1, y + h - 1, fill);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(g);
        raised(g, this.left, this.top, W, H, PANEL);
        // Draws a 2-pixel accent strip just inside the top border, under the title.
        g.m_280509_(this.left + 3, this.top + 3, this.left + W - 3, this.top + 5, ACCENT);
        g.m_280653_(this.f_96547_, Component.m_237115_("brilalor.hub.defense_title"),
                this.left + W / 2, this.top + 8, TEXT);

        g.m_280614_(this.f_96547_, Component.m_237115_("brilalor.hub.never_target"),
                this.left + 10, this.top + 92, TEXT, false);

        int y = listY();
        // The box grows with the list up to six rows; an empty list still gets a 4-pixel box that
        // holds the placeholder text.
        int boxH = Math.min(6 * ROW_H + 4, names.size() * ROW_H + 4); // six rows are drawn
        sunken(g, this.left + 10, y - 2, W - 20, boxH + 2, 0xFF8B8B8B);
        for (int i = 0; i < names.size(); i++) {
            int ry = y + i * ROW_H;
            // Uses a cutoff of offset 200 instead of 202, but it still stops after row 5, matching
            // the click handler.
            if (ry > this.top + H - 32) break;
            g.m_280056_(this.f_96547_, "• " + names.get(i), this.left + 14, ry + 2, TEXT, false);
            // The "x" turns red while it is under the cursor, using the same rectangle the click
            // handler tests.
            boolean hovered = inside(mouseX, mouseY, this.left + W - 20, ry, 12, ROW_H);
            g.m_280056_(this.f_96547_, "x", this.left + W - 18, ry + 2,
                    hovered ? 0xFFB33A2E : 0xFF808080, false);
        }
        if (names.isEmpty()) {
            g.m_280614_(this.f_96547_, Component.m_237115_("brilalor.hub.list_empty"),
                    this.left + 14, y + 2, 0xFF909090, false);
        }
        // Drawn last so the buttons and text box paint over the panel.
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() {
        // Keeps the game running while the screen is open.
        return false;
    }
}
