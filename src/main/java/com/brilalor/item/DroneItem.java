/*
 * Defines the item form of a drone, whose stack keeps a serialized component inventory, a drone
 * UUID and optionally a loaded ammo count. fromComponents builds such stacks, and getOrAssignId
 * gives an id to a stack lacking one. Using the item on a block on the server creates the entity,
 * applies the stored id before loading parts, unpacks each bag index, restores ammo, places it at
 * the clicked face with the player's yaw, spawns it and uses up one item. The tooltip shows a
 * short id and, with shift held, each installed component and its stored item count.
 */
package com.brilalor.item;

import com.brilalor.entity.DroneEntity;
import com.brilalor.registry.ModEntities;
import com.brilalor.registry.ModItems;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraftforge.items.ItemStackHandler;

/**
 * The deployable drone item. Its configuration lives in {@code DroneComponents}.
 */
public class DroneItem extends Item {
    private static final String TAG_COMPONENTS = "DroneComponents";
    private static final String TAG_DRONE_ID = "DroneId";
    /** Int: the loaded ammo restored on the drone when it is deployed. */
    public static final String TAG_LOADED_AMMO = "LoadedAmmo";

    public DroneItem(Properties properties) {
        super(properties);
    }

    /** Builds a drone item carrying the given component inventory. */
    public static ItemStack fromComponents(ItemStackHandler components) {
        // Each call draws a fresh random id, so two stacks built this way are distinct drones.
        return fromComponents(components, UUID.randomUUID());
    }

    /** Builds a drone item carrying the given component inventory and identity. */
    public static ItemStack fromComponents(ItemStackHandler components, UUID droneId) {
        // Uses the registered base drone item; the three-argument form lets a caller pick another
        // drone item.
        return fromComponents(components, droneId, ModItems.DRONE_ITEM.get());
    }

    /** As above but for a specific drone item. */
    public static ItemStack fromComponents(ItemStackHandler components, UUID droneId, Item item) {
        ItemStack stack = new ItemStack(item);
        CompoundTag tag = stack.m_41784_();
        tag.m_128365_(TAG_COMPONENTS, components.serializeNBT());
        tag.m_128362_(TAG_DRONE_ID, droneId);
        return stack;
    }

    public static boolean hasComponents(ItemStack stack) {
        return stack.m_41782_() && stack.m_41783_().m_128441_(TAG_COMPONENTS);
    }

    public static CompoundTag getComponentsTag(ItemStack stack) {
        // Creates the stack's tag if missing, and returns an empty compound when no components
        // were saved, so call hasComponents first where that difference matters.
        return stack.m_41784_().m_128469_(TAG_COMPONENTS);
    }

    /** The drone's stable identity, assigned once. */
    public static UUID getOrAssignId(ItemStack stack) {
        // Reading the id can write to the stack the first time; every later call returns the same
        // UUID.
        CompoundTag tag = stack.m_41784_();
        if (!tag.m_128403_(TAG_DRONE_ID)) {
            tag.m_128362_(TAG_DRONE_ID, UUID.randomUUID());
        }
        return tag.m_128342_(TAG_DRONE_ID);
    }

    /** The drone entity type this item deploys; subclasses may override. */
    protected EntityType<? extends DroneEntity> getDroneEntityType() {
        return ModEntities.DRONE.get();
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        // The client reports success without spawning anything; the server performs the actual
        // deploy.
        if (level.f_46443_) {
            return InteractionResult.SUCCESS;
        }
        ItemStack stack = context.m_43722_();
        DroneEntity drone = this.getDroneEntityType().m_20615_(level);
        // If the entity type's create call returns null, the use fails and the item is not
        // consumed.
        if (drone == null) {
            return InteractionResult.FAIL;
        }
        // The stored id is passed to the new entity, so repeated deploys of the same item reuse
        // one identity.
        // It is set first, so entries kept aside from the parts and bags name it.
        if (stack.m_41782_() && stack.m_41783_().m_128403_(TAG_DRONE_ID)) {
            drone.m_20084_(stack.m_41783_().m_128342_(TAG_DRONE_ID));
        }
        if (hasComponents(stack)) {
            // The owner passed along uses the same stored id as the entity, or null on a stack
            // without one.
            DroneEntity.loadComponentsCompat(drone.getComponents(),
                    getComponentsTag(stack),
                    DroneEntity.safetyOwner(stack.m_41783_().m_128403_(TAG_DRONE_ID)
                            ? stack.m_41783_().m_128342_(TAG_DRONE_ID) : null, "parts"));
            // Run right after the parts load, so the entity's flags reflect the item's parts
            // before bags are unpacked and ammo is restored.
            drone.refreshComponentFlags();
            // Unpack the bag contents that were saved inside the item.
            for (int bag = 0; bag < DroneEntity.BAG_SLOTS.length; bag++) {
                drone.unpackBagContents(bag, true);
            }
            // Ammo is restored only when the tag exists and, because it sits in this branch, only
            // for stacks that carry components.
            if (stack.m_41783_().m_128441_(TAG_LOADED_AMMO)) {
                drone.restoreLoadedAmmo(stack.m_41783_().m_128451_(TAG_LOADED_AMMO));
            }
        }
        // The drone spawns in the block next to the clicked face, centred on x and z at that
        // block's base; clicking the top of (4, 63, 7) spawns it at (4.5, 64, 7.5).
        BlockPos spawnPos = context.m_8083_().m_121945_(context.m_43719_());
        drone.m_6034_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5);
        // Entity, head and body yaw all take the player's yaw so the drone faces where the player
        // looked; with no player, 0 is used.
        float yaw = context.m_43723_() != null ? context.m_43723_().m_146908_() : 0f;
        drone.m_146922_(yaw);
        drone.m_5616_(yaw);
        drone.m_5618_(yaw);
        level.m_7967_(drone);
        stack.m_41774_(1);
        return InteractionResult.CONSUME;
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        if (!hasComponents(stack)) {
            tooltip.add(Component.m_237113_("No components installed").m_130940_(ChatFormatting.RED));
            return;
        }
        if (stack.m_41783_().m_128403_(TAG_DRONE_ID)) {
            // Shows the first 8 characters of the UUID string, which is its first hex group.
            String shortId = stack.m_41783_().m_128342_(TAG_DRONE_ID).toString().substring(0, 8);
            tooltip.add(Component.m_237113_("ID: " + shortId).m_130940_(ChatFormatting.DARK_GRAY));
        }
        if (Screen.m_96638_()) {
            // Expand component names only while shift is held.
            ItemStackHandler components = new ItemStackHandler(DroneEntity.COMPONENT_SLOT_COUNT);
            DroneEntity.loadComponentsCompat(components, getComponentsTag(stack));
            boolean any = false;
            for (int slot = 0; slot < DroneEntity.COMPONENT_SLOT_COUNT; slot++) {
                ItemStack component = components.getStackInSlot(slot);
                if (!component.m_41619_()) {
                    int stored = 0;
                    // Bag components count their saved contents: a bag holding 32 and 16 shows
                    // "(48 items)", while an empty bag or a non-bag component gets no suffix.
                    if (component.m_41782_() && component.m_41783_().m_128441_("BagContents")) {
                        ItemStackHandler bag = new ItemStackHandler();
                        bag.deserializeNBT(component.m_41783_().m_128469_("BagContents"));
                        for (int i = 0; i < bag.getSlots(); i++) {
                            stored += bag.getStackInSlot(i).m_41613_();
                        }
                    }
                    tooltip.add(Component.m_237113_(" - ").m_7220_(component.m_41786_())
                            .m_130946_(stored > 0 ? " (" + stored + " items)" : "")
                            .m_130940_(ChatFormatting.AQUA));
                    any = true;
                }
            }
            // A components tag whose slots are all empty still shows the not-installed line.
            if (!any) {
                tooltip.add(Component.m_237113_("No components installed").m_130940_(ChatFormatting.RED));
            }
        } else {
            tooltip.add(Component.m_237113_("Hold SHIFT to see installed components").m_130940_(ChatFormatting.GRAY));
            tooltip.add(Component.m_237113_("Right-click a block to deploy").m_130940_(ChatFormatting.GRAY));
        }
    }
}
