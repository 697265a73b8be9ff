// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class ShortTag extends NumericTag {
    private final short data;

    private ShortTag(short data) { this.data = data; }

    // host: valueOf
    public static ShortTag valueOf(short v) { return new ShortTag(v); }

    @Override public byte getId() { return 2; }
    @Override public ShortTag m_6426_() { return this; }
    @Override public Number getAsNumber() { return Short.valueOf(data); }
    @Override public void write(DataOutput out) throws IOException { out.writeShort(data); }
}
