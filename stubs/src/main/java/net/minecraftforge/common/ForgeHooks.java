// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraftforge.common;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class ForgeHooks {
    /** Host: furnace burn ticks by item id (the vanilla fuels a test is likely to use). */
    public static final Map<ResourceLocation, Integer> BURN_TIMES = new HashMap<>();

    static {
        BURN_TIMES.put(new ResourceLocation("minecraft", "coal"), 1600);
        BURN_TIMES.put(new ResourceLocation("minecraft", "charcoal"), 1600);
        BURN_TIMES.put(new ResourceLocation("minecraft", "coal_block"), 16000);
        BURN_TIMES.put(new ResourceLocation("minecraft", "lava_bucket"), 20000);
        BURN_TIMES.put(new ResourceLocation("minecraft", "blaze_rod"), 2400);
        BURN_TIMES.put(new ResourceLocation("minecraft", "stick"), 100);
        BURN_TIMES.put(new ResourceLocation("minecraft", "oak_planks"), 300);
        BURN_TIMES.put(new ResourceLocation("minecraft", "oak_log"), 300);
    }

    /** Burn time in ticks of a fuel stack, 0 for no fuel. recipeType: RecipeType<?> in the game; the mod passes null. */
    public static int getBurnTime(ItemStack stack, Object recipeType) {
        if (stack.m_41619_()) return 0;
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        return id == null ? 0 : BURN_TIMES.getOrDefault(id, 0);
    }

    /** Host: posts ItemTossEvent for an item entity a player is about to throw; true = go on and add it to the level. */
    public static boolean postToss(Player player, ItemEntity entity) {
        return !MinecraftForge.EVENT_BUS.post(new ItemTossEvent(entity, player));
    }
}
