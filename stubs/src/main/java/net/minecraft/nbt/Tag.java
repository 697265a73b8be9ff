// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/** One NBT value. Type ids as vanilla: 1 byte .. 12 long array. */
public interface Tag {
    byte TAG_END = 0, TAG_BYTE = 1, TAG_SHORT = 2, TAG_INT = 3, TAG_LONG = 4, TAG_FLOAT = 5, TAG_DOUBLE = 6,
            TAG_BYTE_ARRAY = 7, TAG_STRING = 8, TAG_LIST = 9, TAG_COMPOUND = 10, TAG_INT_ARRAY = 11,
            TAG_LONG_ARRAY = 12, TAG_ANY_NUMERIC = 99;

    // host: type id
    byte getId();

    // copy
    Tag m_6426_();

    // host: plain text form
    String getAsString();

    // host: binary payload (no id, no name), read back by NbtIo
    void write(DataOutput out) throws IOException;
}
