// Stand-in for the host (Minecraft/Forge/GeckoLib/JEI): not the real class, only what the mod calls.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

/**
 * Entity renderers by type plus the two player renderers (Minecraft.m_91290_() returns this).
 * The host fills it from EntityRenderersEvent.RegisterRenderers through {@link #register}.
 */
public class EntityRenderDispatcher {
    private final EntityRendererProvider.Context context;
    /** Host: renderers by entity type. */
    public final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    /** Host: player renderers by skin model name ("default", "slim"). */
    public final Map<String, PlayerRenderer> playerRenderers = new LinkedHashMap<>();

    public EntityRenderDispatcher(ItemRenderer itemRenderer, EntityModelSet modelSet) {
        this.context = new EntityRendererProvider.Context(this, itemRenderer, modelSet);
        playerRenderers.put("default", new PlayerRenderer(context, false));
        playerRenderers.put("slim", new PlayerRenderer(context, true));
    }

    /** Host: the context handed to renderer providers. */
    public EntityRendererProvider.Context context() {
        return context;
    }

    /** Host: creates and keeps the renderer for a type. */
    public <T extends Entity> EntityRenderer<T> register(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
        EntityRenderer<T> renderer = provider.m_174009_(context);
        renderers.put(type, renderer);
        return renderer;
    }

    // getRenderer
    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> m_114382_(T entity) {
        if (entity instanceof AbstractClientPlayer) {
            return (EntityRenderer<? super T>) (EntityRenderer<?>) playerRenderers.get("default");
        }
        return (EntityRenderer<? super T>) renderers.get(entity.m_6095_());
    }
}
