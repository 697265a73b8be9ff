// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraft.network.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

/**
 * host only (no such class in the game): the en_us translation table, read lazily from
 * assets/minecraft/lang/en_us.json and assets/brilalor/lang/en_us.json on the classpath (later files win).
 */
public final class HostLang {
    private static final String[] FILES = {"assets/minecraft/lang/en_us.json", "assets/brilalor/lang/en_us.json"};
    private static Map<String, String> table;

    private HostLang() {}

    private static synchronized Map<String, String> table() {
        if (table == null) {
            Map<String, String> t = new HashMap<>();
            ClassLoader cl = HostLang.class.getClassLoader();
            for (String f : FILES) {
                try {
                    Enumeration<URL> urls = cl.getResources(f);
                    while (urls.hasMoreElements()) {
                        try (InputStream in = urls.nextElement().openStream()) {
                            JsonObject o = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                            for (Map.Entry<String, JsonElement> e : o.entrySet()) t.put(e.getKey(), e.getValue().getAsString());
                        }
                    }
                } catch (Exception e) {
                    throw new IllegalStateException("cannot read " + f, e);
                }
            }
            table = t;
        }
        return table;
    }

    /** the translation, or the key itself when unknown */
    public static String get(String key) { return table().getOrDefault(key, key); }
}
