// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraft.world.level.saveddata;

import net.minecraft.nbt.CompoundTag;

/** World data kept by DimensionDataStorage under a name. */
public abstract class SavedData {
    private boolean dirty;

    // save
    public abstract CompoundTag m_7176_(CompoundTag tag);

    // setDirty
    public void m_77762_() { dirty = true; }

    // host: isDirty / clear
    public boolean isDirty() { return dirty; }
    public void setDirty(boolean dirty) { this.dirty = dirty; }
}
