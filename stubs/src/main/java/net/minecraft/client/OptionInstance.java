// Stand-in for the host (Minecraft/Forge): not the real class, only what the mod calls.
package net.minecraft.client;

public class OptionInstance<T> {
    private T value;

    public OptionInstance(T value) {
        this.value = value;
    }

    /** get */
    public T m_231551_() {
        return value;
    }

    /** Host: set the value. */
    public void set(T value) {
        this.value = value;
    }

    /** A tooltip per value. */
    public interface TooltipSupplier<T> {
        net.minecraft.client.gui.components.Tooltip m_257630_(T value);
    }
}
