// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraft.world.item;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Keeps only stack size, durability and craft remainder from its properties, so every other
 * behaviour method returns the game's default for a plain item with no food or other settings.
 */
public class Item implements ItemLike {
    private final int maxStackSize;
    private final int maxDamage;
    final Item craftingRemainingItem;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
        this.craftingRemainingItem = properties.craftingRemainingItem;
    }

    public static class Properties {
        int maxStackSize = 64;
        int maxDamage = 0;
        Item craftingRemainingItem;

        // stacksTo
        public Properties m_41487_(int max) { this.maxStackSize = max; return this; }
        // durability: also limits the stack to one
        public Properties m_41503_(int damage) { this.maxDamage = damage; this.maxStackSize = 1; return this; }
        // craftRemainder: what is left once the item is used up, as the bucket of a lava bucket
        public Properties m_41495_(Item remainder) { this.craftingRemainingItem = remainder; return this; }
    }

    // asItem
    @Override public Item m_5456_() { return this; }

    // Forge: stack-aware max damage / stack size
    public int getMaxDamage(ItemStack stack) { return maxDamage; }
    public int getMaxStackSize(ItemStack stack) { return maxStackSize; }
    public boolean isDamageable(ItemStack stack) { return getMaxDamage(stack) > 0; }

    /** Host: the registry id, or null before registration. */
    public ResourceLocation hostKey() { return ForgeRegistries.ITEMS.getKey(this); }

    // getDescriptionId: item.<ns>.<path>
    public String getDescriptionId() {
        ResourceLocation key = hostKey();
        return key == null ? "item.unregistered" : "item." + key.m_135827_() + "." + key.m_135815_();
    }
    // getDescription
    public Component m_41466_() { return Component.m_237115_(getDescriptionId()); }
    // getName(stack)
    public Component m_7626_(ItemStack stack) { return Component.m_237115_(getDescriptionId()); }

    // use
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // Always passes with the held stack; the game's Item first starts eating when the item is
        // edible, which this stub's properties cannot declare.
        return InteractionResultHolder.m_19098_(player.m_21120_(hand));
    }
    // useOn
    public InteractionResult m_6225_(UseOnContext context) { return InteractionResult.PASS; }
    // inventoryTick
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) { }
    // appendHoverText
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) { }
    // getUseDuration
    public int m_8105_(ItemStack stack) { return 0; }
    // getUseAnimation
    public UseAnim m_6164_(ItemStack stack) { return UseAnim.NONE; }
    // onUseTick
    public void m_5929_(Level level, LivingEntity entity, ItemStack stack, int remainingUseDuration) { }
    // Forge: onStopUsing
    public void onStopUsing(ItemStack stack, LivingEntity entity, int count) { }
    // isValidRepairItem
    public boolean m_6832_(ItemStack stack, ItemStack repairCandidate) { return false; }
    // isBarVisible
    public boolean m_142522_(ItemStack stack) { return stack.m_41768_(); }
    // getBarWidth
    public int m_142158_(ItemStack stack) {
        return Math.round(13.0F - stack.m_41773_() * 13.0F / stack.m_41776_());
    }
    // getBarColor
    public int m_142159_(ItemStack stack) {
        float f = Math.max(0.0F, (stack.m_41776_() - (float) stack.m_41773_()) / stack.m_41776_());
        return Mth.m_14169_(f / 3.0F, 1.0F, 1.0F);
    }
    // Forge: client extensions (renderers, arm poses); the host keeps none
    public void initializeClient(Consumer<IClientItemExtensions> consumer) { }

    /**
     * Gives the full namespace:path id, or Object's default text before registration, unlike the
     * game, whose Item prints only the registry path.
     */
    @Override public String toString() {
        ResourceLocation key = hostKey();
        return key == null ? super.toString() : key.toString();
    }
}
