// Stand-in for the host (Minecraft/Forge): not the real class, only what the mod calls.
package net.minecraft.server.packs.resources;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

/** Resources by id: ns:path is the classpath file assets/ns/path or data/ns/path (src/main/resources). */
public interface ResourceManager {
    /** getResource */
    Optional<Resource> m_213713_(ResourceLocation id);

    /** Host: the JSON object in a resource; FileNotFoundException when there is none, as getResourceOrThrow. */
    default JsonObject readJson(ResourceLocation id) throws IOException {
        Resource resource = m_213713_(id).orElseThrow(() -> new FileNotFoundException(id.toString()));
        try (Reader reader = resource.m_215508_()) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /** Host: the classpath-backed manager of the client's assets or the server's data. */
    static ResourceManager classpath(String root) {
        return id -> {
            String path = root + "/" + id.m_135827_() + "/" + id.m_135815_();
            return ResourceManager.class.getClassLoader().getResource(path) == null
                    ? Optional.empty() : Optional.of(new Resource(path));
        };
    }
}
