// Stand-in for the host (Minecraft/Forge): not the real class, only what the mod calls.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** A rectangle on a screen with a message; mouse hit test and click dispatch. */
public abstract class AbstractWidget {
    private int x;
    private int y;
    /** width */
    public int f_93618_;
    /** height */
    public int f_93619_;
    /** active */
    public boolean f_93623_ = true;
    /** visible */
    public boolean f_93624_ = true;
    private Component message;
    private Tooltip tooltip;
    private boolean focused;

    public AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.f_93618_ = width;
        this.f_93619_ = height;
        this.message = message;
    }

    /** getX */
    public int m_252754_() { return x; }

    /** getY */
    public int m_252907_() { return y; }

    /** setMessage */
    public void m_93666_(Component message) { this.message = message; }

    /** getMessage */
    public Component m_6035_() { return message; }

    /** setTooltip */
    public void m_257544_(Tooltip tooltip) { this.tooltip = tooltip; }

    /** Host: the tooltip set. */
    public Tooltip tooltip() { return tooltip; }

    /** isFocused */
    public boolean m_93696_() { return focused; }

    /** setFocused */
    public void m_93692_(boolean focused) { this.focused = focused; }

    /** render: when visible, renderWidget (which records the message text). */
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        if (!f_93624_) return;
        m_87963_(g, mouseX, mouseY, partialTick);
    }

    /** renderWidget */
    protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        if (message != null && !message.getString().isEmpty()) {
            g.m_280653_(net.minecraft.client.Minecraft.m_91087_().f_91062_, message, x + f_93618_ / 2,
                    y + (f_93619_ - 8) / 2, f_93623_ ? 0xFFFFFF : 0xA0A0A0);
        }
    }

    /** isMouseOver */
    public boolean m_5953_(double mouseX, double mouseY) {
        return f_93623_ && f_93624_ && mouseX >= x && mouseY >= y && mouseX < x + f_93618_ && mouseY < y + f_93619_;
    }

    /** mouseClicked: left button inside an active visible widget calls onClick. */
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (f_93623_ && f_93624_ && button == 0 && m_5953_(mouseX, mouseY)) {
            m_5716_(mouseX, mouseY);
            return true;
        }
        return false;
    }

    /** mouseReleased */
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        return button == 0;
    }

    /** mouseDragged */
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (button == 0) {
            m_7212_(mouseX, mouseY, dragX, dragY);
            return true;
        }
        return false;
    }

    /** mouseScrolled */
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        return false;
    }

    /** keyPressed */
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        return false;
    }

    /** charTyped */
    public boolean m_5534_(char c, int modifiers) {
        return false;
    }

    /** onClick */
    public void m_5716_(double mouseX, double mouseY) {
    }

    /** onDrag */
    protected void m_7212_(double mouseX, double mouseY, double dragX, double dragY) {
    }

    /** Host: the centre point, for clicking the widget in a test. */
    public double centerX() { return x + f_93618_ / 2.0; }

    public double centerY() { return y + f_93619_ / 2.0; }
}
