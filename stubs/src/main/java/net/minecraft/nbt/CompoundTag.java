// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/** Named NBT values. Getters return vanilla defaults (0, "", empty) when the key is missing or of another type. */
public class CompoundTag implements Tag {
    private final Map<String, Tag> tags;

    public CompoundTag() { this(new LinkedHashMap<>()); }

    private CompoundTag(Map<String, Tag> tags) { this.tags = tags; }

    @Override public byte getId() { return TAG_COMPOUND; }

    // copy (deep)
    @Override public CompoundTag m_6426_() {
        Map<String, Tag> m = new LinkedHashMap<>();
        tags.forEach((k, v) -> m.put(k, v.m_6426_()));
        return new CompoundTag(m);
    }

    // isEmpty
    public boolean m_128456_() { return tags.isEmpty(); }
    // contains(key)
    public boolean m_128441_(String key) { return tags.containsKey(key); }
    // remove
    public void m_128473_(String key) { tags.remove(key); }

    // put
    public Tag m_128365_(String key, Tag value) {
        if (value == null) throw new NullPointerException("Invalid null NBT value with key " + key);
        return tags.put(key, value);
    }
    // putByte / putShort / putInt / putLong / putFloat / putDouble / putString / putBoolean
    public void m_128344_(String key, byte v) { tags.put(key, ByteTag.valueOf(v)); }
    public void m_128376_(String key, short v) { tags.put(key, ShortTag.valueOf(v)); }
    public void m_128405_(String key, int v) { tags.put(key, IntTag.valueOf(v)); }
    public void m_128356_(String key, long v) { tags.put(key, LongTag.valueOf(v)); }
    public void m_128350_(String key, float v) { tags.put(key, FloatTag.valueOf(v)); }
    public void m_128347_(String key, double v) { tags.put(key, DoubleTag.valueOf(v)); }
    public void m_128359_(String key, String v) { tags.put(key, StringTag.m_129297_(v)); }
    public void m_128379_(String key, boolean v) { tags.put(key, ByteTag.valueOf((byte) (v ? 1 : 0))); }
    // putUUID (int array of 4)
    public void m_128362_(String key, UUID v) { tags.put(key, NbtUtils.m_129226_(v)); }

    private NumericTag num(String key) {
        return tags.get(key) instanceof NumericTag n ? n : null;
    }
    // getByte / getShort / getInt / getLong / getFloat / getDouble / getBoolean
    public byte m_128445_(String key) { NumericTag n = num(key); return n == null ? 0 : n.getAsByte(); }
    public short m_128448_(String key) { NumericTag n = num(key); return n == null ? 0 : n.getAsShort(); }
    public int m_128451_(String key) { NumericTag n = num(key); return n == null ? 0 : n.getAsInt(); }
    public long m_128454_(String key) { NumericTag n = num(key); return n == null ? 0L : n.getAsLong(); }
    public float m_128457_(String key) { NumericTag n = num(key); return n == null ? 0F : n.getAsFloat(); }
    public double m_128459_(String key) { NumericTag n = num(key); return n == null ? 0D : n.getAsDouble(); }
    public boolean m_128471_(String key) { return m_128445_(key) != 0; }
    // getString
    public String m_128461_(String key) { return tags.get(key) instanceof StringTag s ? s.getAsString() : ""; }
    // getCompound (a fresh empty one, not stored, when missing)
    public CompoundTag m_128469_(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }
    // getList(key, element type): the stored list when its elements have that type (or it is empty), else a new empty one
    public ListTag m_128437_(String key, int type) {
        if (tags.get(key) instanceof ListTag l && (l.isEmpty() || l.getElementType() == type)) return l;
        return new ListTag();
    }
    // hasUUID
    public boolean m_128403_(String key) {
        return tags.get(key) instanceof IntArrayTag a && a.getAsIntArray().length == 4;
    }
    // getUUID
    public UUID m_128342_(String key) { return NbtUtils.m_129233_(tags.get(key)); }

    // merge: copies other's entries in, merging nested compounds
    public CompoundTag m_128391_(CompoundTag other) {
        for (Map.Entry<String, Tag> e : other.tags.entrySet()) {
            if (e.getValue() instanceof CompoundTag oc && tags.get(e.getKey()) instanceof CompoundTag mine) mine.m_128391_(oc);
            else tags.put(e.getKey(), e.getValue().m_6426_());
        }
        return this;
    }

    @Override public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            out.writeByte(e.getValue().getId());
            out.writeUTF(e.getKey());
            e.getValue().write(out);
        }
        out.writeByte(TAG_END);
    }

    @Override public String getAsString() { return toString(); }
    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }
    @Override public int hashCode() { return tags.hashCode(); }
    @Override public String toString() {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            if (sb.length() > 1) sb.append(',');
            sb.append(e.getKey()).append(':').append(e.getValue());
        }
        return sb.append('}').toString();
    }
}
