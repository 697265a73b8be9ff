package com.brilalor.screen;

import com.brilalor.item.BagKind;
import com.brilalor.item.BombItem;
import com.brilalor.registry.ModItems;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

/**
 * Inventory UI for the drone bags: a plain grid of item slots drawn without a
 * texture, framed in the bag's accent colour.
 *
 * On the ammo bag it also shows the drone's loaded ammo against its reload
 * capacity, and when payload info is available a weight panel on the right.
 */
public class BagScreen extends AbstractContainerScreen<BagMenu> {

    private static final int TEXT_GRAY = 0x404040;
    private static final int TEXT_RED = 0xAA0000;

    // Colours of the panel background and the slot cells.
    private static final int PANEL_BG = 0xFFC6C6C6;
    private static final int SLOT_BG = 0xFF8B8B8B;
    private static final int SLOT_INSET = 0xFF373737;

    // Width of the weight panel on the right of the bag window.
    private static final int PANEL_W = 80;

    private final int columns;
    private final int rows;
    /** Top y of the bag's slot grid, just under the title. */
    private final int gridStartY = 18;
    private final int accent;

    public BagScreen(BagMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // Grid is at most 8 wide, and rows round up. For example, 12 slots give 8 columns and 2
        // rows, so the last row is partly empty.
        this.columns = Math.min(menu.getSlotCount(), 8);
        this.rows = (int) Math.ceil((double) menu.getSlotCount() / this.columns);
        // Forces full alpha, so an accent colour given as plain RGB still draws opaque.
        this.accent = menu.getKind().getAccentColor() | 0xFF000000;
        // The fixed 256 px width leaves room right of the grid for the weight panel. That panel
        // ends at x 252, just inside the 3 px frame at 253.
        this.f_97726_ = 256;
        // Bag grid, a gap, the player inventory and hotbar, plus a bottom margin.
        this.f_97727_ = gridStartY + rows * 18 + 14 + 58 + 18 + 6;
        // The inventory label sits 12 px under the bag grid. With 2 rows that is y 66.
        this.f_97731_ = gridStartY + rows * 18 + 12;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Centre the title over the full panel, weight panel included.
        this.f_97728_ = (this.f_97726_ - this.f_96547_.m_92852_(this.f_96539_)) / 2;
        // Back button in the top-left corner.
        Button back = DroneHubScreen.backButton(this.f_97735_ + 5, this.f_97736_ + 5, DroneHubScreen.Tab.BAGS);
        if (back != null) m_142416_(back);
    }

    @Override
    protected void m_7286_(GuiGraphics gfx, float partialTick, int mouseX, int mouseY) {
        // Resets the tint so a colour left by an earlier draw does not tint the fills.
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);

        // Grey panel background with a 3 px frame in the bag's accent colour,
        // then an 18 px cell behind every slot, starting 1 px up-left of the
        // slot's 16 px icon.
        gfx.m_280509_(this.f_97735_, this.f_97736_, this.f_97735_ + this.f_97726_, this.f_97736_ + this.f_97727_, PANEL_BG);
        gfx.m_280509_(this.f_97735_, this.f_97736_, this.f_97735_ + this.f_97726_, this.f_97736_ + 3, this.accent);
        gfx.m_280509_(this.f_97735_, this.f_97736_, this.f_97735_ + 3, this.f_97736_ + this.f_97727_, this.accent);
        gfx.m_280509_(this.f_97735_ + this.f_97726_ - 3, this.f_97736_, this.f_97735_ + this.f_97726_, this.f_97736_ + this.f_97727_, this.accent);
        gfx.m_280509_(this.f_97735_, this.f_97736_ + this.f_97727_ - 3, this.f_97735_ + this.f_97726_, this.f_97736_ + this.f_97727_, this.accent);
        // Covers every slot in the menu, bag and player alike. Slot positions are relative to the
        // panel, hence the leftPos/topPos offset.
        for (Slot slot : this.f_97732_.f_38839_) {
            int x = this.f_97735_ + slot.f_40220_ - 1;
            int y = this.f_97736_ + slot.f_40221_ - 1;
            gfx.m_280509_(x, y, x + 18, y + 18, SLOT_BG);
            gfx.m_280509_(x + 1, y + 1, x + 17, y + 17, SLOT_INSET);
        }
    }

    @Override
    protected void m_280003_(GuiGraphics gfx, int mouseX, int mouseY) {
        super.m_280003_(gfx, mouseX, mouseY);
        // On the ammo bag, show the drone's loaded ammo against its reload capacity.
        if (this.f_97732_.getKind() == BagKind.AMMO && this.f_97732_.droneHasWeapon()) {
            String loadedLine = "Loaded: " + this.f_97732_.getLoadedAmmo()
                    + "/" + this.f_97732_.getReloadCapacity();
            // Drawn 2 px under the grid, which is 10 px above the inventory label.
            gfx.m_280056_(this.f_96547_, loadedLine, 8, gridStartY + rows * 18 + 2, TEXT_GRAY, false);
        }
        if (this.f_97732_.hasPayloadInfo()) {
            renderCapacityPanel(gfx);
        }
    }

    /** Right-side weight panel: payload weight against capacity, the free
     *  headroom, a capacity bar, and per bag how many items fit in that
     *  headroom. */
    private void renderCapacityPanel(GuiGraphics gfx) {
        float weight = this.f_97732_.getPayloadWeightKg();
        float capacity = this.f_97732_.getPayloadCapacityKg();
        // Clamped at zero so the fit counts never go negative when overloaded.
        float free = Math.max(0f, capacity - weight);
        boolean over = weight > capacity;

        int x = 178;
        int y = gridStartY;

        gfx.m_280509_(x - 2, y - 2, x + PANEL_W - 6, y + 92, 0xFFB4B4B4);

        gfx.m_280056_(this.f_96547_, "Payload", x + 2, y + 2, TEXT_GRAY, false);
        gfx.m_280056_(this.f_96547_, String.format(Locale.ROOT, "%.1f/%.1fkg", weight, capacity),
                x + 2, y + 14, TEXT_GRAY, false);

        // Capacity bar: filled to weight/capacity, green → amber → red.
        int barW = 66;
        // Zero capacity shows a full bar, and the cap at 1 stops an overload from overrunning it.
        // For example, 4.5/5 kg is 0.9 and stays green, while 4.6/5 kg is 0.92 and turns amber.
        float frac = capacity <= 0f ? 1f : Math.min(1f, weight / capacity);
        gfx.m_280509_(x + 2, y + 25, x + 2 + barW, y + 30, 0xFF555555);
        // For example, half full gives Math.round(66 * 0.5) = 33 px of fill.
        gfx.m_280509_(x + 2, y + 25, x + 2 + Math.round(barW * frac), y + 30,
                over ? 0xFFD83A3A : frac > 0.9f ? 0xFFE0B030 : 0xFF3FAA3F);

        gfx.m_280056_(this.f_96547_,
                over ? "TOO HEAVY!" : String.format(Locale.ROOT, "Free %.1fkg", free),
                x + 2, y + 34, over ? TEXT_RED : 0x1E6E1E, false);

        // Per-bag fill list: how many of each payload fit in the free headroom.
        int line = y + 48;
        gfx.m_280056_(this.f_96547_, "Fits:", x + 2, line, TEXT_GRAY, false);
        // The header takes 11 px; each fit row takes 10 px, which fits() returns.
        line += 11;
        switch (this.f_97732_.getKind()) {
            case AMMO -> {
                // Ammo unit weights are fixed here; bomb weights come from the items themselves.
                line = fits(gfx, x, line, "Minigun", free, 0.025F);
                fits(gfx, x, line, "Handgun", free, 0.011F);
            }
            case BOMB -> {
                // Assumes each registered bomb item is a BombItem, otherwise this cast throws.
                line = fits(gfx, x, line, "Bomb", free, ((BombItem) ModItems.BOMB_V1.get()).getWeightKg());
                line = fits(gfx, x, line, "Heavy", free, ((BombItem) ModItems.BOMB_V2.get()).getWeightKg());
                fits(gfx, x, line, "W.Phos.", free, ((BombItem) ModItems.BOMB_V3.get()).getWeightKg());
            }
            // Other bag kinds only show the free weight.
            default -> gfx.m_280056_(this.f_96547_,
                    String.format(Locale.ROOT, "%.1f kg", free), x + 2, line, TEXT_GRAY, false);
        }
    }

    /** One fit row — how many {@code unitKg} items fit inside {@code freeKg}. */
    private int fits(GuiGraphics gfx, int x, int y, String label, float freeKg, float unitKg) {
        // The small epsilon keeps float error from dropping an exact multiple one short. For
        // example, 0.25 / 0.025 can come out as 9.9999, which would floor to 9. A zero or negative
        // unit weight counts as 0 rather than dividing by it.
        int count = unitKg <= 0f ? 0 : (int) Math.floor(freeKg / unitKg + 1e-4f);
        gfx.m_280056_(this.f_96547_, label + ": " + count, x + 2, y, TEXT_GRAY, false);
        return y + 10;
    }

    @Override
    public void m_88315_(GuiGraphics gfx, int mouseX, int mouseY, float partialTick) {
        super.m_88315_(gfx, mouseX, mouseY, partialTick);
        // Drawn after everything else so the hovered slot's tooltip sits on top.
        m_280072_(gfx, mouseX, mouseY);
    }
}
