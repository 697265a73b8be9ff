// Stand-in for the host (Minecraft/Forge): not the real class, only what the mod calls.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/** A screen over a menu; slots draw their items, slot clicks are not done here. */
public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    /** menu */
    protected final T f_97732_;
    /** playerInventoryTitle */
    protected final Component f_169604_;
    /** imageWidth */
    protected int f_97726_ = 176;
    /** imageHeight */
    protected int f_97727_ = 166;
    /** titleLabelX */
    protected int f_97728_ = 8;
    /** titleLabelY */
    protected int f_97729_ = 6;
    /** inventoryLabelX */
    protected int f_97730_ = 8;
    /** inventoryLabelY */
    protected int f_97731_;
    /** leftPos */
    protected int f_97735_;
    /** topPos */
    protected int f_97736_;

    public AbstractContainerScreen(T menu, Inventory inventory, Component title) {
        super(title);
        this.f_97732_ = menu;
        this.f_169604_ = Component.m_237115_("container.inventory");
        this.f_97731_ = f_97727_ - 94;
    }

    /** init: centres the image. */
    @Override
    protected void m_7856_() {
        this.f_97735_ = (this.f_96543_ - this.f_97726_) / 2;
        this.f_97736_ = (this.f_96544_ - this.f_97727_) / 2;
    }

    /** render: background, widgets, each slot's item with its decorations, then the labels shifted to the image origin. */
    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        m_7286_(g, partialTick, mouseX, mouseY);
        super.m_88315_(g, mouseX, mouseY, partialTick);
        for (Slot slot : f_97732_.f_38839_) {
            ItemStack stack = slot.m_7993_();
            if (stack.m_41619_()) continue;
            g.m_280480_(stack, f_97735_ + slot.f_40220_, f_97736_ + slot.f_40221_);
            g.m_280370_(f_96547_, stack, f_97735_ + slot.f_40220_, f_97736_ + slot.f_40221_);
        }
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_((float) f_97735_, (float) f_97736_, 0.0F);
        m_280003_(g, mouseX, mouseY);
        g.m_280168_().m_85849_();
    }

    /** renderBg */
    protected abstract void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY);

    /** renderLabels: the title and the inventory title. */
    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
        g.m_280614_(f_96547_, f_96539_, f_97728_, f_97729_, 0x404040, false);
        g.m_280614_(f_96547_, f_169604_, f_97730_, f_97731_, 0x404040, false);
    }

    /** renderTooltip (hovered slot): nothing, slots are not hit-tested here. */
    protected void m_280072_(GuiGraphics g, int mouseX, int mouseY) {
    }

    /** tick: containerTick. */
    @Override
    public void m_86600_() {
        super.m_86600_();
        m_181908_();
    }

    /** containerTick */
    protected void m_181908_() {
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    /** keyPressed: ESC or the inventory key closes. */
    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (super.m_7933_(keyCode, scanCode, modifiers)) return true;
        if (f_96541_.f_91066_.f_92092_.m_90832_(keyCode, scanCode)) {
            m_7379_();
            return true;
        }
        return false;
    }

    /** onClose: the local player closes the menu (server side too), then the screen closes. */
    @Override
    public void m_7379_() {
        if (f_96541_.f_91074_ != null) f_96541_.f_91074_.m_6915_();
        super.m_7379_();
    }
}
