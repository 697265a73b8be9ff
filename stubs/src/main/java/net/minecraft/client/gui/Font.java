// Stand-in for the host (Minecraft/Forge): not the real class, only what the mod calls.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

/** A fixed-width font: every character (formatting codes excluded) is 6 px wide. */
public class Font {
    /** Host: width of one character. */
    public static final int CHAR_WIDTH = 6;

    /** Host: the text with \u00a7 formatting codes removed. */
    public static String strip(String s) {
        if (s == null) return "";
        StringBuilder b = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\u00a7' && i + 1 < s.length()) {
                i++;
            } else {
                b.append(c);
            }
        }
        return b.toString();
    }

    /** width(String) */
    public int m_92895_(String text) {
        return strip(text).length() * CHAR_WIDTH;
    }

    /** width(FormattedText) */
    public int m_92852_(FormattedText text) {
        return m_92895_(text.getString());
    }

    /** plainSubstrByWidth: the longest prefix that fits in the width. */
    public String m_92834_(String text, int maxWidth) {
        int chars = 0;
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\u00a7' && i + 1 < text.length()) {
                b.append(c).append(text.charAt(++i));
                continue;
            }
            if ((chars + 1) * CHAR_WIDTH > maxWidth) break;
            chars++;
            b.append(c);
        }
        return b.toString();
    }

    /** split: word-wrap to the width (words longer than a line are cut). */
    public List<FormattedCharSequence> m_92923_(FormattedText text, int maxWidth) {
        List<FormattedCharSequence> out = new ArrayList<>();
        for (String line : wrap(text.getString(), maxWidth)) out.add(FormattedCharSequence.of(line));
        return out;
    }

    /** Host: the wrapped lines as plain strings (formatting codes kept). */
    public List<String> wrap(String text, int maxWidth) {
        int perLine = Math.max(1, maxWidth / CHAR_WIDTH);
        List<String> lines = new ArrayList<>();
        for (String para : text.split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : para.split(" ", -1)) {
                String candidate = line.length() == 0 ? word : line + " " + word;
                if (strip(candidate).length() <= perLine) {
                    line.setLength(0);
                    line.append(candidate);
                    continue;
                }
                if (line.length() > 0) {
                    lines.add(line.toString());
                    line.setLength(0);
                }
                String w = word;
                while (strip(w).length() > perLine) {
                    String head = m_92834_(w, perLine * CHAR_WIDTH);
                    lines.add(head);
                    w = w.substring(head.length());
                }
                line.append(w);
            }
            lines.add(line.toString());
        }
        return lines;
    }
}
