// Stand-in for the host (Minecraft/Forge): not the real class, only what the mod calls.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

/**
 * A screen: widgets added in init, mouse and key input dispatched to them, ESC closes. The host opens it with
 * Minecraft.setScreen, which calls {@link #m_6575_}.
 */
public class Screen {
    /** Host: whether Shift counts as held (hasShiftDown). */
    public static boolean shiftDown;

    /** title */
    protected final Component f_96539_;
    /** minecraft */
    protected Minecraft f_96541_;
    /** font */
    protected Font f_96547_;
    /** width */
    public int f_96543_;
    /** height */
    public int f_96544_;

    /** Host: the widgets drawn, in order. */
    public final List<AbstractWidget> renderables = new ArrayList<>();
    /** Host: the widgets receiving input, in order. */
    public final List<AbstractWidget> children = new ArrayList<>();
    private AbstractWidget focused;
    private boolean dragging;

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    /** init(minecraft, width, height): clears the widgets, then the subclass's init. */
    public final void m_6575_(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        rebuild();
    }

    /** Host: redo init at the same size (as a resize does). */
    public void rebuild() {
        renderables.clear();
        children.clear();
        focused = null;
        m_7856_();
    }

    /** init */
    protected void m_7856_() {
    }

    /** addRenderableWidget */
    protected <T extends AbstractWidget> T m_142416_(T widget) {
        renderables.add(widget);
        children.add(widget);
        return widget;
    }

    /** removeWidget */
    protected void m_169411_(AbstractWidget widget) {
        renderables.remove(widget);
        children.remove(widget);
        if (focused == widget) focused = null;
    }

    /** setFocused */
    public void m_7522_(AbstractWidget widget) {
        if (focused != null && focused != widget) focused.m_93692_(false);
        focused = widget;
        if (widget != null) widget.m_93692_(true);
    }

    /** setInitialFocus */
    protected void m_264313_(AbstractWidget widget) {
        m_7522_(widget);
    }

    /** render: the widgets. */
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        for (AbstractWidget w : new ArrayList<>(renderables)) w.m_88315_(g, mouseX, mouseY, partialTick);
    }

    /** renderBackground */
    public void m_280273_(GuiGraphics g) {
    }

    /** tick */
    public void m_86600_() {
    }

    /** isPauseScreen */
    public boolean m_7043_() {
        return true;
    }

    /** shouldCloseOnEsc */
    public boolean m_6913_() {
        return true;
    }

    /** onClose */
    public void m_7379_() {
        f_96541_.m_91152_(null);
    }

    /** removed */
    public void m_7861_() {
    }

    /** hasShiftDown */
    public static boolean m_96638_() {
        return shiftDown;
    }

    /** mouseClicked: the first widget that takes the click gets focus. */
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        for (AbstractWidget w : new ArrayList<>(children)) {
            if (w.m_6375_(mouseX, mouseY, button)) {
                m_7522_(w);
                if (button == 0) dragging = true;
                return true;
            }
        }
        return false;
    }

    /** mouseReleased */
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        dragging = false;
        return focused != null && focused.m_6348_(mouseX, mouseY, button);
    }

    /** mouseDragged: to the focused widget while the button is held. */
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        return focused != null && dragging && button == 0 && focused.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    /** mouseScrolled: to the widget under the mouse. */
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        for (AbstractWidget w : new ArrayList<>(children)) {
            if (w.m_5953_(mouseX, mouseY) && w.m_6050_(mouseX, mouseY, delta)) return true;
        }
        return false;
    }

    /** keyPressed: ESC closes, else to the focused widget. */
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256 && m_6913_()) {
            m_7379_();
            return true;
        }
        return focused != null && focused.m_7933_(keyCode, scanCode, modifiers);
    }

    /** charTyped: to the focused widget. */
    public boolean m_5534_(char c, int modifiers) {
        return focused != null && focused.m_5534_(c, modifiers);
    }

    // ---- host input helpers ----

    /** Host: press and release the left button on a point. */
    public boolean click(double x, double y) {
        boolean r = m_6375_(x, y, 0);
        m_6348_(x, y, 0);
        return r;
    }

    /** Host: click a widget's centre. */
    public boolean click(AbstractWidget w) {
        return click(w.centerX(), w.centerY());
    }

    /** Host: type a string into the focused widget. */
    public void type(String text) {
        for (char c : text.toCharArray()) m_5534_(c, 0);
    }

    /** Host: the first widget whose message contains the text. */
    public AbstractWidget widget(String messagePart) {
        for (AbstractWidget w : children) {
            if (w.m_6035_() != null && w.m_6035_().getString().contains(messagePart)) return w;
        }
        return null;
    }
}
