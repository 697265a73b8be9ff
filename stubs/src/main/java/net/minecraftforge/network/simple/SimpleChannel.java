// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * One channel, client and server in one JVM: each message is encoded into a FriendlyByteBuf, decoded into a
 * new instance and handed to its handler at once. Every send is recorded in {@link #sent}.
 */
public class SimpleChannel {

    /** Host: the ServerPlayer behind this JVM's client (set at login), or null when nobody is logged in. */
    public static Supplier<ServerPlayer> clientPlayer = () -> null;

    /** Host: one recorded send; {@code message} is the object the caller passed, {@code delivered} the decoded copy or null. */
    public record Sent(NetworkDirection direction, PacketDistributor.PacketTarget target, Object message, Object delivered) {}

    private record Codec<M>(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                            Function<FriendlyByteBuf, M> decoder,
                            BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    private final ResourceLocation name;
    private final Map<Class<?>, Codec<?>> byType = new LinkedHashMap<>();
    /** Host: every message sent, in order. */
    public final List<Sent> sent = Collections.synchronizedList(new ArrayList<>());

    public SimpleChannel(ResourceLocation name) { this.name = name; }

    public <M> void registerMessage(int index, Class<M> messageType, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> messageConsumer) {
        for (Codec<?> c : byType.values()) {
            if (c.id() == index) throw new IllegalArgumentException("Duplicate message id " + index + " on " + name);
        }
        if (byType.containsKey(messageType)) throw new IllegalArgumentException("Duplicate message type " + messageType);
        byType.put(messageType, new Codec<>(index, messageType, encoder, decoder, messageConsumer));
    }

    /** Client -> server: the handler runs with the client's ServerPlayer as sender. */
    public <M> void sendToServer(M message) {
        ServerPlayer sender = clientPlayer.get();
        int at = record(new Sent(NetworkDirection.PLAY_TO_SERVER, null, message, null));
        Object delivered = deliver(message, new NetworkEvent.Context(sender));
        sent.set(at, new Sent(NetworkDirection.PLAY_TO_SERVER, null, message, delivered));
    }

    /** Server -> client: delivered only when the target reaches this JVM's client player. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        ServerPlayer client = clientPlayer.get();
        boolean reaches;
        if (target.getDistributor() == PacketDistributor.PLAYER) {
            reaches = client != null && target.getInput() == client;
        } else if (target.getDistributor() == PacketDistributor.TRACKING_ENTITY) {
            reaches = client != null && target.getInput() != client;
        } else {
            reaches = client != null;
        }
        int at = record(new Sent(NetworkDirection.PLAY_TO_CLIENT, target, message, null));
        if (reaches) {
            Object delivered = deliver(message, new NetworkEvent.Context(null));
            sent.set(at, new Sent(NetworkDirection.PLAY_TO_CLIENT, target, message, delivered));
        } else {
            encode(message); // still checks the message encodes
        }
    }

    private int record(Sent s) {
        synchronized (sent) {
            sent.add(s);
            return sent.size() - 1;
        }
    }

    @SuppressWarnings("unchecked")
    private <M> Codec<M> codec(M message) {
        Codec<M> c = (Codec<M>) byType.get(message.getClass());
        if (c == null) throw new IllegalArgumentException("Invalid message " + message.getClass().getName() + " on " + name);
        return c;
    }

    private <M> FriendlyByteBuf encode(M message) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        codec(message).encoder().accept(message, buf);
        return buf;
    }

    private <M> M deliver(M message, NetworkEvent.Context ctx) {
        Codec<M> c = codec(message);
        FriendlyByteBuf buf = encode(message);
        M decoded = c.decoder().apply(buf);
        c.handler().accept(decoded, () -> ctx);
        return decoded;
    }

    /** Host: registered message types by id order. */
    public List<Class<?>> messageTypes() {
        List<Codec<?>> list = new ArrayList<>(byType.values());
        list.sort((a, b) -> Integer.compare(a.id(), b.id()));
        List<Class<?>> out = new ArrayList<>();
        for (Codec<?> c : list) out.add(c.type());
        return out;
    }

    /** Host: the sent messages of one type, in order. */
    public <M> List<M> sentOfType(Class<M> type) {
        List<M> out = new ArrayList<>();
        synchronized (sent) {
            for (Sent s : sent) if (type.isInstance(s.message())) out.add(type.cast(s.message()));
        }
        return out;
    }

    public ResourceLocation getName() { return name; }
}
