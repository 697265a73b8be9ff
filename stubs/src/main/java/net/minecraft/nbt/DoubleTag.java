// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class DoubleTag extends NumericTag {
    private final double data;

    private DoubleTag(double data) { this.data = data; }

    // host: valueOf
    public static DoubleTag valueOf(double v) { return new DoubleTag(v); }

    @Override public byte getId() { return 6; }
    @Override public DoubleTag m_6426_() { return this; }
    @Override public Number getAsNumber() { return Double.valueOf(data); }
    @Override public void write(DataOutput out) throws IOException { out.writeDouble(data); }
}
