// Stand-in for the host (Minecraft/Forge): not the real class, only what the mod calls.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;

/** The client's connection; present while logged in (the channel itself is SimpleChannel's). */
public class ClientPacketListener {
    public ClientPacketListener(Minecraft minecraft) {
    }
}
