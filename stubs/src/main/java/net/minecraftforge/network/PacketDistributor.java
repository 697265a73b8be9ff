// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraftforge.network;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/** Where a server-to-client message goes. */
public final class PacketDistributor<T> {
    /** To that one player. */
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>("PLAYER");
    /** To the players tracking that entity (not the entity itself). */
    public static final PacketDistributor<Entity> TRACKING_ENTITY = new PacketDistributor<>("TRACKING_ENTITY");

    private final String name;

    private PacketDistributor(String name) { this.name = name; }

    public PacketTarget with(Supplier<T> input) { return new PacketTarget(this, input.get()); }

    public String name() { return name; }

    @Override public String toString() { return name; }

    public static final class PacketTarget {
        private final PacketDistributor<?> distributor;
        private final Object input;

        PacketTarget(PacketDistributor<?> distributor, Object input) {
            this.distributor = distributor;
            this.input = input;
        }

        /** Host: PLAYER or TRACKING_ENTITY. */
        public PacketDistributor<?> getDistributor() { return distributor; }

        /** Host: the player or entity given to with(). */
        public Object getInput() { return input; }

        @Override public String toString() { return distributor + "(" + input + ")"; }
    }
}
