// Stand-in for the host (Minecraft/Forge/GeckoLib/JEI): not the real class, only what the mod calls.
package net.minecraft.network.syncher;

import net.minecraft.world.item.ItemStack;

public class EntityDataSerializers {
    public static final EntityDataSerializer<Integer> f_135028_ = EntityDataSerializer.simple();   // INT
    public static final EntityDataSerializer<Float> f_135029_ = EntityDataSerializer.simple();     // FLOAT
    public static final EntityDataSerializer<ItemStack> f_135033_ = EntityDataSerializer.simple(); // ITEM_STACK
    public static final EntityDataSerializer<Boolean> f_135035_ = EntityDataSerializer.simple();   // BOOLEAN
}
