/*
 * Draws and drives the Smithing Forge window: a scrollable 4 by 4 grid of recipe results, a
 * scrollbar beside it, and a detail panel showing the selected recipe's result, its inputs with
 * required counts, and a craft button. The item slots come from the menu; the screen only draws
 * their frames. Its state is scroll, selected and draggingBar: the mouse handlers set them and the
 * drawing, tooltip and tick code read them. The craft button sends the selected index in a
 * SmithingForgeCraftPacket, and its enabled state is refreshed from maxCrafts for the local
 * player.
 */
package com.brilalor.screen;

import com.brilalor.network.NetworkHandler;
import com.brilalor.network.SmithingForgeCraftPacket;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public class SmithingForgeScreen extends AbstractContainerScreen<SmithingForgeMenu> {
    private static final int COLS = 4;
    private static final int ROWS = 4;
    private static final int GRID_X = 8;
    private static final int GRID_Y = 18;
    /**
     * BAR_X is 8 + 72 + 2 = 82, so the 8-pixel bar ends at 90; PANEL_X is 8 + 72 + 14 = 94,
     * leaving a four-pixel gap before the panel.
     */
    private static final int BAR_X = GRID_X + COLS * 18 + 2;
    private static final int PANEL_X = GRID_X + COLS * 18 + 14;
    private static final int PANEL_W = 74;

    /**
     * Counted in rows, not recipes: the top-left visible cell holds recipe scroll * COLS.
     */
    private int scroll;
    private boolean draggingBar;
    /**
     * An absolute index into recipes(), not a grid position, so it stays on the same recipe while
     * scrolling. It starts at 0, so the detail panel, tooltip and tick code that read
     * recipes().get(selected) need at least one recipe.
     */
    private int selected;
    private Button craftButton;

    public SmithingForgeScreen(SmithingForgeMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // panel() in the background pass uses f_97726_ and f_97727_ as the outer box's width and
        // height.
        this.f_97726_ = 176;
        this.f_97727_ = 186;
        this.f_97731_ = 93; // "Inventory" label sits just above the inventory area
    }

    private List<SmithingForgeRecipes.Recipe> recipes() {
        return this.f_97732_.recipes();
    }

    // Input slots, four per row, below the result slot.
    private static int inputX(int i) {
        // For i = 5 this gives x 94 + 18 = 112 and y 18 + 22 + 18 = 58; rows at y 40 and 58 end at
        // 76, just above the craft button at GRID_Y + 60.
        return PANEL_X + (i % 4) * 18;
    }

    private static int inputY(int i) {
        return GRID_Y + 22 + (i / 4) * 18;
    }

    private int maxScroll() {
        // Rows needed is the recipe count divided by COLS rounded up, less the ROWS shown: 30
        // recipes need 8 rows, so maxScroll is 4; 16 or fewer give 0.
        return Math.max(0, (recipes().size() + COLS - 1) / COLS - ROWS);
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // The click only sends selected and the m_96638_() value through NetworkHandler.CHANNEL;
        // this class never calls craft() itself.
        this.craftButton = this.m_142416_(Button
                .m_253074_(Component.m_237113_("Craft"),
                        b -> NetworkHandler.CHANNEL.sendToServer(
                                new SmithingForgeCraftPacket(selected, m_96638_())))
                .m_252987_(this.f_97735_ + PANEL_X, this.f_97736_ + GRID_Y + 60, PANEL_W, 16)
                .m_257505_(Tooltip.m_257550_(Component.m_237113_("Shift: craft as many as possible")))
                .m_253136_());
    }

    @Override
    protected void m_181908_() {
        super.m_181908_();
        // Enable the craft button only while the selected recipe can be crafted at least once.
        this.craftButton.f_93623_ = this.f_96541_ != null && this.f_96541_.f_91074_ != null
                && SmithingForgeRecipes.maxCrafts(this.f_96541_.f_91074_, recipes().get(selected)) > 0;
    }

    /** Raised dark-edged panel with a beveled look. */
    private static void panel(GuiGraphics gfx, int x, int y, int w, int h) {
        // Layers are painted in order, each over the last: the full box, an inner fill, top and
        // left bevel strips, then bottom and right strips.
        gfx.m_280509_(x, y, x + w, y + h, 0xFF000000);
        gfx.m_280509_(x + 1, y + 1, x + w - 1, y + h - 1, 0xFFC6C6C6);
        gfx.m_280509_(x + 1, y + 1, x + w - 2, y + 3, 0xFFFFFFFF);
        gfx.m_280509_(x + 1, y + 1, x + 3, y + h - 2, 0xFFFFFFFF);
        gfx.m_280509_(x + 3, y + h - 3, x + w - 1, y + h - 1, 0xFF555555);
        gfx.m_280509_(x + w - 3, y + 3, x + w - 1, y + h - 1, 0xFF555555);
    }

    /** Inset slot frame. */
    private static void slot(GuiGraphics gfx, int x, int y, int w, int h) {
        gfx.m_280509_(x, y, x + w, y + h, 0xFF8B8B8B);
        // The 0xFF373737 strips go on the top and left and 0xFFFFFFFF on the bottom and right, the
        // opposite sides from panel()'s bevel.
        gfx.m_280509_(x, y, x + w - 1, y + 1, 0xFF373737);
        gfx.m_280509_(x, y, x + 1, y + h - 1, 0xFF373737);
        gfx.m_280509_(x + 1, y + h - 1, x + w, y + h, 0xFFFFFFFF);
        gfx.m_280509_(x + w - 1, y + 1, x + w, y + h, 0xFFFFFFFF);
    }

    @Override
    protected void m_7286_(GuiGraphics gfx, float partialTick, int mouseX, int mouseY) {
        int x = this.f_97735_;
        int y = this.f_97736_;
        panel(gfx, x, y, this.f_97726_, this.f_97727_);

        List<SmithingForgeRecipes.Recipe> list = recipes();
        // Recipe grid: frames, selection tint, icons.
        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < COLS; col++) {
                // With scroll 2, the cell at row 1, column 3 shows recipe (2 + 1) * 4 + 3 = 15;
                // indices past the list end get an empty frame.
                int index = (scroll + row) * COLS + col;
                int sx = x + GRID_X + col * 18;
                int sy = y + GRID_Y + row * 18;
                slot(gfx, sx, sy, 18, 18);
                if (index < list.size()) {
                    // If selected lies outside the visible rows, no cell is tinted.
                    if (index == selected) {
                        gfx.m_280509_(sx + 1, sy + 1, sx + 17, sy + 17, 0xFF6FA8DC);
                    }
                    ItemStack result = list.get(index).result().get();
                    gfx.m_280480_(result, sx + 1, sy + 1);
                    gfx.m_280370_(this.f_96547_, result, sx + 1, sy + 1);
                }
            }
        }

        // Scrollbar: a sunken track with a beveled knob, dimmed when there is nothing to scroll.
        slot(gfx, x + BAR_X, y + GRID_Y, 8, ROWS * 18);
        // The 13-pixel knob has 72 - 15 = 57 pixels of travel: at scroll 2 of 4 it sits 57 * 2 / 4
        // = 28 pixels down, and at full scroll it ends at 71, inside the 72-pixel frame.
        int track = ROWS * 18 - 15;
        // The maxScroll() == 0 branch avoids dividing by zero when every recipe fits.
        int knobY = y + GRID_Y + 1 + (maxScroll() == 0 ? 0 : track * scroll / maxScroll());
        boolean scrollable = maxScroll() > 0;
        gfx.m_280509_(x + BAR_X + 1, knobY, x + BAR_X + 7, knobY + 13, scrollable ? 0xFFC6C6C6 : 0xFF9A9A9A);
        gfx.m_280509_(x + BAR_X + 1, knobY, x + BAR_X + 6, knobY + 1, scrollable ? 0xFFFFFFFF : 0xFFB0B0B0);
        gfx.m_280509_(x + BAR_X + 1, knobY, x + BAR_X + 2, knobY + 12, scrollable ? 0xFFFFFFFF : 0xFFB0B0B0);
        gfx.m_280509_(x + BAR_X + 2, knobY + 12, x + BAR_X + 7, knobY + 13, 0xFF555555);
        gfx.m_280509_(x + BAR_X + 6, knobY + 1, x + BAR_X + 7, knobY + 13, 0xFF555555);
        if (scrollable) {
            for (int i = 0; i < 3; i++) {
                gfx.m_280509_(x + BAR_X + 2, knobY + 4 + i * 2, x + BAR_X + 6, knobY + 5 + i * 2, 0xFF8B8B8B);
            }
        }

        // Detail panel: the selected recipe's result and its inputs.
        SmithingForgeRecipes.Recipe recipe = list.get(selected);
        ItemStack result = recipe.result().get();
        slot(gfx, x + PANEL_X, y + GRID_Y, 18, 18);
        gfx.m_280480_(result, x + PANEL_X + 1, y + GRID_Y + 1);
        gfx.m_280370_(this.f_96547_, result, x + PANEL_X + 1, y + GRID_Y + 1);
        // Long names are trimmed to fit beside the result slot.
        String name = this.f_96547_.m_92834_(result.m_41786_().getString(), 52);
        gfx.m_280056_(this.f_96547_, name, x + PANEL_X + 21, y + GRID_Y + 5, 0xFF404040, false);

        // Each input gets a frame at inputX(i), inputY(i), its display stack and its required
        // count, drawn in one of two colours by whether available() meets that count.
        for (int i = 0; i < recipe.inputs().size(); i++) {
            SmithingForgeRecipes.Input input = recipe.inputs().get(i);
            int ix = x + inputX(i);
            int iy = y + inputY(i);
            slot(gfx, ix, iy, 18, 18);
            gfx.m_280480_(input.display().get(), ix + 1, iy + 1);
            // With no f_96541_ or f_91074_, have is 0, so every count gets the not-enough colour.
            int have = this.f_96541_ != null && this.f_96541_.f_91074_ != null
                    ? SmithingForgeRecipes.available(this.f_96541_.f_91074_, input) : 0;
            String need = String.valueOf(input.count());
            gfx.m_280168_().m_85836_();
            gfx.m_280168_().m_252880_(0.0F, 0.0F, 200.0F);
            gfx.m_280056_(this.f_96547_, need, ix + 18 - this.f_96547_.m_92895_(need), iy + 10,
                    have >= input.count() ? 0xFF7CFC7C : 0xFFFF5555, true);
            gfx.m_280168_().m_85849_();
        }

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Frames sit one pixel left of and above the menu's slot positions, 8 + col * 18
                // and INVENTORY_Y, so each 18-pixel frame surrounds its slot.
                slot(gfx, x + 7 + col * 18, y + SmithingForgeMenu.INVENTORY_Y - 1 + row * 18, 18, 18);
            }
        }
        for (int col = 0; col < 9; col++) {
            slot(gfx, x + 7 + col * 18, y + SmithingForgeMenu.INVENTORY_Y - 1 + 58, 18, 18);
        }
    }

    @Override
    public void m_88315_(GuiGraphics gfx, int mouseX, int mouseY, float partialTick) {
        // At most one tooltip is shown. A hovered grid cell or result slot wins and returns early;
        // otherwise an input cell under the cursor shows its display name and have / need, e.g. 3
        // / 5 in RED when the player holds 3 of 5.
        this.m_280273_(gfx);
        super.m_88315_(gfx, mouseX, mouseY, partialTick);
        this.m_280072_(gfx, mouseX, mouseY);
        ItemStack hovered = hoveredRecipeStack(mouseX, mouseY);
        if (!hovered.m_41619_()) {
            gfx.m_280153_(this.f_96547_, hovered, mouseX, mouseY);
            return;
        }
        SmithingForgeRecipes.Recipe recipe = recipes().get(selected);
        for (int i = 0; i < recipe.inputs().size(); i++) {
            if (inside(mouseX, mouseY, this.f_97735_ + inputX(i), this.f_97736_ + inputY(i), 18, 18)
                    && this.f_96541_ != null && this.f_96541_.f_91074_ != null) {
                SmithingForgeRecipes.Input input = recipe.inputs().get(i);
                int have = SmithingForgeRecipes.available(this.f_96541_.f_91074_, input);
                gfx.m_280666_(this.f_96547_, List.of(input.display().get().m_41786_(),
                        Component.m_237113_(have + " / " + input.count())
                                .m_130940_(have >= input.count() ? ChatFormatting.GREEN : ChatFormatting.RED)),
                        mouseX, mouseY);
            }
        }
    }

    private ItemStack hoveredRecipeStack(int mouseX, int mouseY) {
        // The grid is checked before the panel's result slot; anywhere else yields
        // ItemStack.f_41583_ for the caller's m_41619_ test.
        int gridIndex = gridIndexAt(mouseX, mouseY);
        if (gridIndex >= 0) {
            return recipes().get(gridIndex).result().get();
        }
        SmithingForgeRecipes.Recipe recipe = recipes().get(selected);
        if (inside(mouseX, mouseY, this.f_97735_ + PANEL_X, this.f_97736_ + GRID_Y, 18, 18)) {
            return recipe.result().get();
        }
        return ItemStack.f_41583_;
    }

    private int gridIndexAt(double mouseX, double mouseY) {
        // Math.floor rather than a plain cast keeps points left of or above the grid negative: 3
        // pixels left gives -3 / 18 = -0.17, floored to -1 and rejected, where a cast would give 0
        // and hit column 0.
        int col = (int) Math.floor((mouseX - this.f_97735_ - GRID_X) / 18.0);
        int row = (int) Math.floor((mouseY - this.f_97736_ - GRID_Y) / 18.0);
        if (col < 0 || col >= COLS || row < 0 || row >= ROWS) {
            return -1;
        }
        int index = (scroll + row) * COLS + col;
        // Empty cells in a partly filled last row also return -1, so hovering or clicking there
        // does nothing.
        return index < recipes().size() ? index : -1;
    }

    private static boolean inside(double mx, double my, int x, int y, int w, int h) {
        // Ranges include the top-left edge and exclude x + w and y + h, so neighbouring 18-pixel
        // cells never share a point.
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    private void scrollToMouse(double mouseY) {
        int track = ROWS * 18 - 15;
        // Subtracting half the 13-pixel knob height centres the knob on the cursor: with maxScroll
        // 4, a cursor 1 + 6.5 + 28.5 pixels below GRID_Y gives rel 0.5 and a rounded scroll of 2.
        double rel = (mouseY - (this.f_97736_ + GRID_Y + 1) - 13 / 2.0) / track;
        scroll = Mth.m_14045_((int) Math.round(rel * maxScroll()), 0, maxScroll());
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // Only a left press on a scrollable bar sets draggingBar, so other drags fall through to
        // the base handling.
        if (this.draggingBar) {
            this.scrollToMouse(mouseY);
            return true;
        }
        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        // Any button release ends a bar drag, including one released away from the bar.
        this.draggingBar = false;
        return super.m_6348_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // A press on the bar moves the knob to the cursor at once, before any drag; with nothing
        // to scroll the press falls through to the grid and base checks.
        if (button == 0 && this.maxScroll() > 0 && inside(mouseX, mouseY, this.f_97735_ + BAR_X, this.f_97736_ + GRID_Y, 8, ROWS * 18)) {
            this.draggingBar = true;
            this.scrollToMouse(mouseY);
            return true;
        }
        int index = gridIndexAt(mouseX, mouseY);
        if (index >= 0) {
            this.selected = index;
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        if (inside(mouseX, mouseY, this.f_97735_ + GRID_X, this.f_97736_ + GRID_Y, BAR_X + 8 - GRID_X, ROWS * 18)) {
            // The area spans the grid and the scrollbar, 82 pixels from GRID_X; each wheel event
            // moves one row by the sign of delta, whatever its size, and a positive delta moves
            // toward row 0.
            scroll = Mth.m_14045_(scroll - (int) Math.signum(delta), 0, maxScroll());
            return true;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }
}
