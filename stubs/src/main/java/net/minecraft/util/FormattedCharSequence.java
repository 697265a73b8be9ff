// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraft.util;

/** One laid-out line of text (plain text here). */
@FunctionalInterface
public interface FormattedCharSequence {
    // host: the plain text of the line
    String getString();

    // EMPTY
    FormattedCharSequence f_13691_ = () -> "";

    // composite(a, b): a followed by b
    static FormattedCharSequence m_13696_(FormattedCharSequence a, FormattedCharSequence b) {
        return () -> a.getString() + b.getString();
    }

    // host: a line from plain text
    static FormattedCharSequence of(String text) { return () -> text; }
}
