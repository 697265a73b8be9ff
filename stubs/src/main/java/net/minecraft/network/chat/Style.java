// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/** Immutable text style: colour (RGB or null) and flags. */
public final class Style {
    // EMPTY
    public static final Style f_131099_ = new Style(null, false, false, false, false, false);

    private final Integer color;
    private final boolean bold, italic, underlined, strikethrough, obfuscated;

    private Style(Integer color, boolean bold, boolean italic, boolean underlined, boolean strikethrough, boolean obfuscated) {
        this.color = color; this.bold = bold; this.italic = italic; this.underlined = underlined;
        this.strikethrough = strikethrough; this.obfuscated = obfuscated;
    }

    // host: colour RGB or null
    public Integer getColor() { return color; }

    // applyFormat(ChatFormatting): a colour replaces the colour, a style flag is set, RESET clears
    public Style m_131157_(ChatFormatting f) {
        if (f == ChatFormatting.RESET) return f_131099_;
        if (f.isColor()) return new Style(f.m_126665_(), bold, italic, underlined, strikethrough, obfuscated);
        return new Style(color, bold || f == ChatFormatting.BOLD, italic || f == ChatFormatting.ITALIC,
                underlined || f == ChatFormatting.UNDERLINE, strikethrough || f == ChatFormatting.STRIKETHROUGH,
                obfuscated || f == ChatFormatting.OBFUSCATED);
    }

    @Override public boolean equals(Object o) {
        return o instanceof Style s && java.util.Objects.equals(s.color, color) && s.bold == bold && s.italic == italic
                && s.underlined == underlined && s.strikethrough == strikethrough && s.obfuscated == obfuscated;
    }
    @Override public int hashCode() { return java.util.Objects.hash(color, bold, italic, underlined, strikethrough, obfuscated); }
    @Override public String toString() {
        return "Style{color=" + color + ", bold=" + bold + ", italic=" + italic + ", underlined=" + underlined + "}";
    }
}
