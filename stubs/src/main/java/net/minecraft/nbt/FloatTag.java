// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class FloatTag extends NumericTag {
    private final float data;

    private FloatTag(float data) { this.data = data; }

    // host: valueOf
    public static FloatTag valueOf(float v) { return new FloatTag(v); }

    @Override public byte getId() { return 5; }
    @Override public FloatTag m_6426_() { return this; }
    @Override public Number getAsNumber() { return Float.valueOf(data); }
    @Override public void write(DataOutput out) throws IOException { out.writeFloat(data); }
}
