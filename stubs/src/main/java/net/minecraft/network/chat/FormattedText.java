// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraft.network.chat;

/** Text that can be measured and split. */
public interface FormattedText {
    // host: the plain resolved text
    String getString();

    // of(String)
    static FormattedText m_130775_(String text) { return () -> text; }
}
