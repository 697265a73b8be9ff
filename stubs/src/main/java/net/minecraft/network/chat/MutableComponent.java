// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.ChatFormatting;

/** The one Component implementation: literal text or a translatable key with args. */
public class MutableComponent implements Component {
    /**
     * Unlike the game, which formats only %s, %n$s and %%, this pattern also accepts %d and %f
     * with flags, width and precision.
     */
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([-#+ 0,(]*\\d*(?:\\.\\d+)?)([sdf%])");

    private final String text;     // literal text, or null
    private final String key;      // translation key, or null
    private final Object[] args;
    private Style style = Style.f_131099_;
    private final List<Component> siblings = new ArrayList<>();

    private MutableComponent(String text, String key, Object[] args) {
        this.text = text; this.key = key; this.args = args;
    }

    // host: factories behind Component.m_237113_ / m_237110_
    public static MutableComponent literal(String text) { return new MutableComponent(text, null, new Object[0]); }
    public static MutableComponent translatable(String key, Object[] args) { return new MutableComponent(null, key, args); }

    // host: key of a translatable component (null key for literal text)
    public String getKey() { return key; }

    @Override public Style m_7383_() { return style; }
    @Override public List<Component> m_7360_() { return siblings; }

    @Override public MutableComponent m_6881_() {
        MutableComponent c = new MutableComponent(text, key, args);
        c.style = style;
        for (Component s : siblings) c.siblings.add(s.m_6881_());
        return c;
    }

    // withStyle(ChatFormatting)
    public MutableComponent m_130940_(ChatFormatting f) { this.style = style.m_131157_(f); return this; }
    // append(Component)
    public MutableComponent m_7220_(Component c) { siblings.add(c); return this; }
    // append(String)
    public MutableComponent m_130946_(String s) { return m_7220_(literal(s)); }

    @Override public String contentsString() {
        if (key == null) return text;
        return format(HostLang.get(key), args);
    }

    /** %s, %n$s, %d, %f (with flags) and %%; Component args give their text. Bad format -> the raw string. */
    static String format(String fmt, Object[] args) {
        try {
            Matcher m = FORMAT.matcher(fmt);
            StringBuilder sb = new StringBuilder();
            int next = 0;
            while (m.find()) {
                String conv = m.group(3);
                String rep;
                if (conv.equals("%")) rep = "%";
                else {
                    int idx = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                    Object a = args[idx];
                    Object v = a instanceof Component c ? c.getString() : a;
                    String spec = m.group(2);
                    if (conv.equals("s")) rep = spec.isEmpty() ? String.valueOf(v) : String.format(Locale.ROOT, "%" + spec + "s", v);
                    else if (conv.equals("d") && (v instanceof Integer || v instanceof Long || v instanceof Short || v instanceof Byte))
                        rep = String.format(Locale.ROOT, "%" + spec + "d", v);
                    else if (conv.equals("f") && v instanceof Number n)
                        rep = String.format(Locale.ROOT, "%" + spec + "f", n.doubleValue());
                    else rep = String.valueOf(v);
                }
                m.appendReplacement(sb, Matcher.quoteReplacement(rep));
            }
            m.appendTail(sb);
            return sb.toString();
        } catch (RuntimeException e) {
            return fmt;
        }
    }

    @Override public boolean equals(Object o) {
        return o instanceof MutableComponent c && java.util.Objects.equals(c.text, text) && java.util.Objects.equals(c.key, key)
                && Arrays.equals(c.args, args) && c.style.equals(style) && c.siblings.equals(siblings);
    }
    @Override public int hashCode() { return java.util.Objects.hash(text, key, Arrays.hashCode(args), style, siblings); }
    /**
     * Gives the resolved text, not the game's debug form that names the contents, style and
     * siblings.
     */
    @Override public String toString() { return getString(); }
}
