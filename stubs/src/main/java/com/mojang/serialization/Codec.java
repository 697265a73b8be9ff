// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package com.mojang.serialization;

import java.util.function.Supplier;

/** Only the unit codec: it always yields the one value. */
public interface Codec<A> {
    // host: the value this codec decodes to
    A decodeValue();

    // unit(supplier)
    static <A> Codec<A> unit(Supplier<A> value) { return value::get; }
    // unit(value)
    static <A> Codec<A> unit(A value) { return () -> value; }
}
