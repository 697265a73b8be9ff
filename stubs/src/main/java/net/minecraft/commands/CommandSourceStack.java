// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/** Who runs a command. Feedback is recorded in messages / failures and also sent to a player source. */
public class CommandSourceStack {
    private final MinecraftServer server;
    private final Entity entity;
    private final int permissionLevel;
    /** host: recorded sendSuccess / sendFailure texts */
    public final List<Component> messages = new ArrayList<>();
    public final List<Component> failures = new ArrayList<>();

    // host: server, the entity running it (null for the console), permission level 0..4
    public CommandSourceStack(MinecraftServer server, Entity entity, int permissionLevel) {
        this.server = server; this.entity = entity; this.permissionLevel = permissionLevel;
    }

    // hasPermission
    public boolean m_6761_(int level) { return permissionLevel >= level; }
    // getServer
    public MinecraftServer m_81377_() { return server; }
    // getPlayerOrException
    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer p) return p;
        throw new CommandSyntaxException("A player is required to run this command here");
    }

    // sendSuccess(message, broadcastToAdmins)
    public void m_288197_(Supplier<Component> message, boolean broadcast) {
        Component c = message.get();
        messages.add(c);
        if (entity instanceof ServerPlayer p) p.m_213846_(c);
    }
    // sendFailure
    public void m_81352_(Component message) {
        failures.add(message);
        if (entity instanceof ServerPlayer p) p.m_213846_(message);
    }
}
