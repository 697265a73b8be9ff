// Stand-in for the host (Minecraft/Forge/GeckoLib/JEI): not the real class, only what the mod calls.
package software.bernie.geckolib.animatable;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.network.SerializableDataTicket;

/** An animated item: instances are told apart by an id stored in the stack's tag. */
public interface GeoItem extends GeoAnimatable {
    String ID_NBT_KEY = "GeckoLibID";

    /** Host: the animatables registered as synced. */
    Set<GeoAnimatable> SYNCED_ANIMATABLES = new LinkedHashSet<>();
    /** Host: the next instance id handed out. */
    AtomicLong NEXT_ID = new AtomicLong();

    static void registerSyncedAnimatable(GeoAnimatable animatable) {
        SYNCED_ANIMATABLES.add(animatable);
    }

    /** The stack's instance id, or Long.MAX_VALUE when it has none. */
    static long getId(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag == null || !tag.m_128441_(ID_NBT_KEY) ? Long.MAX_VALUE : tag.m_128454_(ID_NBT_KEY);
    }

    /** The stack's instance id, storing a new one in its tag when it has none. */
    static long getOrAssignId(ItemStack stack, ServerLevel level) {
        CompoundTag tag = stack.m_41784_();
        if (tag.m_128441_(ID_NBT_KEY)) return tag.m_128454_(ID_NBT_KEY);
        long id = NEXT_ID.getAndIncrement();
        tag.m_128356_(ID_NBT_KEY, id);
        return id;
    }

    /** On the server the trigger is sent to the clients only for an animatable registered as synced. */
    default void triggerAnim(Entity relatedEntity, long instanceId, String controllerName, String animName) {
        if (!relatedEntity.m_9236_().f_46443_ && !SYNCED_ANIMATABLES.contains(this)) return;
        getAnimatableInstanceCache().triggerAnim(instanceId, controllerName, animName);
    }

    default <D> D getAnimData(long instanceId, SerializableDataTicket<D> dataTicket) {
        return getAnimatableInstanceCache().getDataPoint(instanceId, dataTicket);
    }

    default <D> void setAnimData(Entity relatedEntity, long instanceId, SerializableDataTicket<D> dataTicket, D data) {
        getAnimatableInstanceCache().addDataPoint(instanceId, dataTicket, data);
    }
}
