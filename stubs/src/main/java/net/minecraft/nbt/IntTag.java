// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class IntTag extends NumericTag {
    private final int data;

    private IntTag(int data) { this.data = data; }

    // host: valueOf
    public static IntTag valueOf(int v) { return new IntTag(v); }

    @Override public byte getId() { return 3; }
    @Override public IntTag m_6426_() { return this; }
    @Override public Number getAsNumber() { return Integer.valueOf(data); }
    @Override public void write(DataOutput out) throws IOException { out.writeInt(data); }
}
