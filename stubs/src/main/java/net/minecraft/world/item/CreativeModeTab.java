// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;

/**
 * Keeps only the display-items generator, since the builder drops its title, icon and tab-ordering
 * arguments, unlike the game, which stores them.
 */
public class CreativeModeTab {
    private final DisplayItemsGenerator displayItemsGenerator;

    private CreativeModeTab(DisplayItemsGenerator displayItemsGenerator) { this.displayItemsGenerator = displayItemsGenerator; }

    public static Builder builder() { return new Builder(); }

    /** Host: the items the creative inventory shows, built by the tab's generator when it asks; a repeat fails. */
    public List<ItemStack> displayItems() {
        List<ItemStack> items = new ArrayList<>();
        displayItemsGenerator.m_257865_(new ItemDisplayParameters(), stack -> {
            if (items.stream().anyMatch(s -> ItemStack.m_150942_(s, stack)))
                throw new IllegalStateException("Accidentally adding the same item stack twice " + stack + " to a Creative Mode Tab");
            items.add(stack);
        });
        return items;
    }

    public static class Builder {
        private DisplayItemsGenerator displayItemsGenerator = (parameters, output) -> { };

        // title
        public Builder m_257941_(Component title) { return this; }
        // icon
        public Builder m_257737_(Supplier<ItemStack> icon) { return this; }
        // displayItems
        public Builder m_257501_(DisplayItemsGenerator generator) { displayItemsGenerator = generator; return this; }
        // Forge: withTabsBefore
        public Builder withTabsBefore(ResourceLocation... tabs) { return this; }
        // build
        public CreativeModeTab m_257652_() { return new CreativeModeTab(displayItemsGenerator); }
    }

    /**
     * Empty in this stub, unlike the game, where the parameters carry the enabled features, a
     * permissions flag and a registry lookup.
     */
    public static class ItemDisplayParameters { }

    @FunctionalInterface
    public interface DisplayItemsGenerator {
        // accept(parameters, output)
        void m_257865_(ItemDisplayParameters parameters, Output output);
    }

    @FunctionalInterface
    public interface Output {
        // accept(stack)
        void m_246342_(ItemStack stack);
        // accept(item)
        default void m_246326_(ItemLike item) { m_246342_(new ItemStack(item)); }
    }
}
