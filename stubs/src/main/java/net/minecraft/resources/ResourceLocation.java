// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraft.resources;

/** namespace:path identifier. */
public class ResourceLocation {
    private final String namespace;
    private final String path;

    public ResourceLocation(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
        // as the game: only [a-z0-9_.-] in the namespace and [a-z0-9/._-] in the path (else a damaged id)
        if (!namespace.matches("[a-z0-9_.-]*") || !path.matches("[a-z0-9/._-]*")) {
            throw new IllegalArgumentException("Non [a-z0-9/._-] character in location: " + namespace + ":" + path);
        }
    }

    /** "ns:path" or "path" (namespace minecraft). */
    public ResourceLocation(String id) {
        this(id.indexOf(':') >= 0 ? id.substring(0, id.indexOf(':')) : "minecraft",
                id.indexOf(':') >= 0 ? id.substring(id.indexOf(':') + 1) : id);
    }

    // getNamespace
    public String m_135827_() { return namespace; }

    // getPath
    public String m_135815_() { return path; }

    @Override public boolean equals(Object o) {
        return o instanceof ResourceLocation r && r.namespace.equals(namespace) && r.path.equals(path);
    }
    @Override public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }
    @Override public String toString() { return namespace + ":" + path; }
}
