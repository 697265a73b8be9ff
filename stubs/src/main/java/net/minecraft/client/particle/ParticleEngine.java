// Stand-in for the host (Minecraft/Forge/GeckoLib/JEI): not the real class, only what the mod calls.
package net.minecraft.client.particle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.registries.ForgeRegistries;

/** The client's live particles (Minecraft.f_91061_): added, ticked, counted; nothing is drawn. */
public class ParticleEngine {
    private final List<Particle> particles = new ArrayList<>();
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();

    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }

    // add
    public void m_107344_(Particle particle) {
        particles.add(particle);
    }

    // createParticle: through the provider registered for the type (RegisterParticleProvidersEvent);
    // null when the type has none. The particle is added to the live list.
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Particle m_107370_(ParticleOptions options, double x, double y, double z,
                              double xd, double yd, double zd) {
        ParticleType<?> type = options.m_6012_();
        ParticleProvider provider = providers.computeIfAbsent(type, t -> {
            SpriteParticleRegistration reg = RegisterParticleProvidersEvent.PROVIDERS.get(t);
            return reg == null ? null : reg.create(SpriteSet.of(sprites(t)));
        });
        if (provider == null) return null;
        Particle p = provider.m_6966_(options, Minecraft.m_91087_().f_91073_, x, y, z, xd, yd, zd);
        if (p != null) m_107344_(p);
        return p;
    }

    /** Host: a sprite set's sprites, named by the textures list of particles/<id>.json; the file must exist. */
    private static List<ResourceLocation> sprites(ParticleType<?> type) {
        ResourceLocation id = ForgeRegistries.PARTICLE_TYPES.getKey(type);
        List<ResourceLocation> sprites = new ArrayList<>();
        try {
            JsonObject json = Minecraft.m_91087_().m_91098_().readJson(
                    new ResourceLocation(id.m_135827_(), "particles/" + id.m_135815_() + ".json"));
            for (JsonElement texture : json.getAsJsonArray("textures")) {
                ResourceLocation name = new ResourceLocation(texture.getAsString());
                sprites.add(new ResourceLocation(name.m_135827_(), "particle/" + name.m_135815_()));
            }
        } catch (IOException e) {
            throw new IllegalStateException("Missing particle definition for " + id, e);
        }
        return sprites;
    }

    // tick: ticks each particle once and drops the dead ones
    public void m_107388_() {
        for (Particle p : new ArrayList<>(particles)) p.m_5989_();
        particles.removeIf(p -> !p.m_107276_());
    }

    // countParticles
    public String m_107403_() {
        return String.valueOf(particles.size());
    }

    /** Host: the live particles. */
    public List<Particle> particles() {
        return particles;
    }
}
