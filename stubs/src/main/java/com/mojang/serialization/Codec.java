// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package com.mojang.serialization;

import com.google.gson.JsonObject;
import java.util.function.Supplier;

/** Only the unit codec: it decodes any JSON object (its fields are not read) to the one value. */
public interface Codec<A> {
    // host: decode the value from its JSON object
    A decode(JsonObject json);

    // unit(supplier)
    static <A> Codec<A> unit(Supplier<A> value) { return json -> value.get(); }
}
