// Stand-in for the host (Minecraft/Forge): not the real class, only what the mod calls.
package net.minecraftforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;

public class EntityRenderersEvent extends Event {

    /** Records the renderer provider per entity type (the host builds the renderers from PROVIDERS). */
    public static class RegisterRenderers extends EntityRenderersEvent {
        /** Host: providers per entity type, kept for the JVM. */
        public static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new LinkedHashMap<>();

        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> type,
                EntityRendererProvider<T> provider) {
            PROVIDERS.put(type, provider);
        }
    }

    /** Lets the mod add layers to the player skin renderers the host built (by skin name). */
    public static class AddLayers extends EntityRenderersEvent {
        private final Map<String, EntityRenderer<? extends Player>> skins;

        public AddLayers(Map<String, ? extends EntityRenderer<? extends Player>> skins) {
            this.skins = new LinkedHashMap<>(skins);
        }

        /** Host: over the client's player renderers ("default", "slim"). */
        public AddLayers() {
            this(Minecraft.m_91087_().m_91290_().playerRenderers);
        }

        public Set<String> getSkins() {
            return skins.keySet();
        }

        public EntityRenderer<? extends Player> getSkin(String name) {
            return skins.get(name);
        }
    }
}
