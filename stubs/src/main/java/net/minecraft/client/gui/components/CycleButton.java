// Stand-in for the host (Minecraft/Forge): not the real class, only what the mod calls.
package net.minecraft.client.gui.components;

import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import net.minecraft.client.OptionInstance;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** A button cycling through values; its message is "Title: value". */
public class CycleButton<T> extends AbstractButton {
    private final Component name;
    private final List<T> values;
    private final Function<T, Component> valueStringifier;
    private final OptionInstance.TooltipSupplier<T> tooltipSupplier;
    private final OnValueChange<T> onValueChange;
    private int index;
    private T value;

    CycleButton(int x, int y, int width, int height, Component name, List<T> values, int index,
            Function<T, Component> valueStringifier, OptionInstance.TooltipSupplier<T> tooltipSupplier,
            OnValueChange<T> onValueChange) {
        super(x, y, width, height, name);
        this.name = name;
        this.values = values;
        this.index = index;
        this.value = values.get(index);
        this.valueStringifier = valueStringifier;
        this.tooltipSupplier = tooltipSupplier;
        this.onValueChange = onValueChange;
        refresh();
    }

    private void refresh() {
        m_93666_(Component.m_237113_(name.getString() + ": " + valueStringifier.apply(value).getString()));
        if (tooltipSupplier != null) m_257544_(tooltipSupplier.m_257630_(value));
    }

    /**
     * builder(valueStringifier). Typed to Boolean here: the mod's only callers pass an implicitly typed lambda
     * using the value as a boolean, which a generic T would infer as Object.
     */
    public static Builder<Boolean> m_168894_(Function<Boolean, Component> valueStringifier) {
        return new Builder<>(valueStringifier);
    }

    /** onOffBuilder(initialValue): values true, false shown as ON / OFF */
    public static Builder<Boolean> m_168916_(boolean initialValue) {
        return new Builder<Boolean>(b -> Component.m_237113_(b ? "ON" : "OFF"))
                .m_168961_(new Boolean[] {true, false}).m_168948_(initialValue);
    }

    /** onPress: next value (previous with shift held), then the callback. */
    @Override
    public void m_5691_() {
        int step = Screen.m_96638_() ? -1 : 1;
        index = Math.floorMod(index + step, values.size());
        value = values.get(index);
        refresh();
        onValueChange.m_168965_(this, value);
    }

    /** getValue */
    public T m_168883_() {
        return value;
    }

    public interface OnValueChange<T> {
        /** onValueChange */
        void m_168965_(CycleButton<T> button, T value);
    }

    public static class Builder<T> {
        private final Function<T, Component> valueStringifier;
        private List<T> values = List.of();
        private T initialValue;
        private OptionInstance.TooltipSupplier<T> tooltipSupplier;

        public Builder(Function<T, Component> valueStringifier) {
            this.valueStringifier = valueStringifier;
        }

        /** withValues */
        @SafeVarargs
        public final Builder<T> m_168961_(T... values) {
            this.values = Arrays.asList(values);
            return this;
        }

        /** withInitialValue */
        public Builder<T> m_168948_(T value) {
            this.initialValue = value;
            return this;
        }

        /** withTooltip */
        public Builder<T> m_232498_(OptionInstance.TooltipSupplier<T> supplier) {
            this.tooltipSupplier = supplier;
            return this;
        }

        /** create(x, y, width, height, title, onValueChange) */
        public CycleButton<T> m_168936_(int x, int y, int width, int height, Component title,
                OnValueChange<T> onValueChange) {
            T initial = initialValue != null ? initialValue : values.get(0);
            int index = Math.max(0, values.indexOf(initial));
            return new CycleButton<>(x, y, width, height, title, values, index, valueStringifier,
                    tooltipSupplier, onValueChange);
        }
    }
}
