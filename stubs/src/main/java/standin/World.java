// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package standin;

import com.mojang.brigadier.CommandDispatcher;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/** Host: one running single-player world made by {@link Host#newWorld()}. */
public final class World {
    public final long seed;
    public final MinecraftServer server;
    /** The overworld (the only level). */
    public final ServerLevel level;
    /** The client side (its level shares the server level's storage). */
    public final Minecraft client;
    /** The command tree the mod registered in RegisterCommandsEvent. */
    public final CommandDispatcher<CommandSourceStack> commands;
    /** Players logged in through {@link Host#login(String)}, in order. */
    public final List<ServerPlayer> players = new ArrayList<>();

    World(long seed, MinecraftServer server, ServerLevel level, Minecraft client,
          CommandDispatcher<CommandSourceStack> commands) {
        this.seed = seed;
        this.server = server;
        this.level = level;
        this.client = client;
        this.commands = commands;
    }
}
