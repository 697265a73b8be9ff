// Stand-in for the host (Minecraft/Forge): not the real class, only what the mod calls.
package net.minecraftforge.client.settings;

public interface IKeyConflictContext {
    boolean isActive();

    boolean conflicts(IKeyConflictContext other);
}
