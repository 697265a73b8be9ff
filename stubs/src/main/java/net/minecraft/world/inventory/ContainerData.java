// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraft.world.inventory;

public interface ContainerData {
    // get
    int m_6413_(int index);
    // set
    void m_8050_(int index, int value);
    // getCount
    int m_6499_();
}
