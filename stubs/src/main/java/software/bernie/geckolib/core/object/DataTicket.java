// Stand-in for the host (Minecraft/Forge/GeckoLib/JEI): not the real class, only what the mod calls.
package software.bernie.geckolib.core.object;

import java.util.Objects;

/** A typed key for per-instance animation data (equal by id and type). */
public class DataTicket<D> {
    private final String id;
    private final Class<? extends D> objectType;

    public DataTicket(String id, Class<? extends D> objectType) {
        this.id = id;
        this.objectType = objectType;
    }

    public String id() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DataTicket<?> t && t.id.equals(id) && t.objectType == objectType;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, objectType);
    }

    @Override
    public String toString() {
        return "DataTicket{" + id + "}";
    }
}
