// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    private final Component title;
    private final Supplier<ItemStack> icon;
    private final DisplayItemsGenerator generator;
    private final List<ResourceLocation> tabsBefore;

    private CreativeModeTab(Builder b) {
        this.title = b.title;
        this.icon = b.icon;
        this.generator = b.generator;
        this.tabsBefore = b.tabsBefore;
    }

    public static Builder builder() { return new Builder(); }

    // getDisplayName
    public Component m_40786_() { return title; }
    // getIconItem
    public ItemStack m_40787_() { return icon == null ? ItemStack.f_41583_ : icon.get(); }
    /** Host: the tabs this one is placed after. */
    public List<ResourceLocation> hostTabsBefore() { return tabsBefore; }

    /** Host: runs the display-items generator and returns the tab's contents in order. */
    public List<ItemStack> hostDisplayItems() {
        List<ItemStack> out = new ArrayList<>();
        if (generator != null) generator.m_257865_(new ItemDisplayParameters(), out::add);
        return out;
    }

    public static class Builder {
        private Component title;
        private Supplier<ItemStack> icon;
        private DisplayItemsGenerator generator;
        private final List<ResourceLocation> tabsBefore = new ArrayList<>();

        // title
        public Builder m_257941_(Component title) { this.title = title; return this; }
        // icon
        public Builder m_257737_(Supplier<ItemStack> icon) { this.icon = icon; return this; }
        // displayItems
        public Builder m_257501_(DisplayItemsGenerator generator) { this.generator = generator; return this; }
        // Forge: withTabsBefore
        public Builder withTabsBefore(ResourceLocation... tabs) { tabsBefore.addAll(List.of(tabs)); return this; }
        // build
        public CreativeModeTab m_257652_() { return new CreativeModeTab(this); }
    }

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
