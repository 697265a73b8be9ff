// Stand-in for the host (Minecraft/Forge/GeckoLib/JEI): not the real class, only what the mod calls.
package net.minecraft.client.renderer;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    // getBuffer
    VertexConsumer m_6299_(RenderType type);

    /** Buffers per render type that draw nothing; records which types were asked for and flushed. */
    class BufferSource implements MultiBufferSource {
        /** Host: the sink handed out per render type (its vertex count is kept until flushed). */
        public final Map<RenderType, VertexConsumer.Sink> buffers = new LinkedHashMap<>();
        /** Host: vertices flushed per render type name, over all endBatch calls. */
        public final Map<String, Integer> flushedVertices = new LinkedHashMap<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            return buffers.computeIfAbsent(type, t -> new VertexConsumer.Sink());
        }

        // endBatch()
        public void m_109911_() {
            buffers.keySet().forEach(this::count);
            buffers.clear();
        }

        // endBatch(RenderType)
        public void m_109912_(RenderType type) {
            count(type);
            buffers.remove(type);
        }

        private void count(RenderType type) {
            VertexConsumer.Sink sink = buffers.get(type);
            if (sink != null) flushedVertices.merge(type.name(), sink.vertices, Integer::sum);
        }
    }
}
