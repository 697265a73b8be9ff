// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

public class NetworkEvent extends Event {

    /** What a packet handler gets: the sending player (server side) or null (client side). */
    public static class Context {
        private final ServerPlayer sender;

        /** Host: made by SimpleChannel for each delivered message. */
        public Context(ServerPlayer sender) {
            this.sender = sender;
        }

        public ServerPlayer getSender() { return sender; }

        /** Runs the work at once: client and server share this thread in the stand-in. */
        public void enqueueWork(Runnable runnable) { runnable.run(); }

        public void setPacketHandled(boolean handled) { }
    }
}
