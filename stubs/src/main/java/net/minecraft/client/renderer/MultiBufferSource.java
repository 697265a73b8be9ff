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
        /** Host: number of endBatch calls. */
        public int batchesEnded;

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            return buffers.computeIfAbsent(type, t -> new VertexConsumer.Sink());
        }

        // endBatch()
        public void m_109911_() {
            buffers.clear();
            batchesEnded++;
        }

        // endBatch(RenderType)
        public void m_109912_(RenderType type) {
            buffers.remove(type);
            batchesEnded++;
        }
    }
}
