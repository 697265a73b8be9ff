// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class LongTag extends NumericTag {
    private final long data;

    private LongTag(long data) { this.data = data; }

    // host: valueOf
    public static LongTag valueOf(long v) { return new LongTag(v); }

    @Override public byte getId() { return 4; }
    @Override public LongTag m_6426_() { return this; }
    @Override public Number getAsNumber() { return Long.valueOf(data); }
    @Override public void write(DataOutput out) throws IOException { out.writeLong(data); }
}
