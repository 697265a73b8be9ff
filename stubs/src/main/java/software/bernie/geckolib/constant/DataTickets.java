// Stand-in for the host (Minecraft/Forge/GeckoLib/JEI): not the real class, only what the mod calls.
package software.bernie.geckolib.constant;

import java.util.LinkedHashMap;
import java.util.Map;

import software.bernie.geckolib.network.SerializableDataTicket;

public class DataTickets {
    /** Host: the registered serializable tickets by id. */
    public static final Map<String, SerializableDataTicket<?>> SERIALIZABLE = new LinkedHashMap<>();

    public static <D> SerializableDataTicket<D> registerSerializable(SerializableDataTicket<D> ticket) {
        SerializableDataTicket<?> old = SERIALIZABLE.putIfAbsent(ticket.id(), ticket);
        if (old != null) throw new IllegalArgumentException("Duplicate SerializableDataTicket " + ticket.id());
        return ticket;
    }
}
