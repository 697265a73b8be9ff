// Stand-in for the host (Minecraft/Forge/GeckoLib/JEI): not the real class, only what the mod calls.
package net.minecraft.network.syncher;

/** Id + serializer of one synced value. */
public class EntityDataAccessor<T> {
    private final int id;
    private final EntityDataSerializer<T> serializer;

    public EntityDataAccessor(int id, EntityDataSerializer<T> serializer) {
        this.id = id;
        this.serializer = serializer;
    }

    public int m_135015_() { return id; }                            // getId
    public EntityDataSerializer<T> m_135016_() { return serializer; } // getSerializer

    @Override
    public String toString() { return "<entity data: " + id + ">"; }
}
