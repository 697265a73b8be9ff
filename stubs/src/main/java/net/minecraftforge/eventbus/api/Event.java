// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraftforge.eventbus.api;

/** Base of every event posted on a bus; any event may be cancelled here. */
public class Event {
    private boolean canceled;

    public boolean isCanceled() { return canceled; }

    public void setCanceled(boolean cancel) { this.canceled = cancel; }
}
