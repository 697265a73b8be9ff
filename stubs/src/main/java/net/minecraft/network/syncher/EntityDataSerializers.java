// Stand-in for the host (Minecraft/Forge/GeckoLib/JEI): not the real class, only what the mod calls.
package net.minecraft.network.syncher;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class EntityDataSerializers {
    public static final EntityDataSerializer<Byte> f_135027_ = EntityDataSerializer.simple();      // BYTE
    public static final EntityDataSerializer<Integer> f_135028_ = EntityDataSerializer.simple();   // INT
    public static final EntityDataSerializer<Float> f_135029_ = EntityDataSerializer.simple();     // FLOAT
    public static final EntityDataSerializer<String> f_135030_ = EntityDataSerializer.simple();    // STRING
    public static final EntityDataSerializer<Component> f_135031_ = EntityDataSerializer.simple(); // COMPONENT
    public static final EntityDataSerializer<ItemStack> f_135033_ = new EntityDataSerializer<ItemStack>() { // ITEM_STACK
        @Override
        public ItemStack m_7020_(ItemStack value) { return value.m_41777_(); }
    };
    public static final EntityDataSerializer<Boolean> f_135035_ = EntityDataSerializer.simple();   // BOOLEAN
    public static final EntityDataSerializer<BlockPos> f_135038_ = EntityDataSerializer.simple();  // BLOCK_POS
    public static final EntityDataSerializer<Optional<UUID>> f_135041_ = EntityDataSerializer.simple(); // OPTIONAL_UUID
}
