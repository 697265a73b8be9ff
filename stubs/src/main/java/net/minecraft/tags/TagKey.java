// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;

/**
 * A tag: a set of registry keys. Members = the vanilla defaults given here plus the "values" of every
 * data/<ns>/tags/<kind>/<path>.json on the classpath (read once, lazily; "#tag" entries are skipped).
 */
public final class TagKey<T> {
    private final String kind; // "blocks" or "items"
    private final ResourceLocation location;
    private final List<String> defaults;
    private Set<ResourceLocation> members;

    // host
    public TagKey(String kind, ResourceLocation location, String... defaults) {
        this.kind = kind; this.location = location; this.defaults = List.of(defaults);
    }

    /** host: is this registry key in the tag */
    public boolean contains(ResourceLocation key) { return key != null && members().contains(key); }

    /** host: all member keys */
    public synchronized Set<ResourceLocation> members() {
        if (members == null) {
            Set<ResourceLocation> m = new LinkedHashSet<>();
            for (String d : defaults) m.add(new ResourceLocation(d));
            String file = "data/" + location.m_135827_() + "/tags/" + kind + "/" + location.m_135815_() + ".json";
            try {
                Enumeration<URL> urls = TagKey.class.getClassLoader().getResources(file);
                while (urls.hasMoreElements()) {
                    try (InputStream in = urls.nextElement().openStream()) {
                        JsonObject o = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                        if (o.has("replace") && o.get("replace").getAsBoolean()) m.clear();
                        for (JsonElement e : o.getAsJsonArray("values")) {
                            String id = e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString();
                            if (!id.startsWith("#")) m.add(new ResourceLocation(id));
                        }
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("cannot read tag file " + file, e);
            }
            members = m;
        }
        return members;
    }

    @Override public String toString() { return "TagKey[" + kind + " / " + location + "]"; }
}
