// Stand-in for the host (Minecraft/Forge/GeckoLib/JEI): not the real class, only what the mod calls.
package software.bernie.geckolib.network;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.core.object.DataTicket;

/** A data ticket whose value the host would sync to clients (here: the same JVM, no encoding). */
public class SerializableDataTicket<D> extends DataTicket<D> {
    public SerializableDataTicket(String id, Class<? extends D> objectType) {
        super(id, objectType);
    }

    public static SerializableDataTicket<Float> ofFloat(ResourceLocation id) {
        return new SerializableDataTicket<>(id.toString(), Float.class);
    }
}
