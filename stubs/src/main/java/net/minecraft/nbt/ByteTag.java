// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class ByteTag extends NumericTag {
    private final byte data;

    private ByteTag(byte data) { this.data = data; }

    // host: valueOf
    public static ByteTag valueOf(byte v) { return new ByteTag(v); }

    @Override public byte getId() { return 1; }
    @Override public ByteTag m_6426_() { return this; }
    @Override public Number getAsNumber() { return Byte.valueOf(data); }
    @Override public void write(DataOutput out) throws IOException { out.writeByte(data); }
}
