// Stand-in for the host (Minecraft/Forge): not the real class, only what the mod calls.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** A one-line text field: typing appends at the end, Backspace deletes the last character. */
public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private Consumer<String> responder;
    private Component hint;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    /** setValue: cut to the max length, then the responder. */
    public void m_94144_(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (responder != null) responder.accept(value);
    }

    /** getValue */
    public String m_94155_() {
        return value;
    }

    /** setMaxLength */
    public void m_94199_(int length) {
        this.maxLength = length;
        if (value.length() > length) m_94144_(value.substring(0, length));
    }

    /** setResponder */
    public void m_94151_(Consumer<String> responder) {
        this.responder = responder;
    }

    /** setHint */
    public void m_257771_(Component hint) {
        this.hint = hint;
    }

    /** Host: insert at the end (as typing does). */
    public void insertText(String text) {
        // Unlike the real EditBox, which inserts at the cursor and replaces any selection, this
        // stub always appends to the end.
        String next = value + text;
        if (next.length() > maxLength) next = next.substring(0, maxLength);
        if (!next.equals(value)) m_94144_(next);
    }

    @Override
    public boolean m_5534_(char c, int modifiers) {
        if (!f_93623_ || !m_93696_() || c < 32 || c == 127 || c == '\u00a7') return false;
        insertText(String.valueOf(c));
        return true;
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (!f_93623_ || !m_93696_()) return false;
        // Only Backspace is handled here, and it removes the last character. The real EditBox
        // deletes before the cursor and also handles arrows, Delete, Home, End and the copy, cut,
        // paste and select-all shortcuts.
        if (keyCode == 259 && !value.isEmpty()) {
            m_94144_(value.substring(0, value.length() - 1));
            return true;
        }
        return false;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        boolean inside = f_93624_ && m_5953_(mouseX, mouseY);
        m_93692_(inside);
        return inside && button == 0;
    }

    @Override
    protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        if (!value.isEmpty()) {
            g.m_280056_(font, value, m_252754_() + 4, m_252907_() + (f_93619_ - 8) / 2, 0xE0E0E0, true);
        } else if (hint != null && !m_93696_()) {
            g.m_280614_(font, hint, m_252754_() + 4, m_252907_() + (f_93619_ - 8) / 2, 0x707070, false);
        }
    }
}
