// Stand-in for the host (Minecraft/Forge): not the real class, only what the mod calls.
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.client.IItemDecorator;
import net.minecraftforge.eventbus.api.Event;

public class RegisterItemDecorationsEvent extends Event {
    /** Host: decorators per item, kept for the JVM. */
    public static final Map<Item, List<IItemDecorator>> DECORATORS = new LinkedHashMap<>();

    public void register(ItemLike itemLike, IItemDecorator decorator) {
        DECORATORS.computeIfAbsent(itemLike.m_5456_(), k -> new ArrayList<>()).add(decorator);
    }
}
