/*
 * Keeps a component grid and a single drone slot mirrored so a drone can be built or edited part
 * by part. A drone placed in the slot has its stored parts unpacked into the grid and its id
 * remembered in editingDroneId. Every later grid change rebuilds the drone stack from the grid, or
 * empties the slot while the parts no longer form a drone, and taking the drone out clears the
 * grid. The syncing flag stops each handler's change callback from triggering the other while one
 * rewrites the other. assembleDrone turns a loose grid into a new drone, and saving stores both
 * handlers plus the editing id.
 */
package com.brilalor.blockentity;

import com.brilalor.entity.DroneEntity;
import com.brilalor.item.DroneItem;
import com.brilalor.registry.ModBlockEntities;
import com.brilalor.registry.ModItems;
import com.brilalor.screen.AssemblyTableMenu;
import com.brilalor.util.DataSafety;
import com.brilalor.util.LogisticsCardData;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.items.ItemStackHandler;

public class AssemblyTableBlockEntity extends BlockEntity implements MenuProvider {

    public static final int DRONE_SLOT = 0;
    public static final int ASSEMBLE_BUTTON_ID = 0;

    // Set while slots are updated programmatically so the change callbacks don't feed back into each other.
    private boolean syncing;
    /**
     * Id of the drone whose parts the grid currently shows; null means the grid holds loose parts
     * that belong to no drone stack.
     */
    @Nullable
    private UUID editingDroneId;
    /**
     * LoadedAmmo value carried across an edit that briefly empties the drone slot. For example,
     * removing the camera from a drone with LoadedAmmo 12 empties the slot and stores 12 here, and
     * putting the camera back writes 12 onto the rebuilt stack. It lives only in memory and is
     * reset to 0 when another drone is loaded.
     */
    private int loadedAmmoWhileEditing;

    /**
     * Each slot holds at most one item, and DroneEntity.isValidComponentForSlot receives this
     * handler, so one slot's rule can depend on the other slots.
     */
    private final ItemStackHandler components = new ItemStackHandler(DroneEntity.COMPONENT_SLOT_COUNT) {
        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            return DroneEntity.isValidComponentForSlot(slot, stack, this);
        }

        @Override
        public int getSlotLimit(int slot) { return 1; }

        @Override
        protected void onContentsChanged(int slot) {
            AssemblyTableBlockEntity.this.m_6596_();
            // Loose parts only mark the table dirty; parts of a drone being edited rewrite that
            // drone's stack.
            if (syncing || editingDroneId == null) return;
            writeComponentsIntoDroneSlot();
        }
    };

    private final ItemStackHandler droneSlot = new ItemStackHandler(1) {
        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            return stack.m_41720_() instanceof DroneItem;
        }

        @Override
        public void setStackInSlot(int slot, ItemStack stack) {
            // A drone put into the empty slot loads its own parts into the grid. Parts already
            // there mirror no drone (placed loose, or left by an edit that emptied the slot), so
            // they are dropped at the table first, unless they belong to that very drone.
            if (!syncing && getStackInSlot(slot).m_41619_() && stack.m_41720_() instanceof DroneItem
                    && !DroneItem.getOrAssignId(stack).equals(editingDroneId)) {
                // The grid is not cleared here because super.setStackInSlot fires
                // onDroneSlotChanged, which overwrites every grid slot with the new drone's parts,
                // empty ones included.
                for (int i = 0; i < components.getSlots(); i++) {
                    Block.m_49840_(f_58857_, f_58858_, components.getStackInSlot(i));
                }
            }
            super.setStackInSlot(slot, stack);
        }

        @Override
        protected void onContentsChanged(int slot) {
            AssemblyTableBlockEntity.this.m_6596_();
            // Writes made by this class run with syncing set, so only outside changes, such as a
            // player inserting or taking a drone, reach onDroneSlotChanged.
            if (!syncing) onDroneSlotChanged();
        }
    };

    // Older saves kept the hopper in a separate slot; it is moved into the components on load.
    private final ItemStackHandler legacyHopperSlot = new ItemStackHandler(1);

    public AssemblyTableBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.ASSEMBLY_TABLE.get(), pos, state);
    }

    public ItemStackHandler getComponents() { return components; }
    public ItemStackHandler getDroneSlot() { return droneSlot; }

    /**
     * An emptied slot ends the edit session and wipes the grid, since those parts are stored
     * inside the removed drone. A new drone id starts a session; the same id returns early, so the
     * grid keeps the edits already made.
     */
    private void onDroneSlotChanged() {
        ItemStack inserted = droneSlot.getStackInSlot(DRONE_SLOT);
        if (inserted.m_41619_()) {
            if (editingDroneId != null) {
                editingDroneId = null;
                clearComponentsSilently();
            }
            return;
        }
        if (!(inserted.m_41720_() instanceof DroneItem)) return;

        UUID id = DroneItem.getOrAssignId(inserted);
        if (id.equals(editingDroneId)) return;

        editingDroneId = id;
        loadedAmmoWhileEditing = 0;
        syncing = true;
        try {
            // Parts are decoded into a scratch handler first, so the grid is replaced in one pass,
            // and a drone without a components tag leaves the grid fully empty.
            ItemStackHandler src = new ItemStackHandler(DroneEntity.COMPONENT_SLOT_COUNT);
            if (DroneItem.hasComponents(inserted)) {
                DroneEntity.loadComponentsCompat(src, DroneItem.getComponentsTag(inserted),
                        DroneEntity.safetyOwner(id, "parts"));
            }
            boolean isLogistics = inserted.m_41720_() == ModItems.LOGISTICS_DRONE_ITEM.get();
            // A logistics drone whose saved parts lack a hopper gets one Items.f_42155_ stack in
            // SLOT_HOPPER, so matchRecipe accepts it when the grid is next written back.
            if (isLogistics && src.getStackInSlot(DroneEntity.SLOT_HOPPER).m_41619_()) {
                src.setStackInSlot(DroneEntity.SLOT_HOPPER, new ItemStack(Items.f_42155_));
            }
            for (int i = 0; i < DroneEntity.COMPONENT_SLOT_COUNT; i++) components.setStackInSlot(i, src.getStackInSlot(i));
        } finally {
            syncing = false;
        }
    }

    private void writeComponentsIntoDroneSlot() {
        syncing = true;
        try {
            // With no valid recipe the slot is emptied while editingDroneId stays set, so the grid
            // keeps its parts and the drone reappears as soon as they form a drone again.
            Item targetItem = matchRecipe();
            if (targetItem == null) {
                ItemStack existing = droneSlot.getStackInSlot(DRONE_SLOT);
                if (existing.m_41782_() && existing.m_41783_().m_128441_("LoadedAmmo")) {
                    loadedAmmoWhileEditing = existing.m_41783_().m_128451_("LoadedAmmo");
                }
                droneSlot.setStackInSlot(DRONE_SLOT, ItemStack.f_41583_);
                return;
            }
            ItemStack existing = droneSlot.getStackInSlot(DRONE_SLOT);
            // The rebuilt stack reuses editingDroneId, so the drone keeps the same id across every
            // edit.
            ItemStack out = DroneItem.fromComponents(components, editingDroneId, targetItem);
            // LoadedAmmo on the current stack wins; otherwise the remembered value is used, and a
            // remembered 0 leaves the tag absent.
            if (existing.m_41782_() && existing.m_41783_().m_128441_("LoadedAmmo")) {
                out.m_41784_().m_128405_("LoadedAmmo", existing.m_41783_().m_128451_("LoadedAmmo"));
            } else if (loadedAmmoWhileEditing > 0) {
                out.m_41784_().m_128405_("LoadedAmmo", loadedAmmoWhileEditing);
            }
            droneSlot.setStackInSlot(DRONE_SLOT, out);
        } finally {
            syncing = false;
        }
    }

    /**
     * Both the logistics card slot and SLOT_CO_CARD must be filled; a card on its own falls
     * through to the camera drone recipe in matchRecipe.
     */
    private boolean isBuildingLogisticsDrone() {
        return !components.getStackInSlot(DroneEntity.SLOT_LOGISTICS_CARD).m_41619_()
                && !components.getStackInSlot(DroneEntity.SLOT_CO_CARD).m_41619_();
    }

    private boolean hasFrameMotorsBatteryAntenna() {
        boolean motors = true;
        for (int slot : DroneEntity.MOTOR_SLOTS) {
            motors &= !components.getStackInSlot(slot).m_41619_();
        }
        return !components.getStackInSlot(DroneEntity.SLOT_FRAME).m_41619_()
                && motors
                && !components.getStackInSlot(DroneEntity.SLOT_BATTERY).m_41619_()
                && !components.getStackInSlot(DroneEntity.SLOT_ANTENNA).m_41619_();
    }

    /**
     * Returns the item the grid would form, or null. Frame, every MOTOR_SLOTS entry, battery and
     * antenna are always required; a logistics build also needs a card with pickup and delivery
     * set plus a hopper, and any other build needs a camera.
     */
    @Nullable
    private Item matchRecipe() {
        if (!hasFrameMotorsBatteryAntenna()) return null;
        if (isBuildingLogisticsDrone()) {
            ItemStack card = components.getStackInSlot(DroneEntity.SLOT_LOGISTICS_CARD);
            if (!LogisticsCardData.hasPickup(card) || !LogisticsCardData.hasDelivery(card)) return null;
            if (components.getStackInSlot(DroneEntity.SLOT_HOPPER).m_41619_()) return null;
            return ModItems.LOGISTICS_DRONE_ITEM.get();
        }
        if (components.getStackInSlot(DroneEntity.SLOT_CAMERA).m_41619_()) return null;
        return ModItems.DRONE_ITEM.get();
    }

    public List<ItemStack> contentsToDrop() {
        List<ItemStack> out = new ArrayList<>();
        ItemStack inInv = droneSlot.getStackInSlot(DRONE_SLOT);
        // While an edited drone sits in the slot, its parts are already inside that stack, so
        // listing the grid as well would yield each part twice.
        boolean componentsLiveInDrone = editingDroneId != null && !inInv.m_41619_();
        if (!componentsLiveInDrone) {
            for (int i = 0; i < components.getSlots(); i++) {
                out.add(components.getStackInSlot(i));
            }
        }
        out.add(inInv);
        out.add(legacyHopperSlot.getStackInSlot(0));
        out.removeIf(ItemStack::m_41619_);
        return out;
    }

    /**
     * Called when a drone is taken out; with syncing set, the grid callbacks only mark the table
     * dirty.
     */
    private void clearComponentsSilently() {
        syncing = true;
        try {
            for (int i = 0; i < components.getSlots(); i++) {
                components.setStackInSlot(i, ItemStack.f_41583_);
            }
        } finally {
            syncing = false;
        }
    }

    /**
     * Runs the same checks as matchRecipe but reports the first failure to the player as a red
     * message and returns false. The checks run in this order: core parts or camera, then the
     * card's points, then the hopper, and only then an occupied drone slot.
     */
    public boolean assembleDrone(Player player) {
        boolean motors = true;
        for (int slot : DroneEntity.MOTOR_SLOTS) {
            motors &= !components.getStackInSlot(slot).m_41619_();
        }
        boolean coreReady = !components.getStackInSlot(DroneEntity.SLOT_FRAME).m_41619_()
                && motors
                && !components.getStackInSlot(DroneEntity.SLOT_BATTERY).m_41619_()
                && !components.getStackInSlot(DroneEntity.SLOT_ANTENNA).m_41619_();

        ItemStack card = components.getStackInSlot(DroneEntity.SLOT_LOGISTICS_CARD);
        ItemStack gpsSlotStack = components.getStackInSlot(DroneEntity.SLOT_CO_CARD);
        boolean buildingLogistics = !card.m_41619_() && !gpsSlotStack.m_41619_();

        Item targetItem;
        if (buildingLogistics) {
            if (!coreReady) {
                player.m_5661_(Component.m_237113_("Frame, all 4 motors, battery and antenna are required.")
                        .m_130940_(ChatFormatting.RED), true);
                return false;
            }
            if (!LogisticsCardData.hasPickup(card) || !LogisticsCardData.hasDelivery(card)) {
                player.m_5661_(Component.m_237113_("Logistics Card needs both a pickup and delivery point set first.")
                        .m_130940_(ChatFormatting.RED), true);
                return false;
            }
        } else {
            if (!coreReady || components.getStackInSlot(DroneEntity.SLOT_CAMERA).m_41619_()) {
                player.m_5661_(Component.m_237113_("Frame, all 4 motors, battery, camera and antenna are required.")
                        .m_130940_(ChatFormatting.RED), true);
                return false;
            }
        }

        if (buildingLogistics && components.getStackInSlot(DroneEntity.SLOT_HOPPER).m_41619_()) {
            player.m_5661_(Component.m_237113_("Needs 1 Hopper.").m_130940_(ChatFormatting.RED), true);
            return false;
        }
        if (!droneSlot.getStackInSlot(DRONE_SLOT).m_41619_()) {
            player.m_5661_(Component.m_237113_("Take the drone out first.").m_130940_(ChatFormatting.RED), true);
            return false;
        }

        // Every grid slot is emptied into a scratch handler, so afterwards the parts exist only in
        // the new drone.
        ItemStackHandler src = new ItemStackHandler(DroneEntity.COMPONENT_SLOT_COUNT);
        for (int i = 0; i < DroneEntity.COMPONENT_SLOT_COUNT; i++) {
            src.setStackInSlot(i, components.extractItem(i, 64, false));
        }

        targetItem = buildingLogistics ? ModItems.LOGISTICS_DRONE_ITEM.get() : ModItems.DRONE_ITEM.get();
        // A fresh random id is used. Placing the stack runs onDroneSlotChanged, which starts an
        // edit session and loads the new drone's parts back into the grid; the grid was just
        // emptied, so the slot override drops nothing.
        ItemStack drone = DroneItem.fromComponents(src, UUID.randomUUID(), targetItem);
        droneSlot.setStackInSlot(DRONE_SLOT, drone);
        m_6596_();
        return true;
    }

    /**
     * Restores the grid, the drone slot and the editing id; each handler is read through
     * DataSafety with an owner label built from the position's m_123344_() value.
     */
    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        if (tag.m_128441_("Components")) {
            DroneEntity.loadComponentsCompat(components, tag.m_128469_("Components"),
                    new DataSafety.Owner("be:" + f_58858_.m_123344_() + ":parts",
                            "Assembly Table at " + f_58858_.m_123344_() + " (parts)"));
        }
        if (tag.m_128441_("DroneSlot")) {
            DataSafety.load(droneSlot, tag.m_128469_("DroneSlot"),
                    new DataSafety.Owner("be:" + f_58858_.m_123344_() + ":drone slot",
                            "Assembly Table at " + f_58858_.m_123344_() + " (drone slot)"));
        }
        if (tag.m_128403_("EditingDroneId")) {
            editingDroneId = tag.m_128342_("EditingDroneId");
        }
        if (tag.m_128441_("HopperSlot")) {
            DataSafety.load(legacyHopperSlot, tag.m_128469_("HopperSlot"),
                    new DataSafety.Owner("be:" + f_58858_.m_123344_() + ":hopper slot",
                            "Assembly Table at " + f_58858_.m_123344_() + " (hopper slot)"));
        }
        // Migrates a saved legacy hopper: one item moves into an empty hopper component only when
        // no drone is being edited, since an edited grid mirrors its drone. The move runs with
        // syncing set so the grid callback only marks the table dirty, and anything left over
        // stays in legacyHopperSlot.
        ItemStack legacy = legacyHopperSlot.getStackInSlot(0);
        if (!legacy.m_41619_() && editingDroneId == null
                && components.getStackInSlot(DroneEntity.SLOT_HOPPER).m_41619_()) {
            syncing = true;
            components.setStackInSlot(DroneEntity.SLOT_HOPPER, legacy.m_41620_(1));
            syncing = false;
            if (legacy.m_41619_()) legacyHopperSlot.setStackInSlot(0, ItemStack.f_41583_);
        }
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128365_("Components", components.serializeNBT());
        tag.m_128365_("DroneSlot", droneSlot.serializeNBT());
        // The legacy slot and the editing id are written only when set; loadedAmmoWhileEditing is
        // not saved.
        if (!legacyHopperSlot.getStackInSlot(0).m_41619_()) {
            tag.m_128365_("HopperSlot", legacyHopperSlot.serializeNBT());
        }
        if (editingDroneId != null) {
            tag.m_128362_("EditingDroneId", editingDroneId);
        }
    }

    @Override
    public Component m_5446_() {
        return Component.m_237113_("Drone Assembly Table");
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int windowId, Inventory inv, Player player) {
        // Before the menu opens, any item still in the legacy hopper slot is handed to the opening
        // player and the slot is cleared, so it does not remain outside the grid.
        ItemStack legacy = legacyHopperSlot.getStackInSlot(0);
        if (!legacy.m_41619_()) {
            player.m_150109_().m_150079_(legacy.m_41777_());
            legacyHopperSlot.setStackInSlot(0, ItemStack.f_41583_);
            m_6596_();
        }
        return new AssemblyTableMenu(windowId, inv, this);
    }
}
