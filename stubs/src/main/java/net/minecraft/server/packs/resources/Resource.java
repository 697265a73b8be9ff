// Stand-in for the host (Minecraft/Forge): not the real class, only what the mod calls.
package net.minecraft.server.packs.resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/** One resource file; opened from the classpath. */
public class Resource {
    private final String classpathPath;

    public Resource(String classpathPath) {
        this.classpathPath = classpathPath;
    }

    /** open */
    public InputStream m_215507_() throws IOException {
        InputStream in = Resource.class.getClassLoader().getResourceAsStream(classpathPath);
        if (in == null) throw new IOException("missing resource " + classpathPath);
        return in;
    }

    /** openAsReader (UTF-8) */
    public BufferedReader m_215508_() throws IOException {
        return new BufferedReader(new InputStreamReader(m_215507_(), StandardCharsets.UTF_8));
    }
}
