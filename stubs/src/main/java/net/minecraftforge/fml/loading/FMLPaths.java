// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR;

    private static Path configDir;

    /** System property standin.configDir, else a temp folder made once per JVM. */
    public Path get() {
        synchronized (FMLPaths.class) {
            if (configDir == null) {
                try {
                    String prop = System.getProperty("standin.configDir");
                    configDir = prop != null ? Files.createDirectories(Path.of(prop))
                            : Files.createTempDirectory("brilalor-config");
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
            return configDir;
        }
    }
}
