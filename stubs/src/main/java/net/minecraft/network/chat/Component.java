// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraft.network.chat;

import java.util.List;
import net.minecraft.util.FormattedCharSequence;

/** Chat text: own contents (literal text or a translation key with args), a style and appended siblings. */
public interface Component extends FormattedText {
    // literal
    static MutableComponent m_237113_(String text) { return MutableComponent.literal(text); }
    // translatable(key)
    static MutableComponent m_237115_(String key) { return MutableComponent.translatable(key, new Object[0]); }
    // translatable(key, args...)
    static MutableComponent m_237110_(String key, Object... args) { return MutableComponent.translatable(key, args); }
    // empty
    static MutableComponent m_237119_() { return MutableComponent.literal(""); }

    // getStyle
    Style m_7383_();
    // getSiblings
    List<Component> m_7360_();
    // copy (a mutable deep copy)
    MutableComponent m_6881_();

    // host: the text of this component's own contents (translations resolved), without siblings
    String contentsString();

    // getString: own contents then siblings, translations resolved through the host lang table
    @Override default String getString() {
        StringBuilder sb = new StringBuilder(contentsString());
        for (Component c : m_7360_()) sb.append(c.getString());
        return sb.toString();
    }

    // getVisualOrderText
    default FormattedCharSequence m_7532_() {
        String s = getString();
        return FormattedCharSequence.of(s);
    }
}
