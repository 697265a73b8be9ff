package com.brilalor.screen;

import com.brilalor.entity.DroneEntity;
import com.brilalor.item.BagItem;
import com.brilalor.item.BagKind;
import com.brilalor.registry.ModMenuTypes;

import javax.annotation.Nullable;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.SlotItemHandler;

/**
 * A bag's contents on top and the player's main inventory plus hotbar below.
 *
 * <p>When the bag is mounted on a drone the server menu also carries the drone, and
 * its weapon and payload state is surfaced read-only through a {@link ContainerData}
 * synced to the client — weights quantised to 0.1 kg to keep the data slots integers.</p>
 */
public class BagMenu extends AbstractContainerMenu {

    /** Reach range (squared blocks). */
    private static final double MAX_DISTANCE_SQ = 64.0D;
    private static final float GRAMS_PER_KG = 1000.0F;

    /** Capacity + kind for the next client-side open. */
    public static int pendingCapacity = 48;
    public static BagKind pendingKind = BagKind.CARGO;

    private final int slotCount;
    private final BagKind kind;
    /** The drone this bag is mounted on, or null. */
    @Nullable
    private final DroneEntity drone;
    private final Player player;
    private final ContainerData data;

    /** Client-side empty instance used by the screen factory. */
    public BagMenu(int windowId, Inventory playerInventory) {
        // The client copy has no drone, so its data slots read zero until the server's values
        // sync.
        this(windowId, playerInventory,
                new ItemStackHandler(pendingCapacity), pendingKind, null, pendingCapacity);
    }

    /** Server-side instance bound to the opened bag item's live contents. */
    public BagMenu(int windowId, Inventory playerInventory, IItemHandler contents,
                   BagItem bag, DroneEntity drone) {
        // The slot count comes from the bag item, and contents must hold at least that many slots.
        this(windowId, playerInventory, contents, bag.getKind(), drone, bag.getSlots());
    }

    private BagMenu(int windowId, Inventory playerInventory, IItemHandler contents,
                    BagKind kind, @Nullable DroneEntity drone, int slots) {
        super(ModMenuTypes.BAG_MENU.get(), windowId);
        this.slotCount = slots;
        this.kind = kind;
        this.drone = drone;
        this.player = playerInventory.f_35978_;

        if (drone != null) {
            // Values are read live from the drone on every call, and writes are ignored. Weights
            // travel as tenths of a kilogram: 2.35 kg becomes 24 after Math.round, and reads back
            // as 2.4.
            this.data = new ContainerData() {
                @Override
                public int m_6413_(int index) {
                    return switch (index) {
                        case 0 -> drone.getLoadedAmmo();
                        case 1 -> drone.getReloadCapacity();
                        case 2 -> Math.round(drone.getPayloadWeightKg() * 10.0F);
                        case 3 -> drone.hasWeapon() ? 1 : 0;
                        case 4 -> Math.round(drone.getPayloadCapacityKg() * 10.0F);
                        case 5 -> 1; // flag: payload info present
                        default -> 0;
                    };
                }

                @Override
                public void m_8050_(int index, int value) { }

                @Override
                public int m_6499_() {
                    // Must equal the 6 of the client's SimpleContainerData so both copies register
                    // the same number of data slots.
                    return 6;
                }
            };
        } else {
            this.data = new SimpleContainerData(6);
        }
        // Registered in both branches, so the client and server menus keep the same data layout.
        m_38884_(this.data);

        // bag contents grid, up to 8 per row
        int columns = Math.max(1, Math.min(slots, 8));
        // Centres the grid in the 176 px width: 8 columns give (176 - 144) / 2 = 16, 3 columns
        // give 61.
        int startX = (176 - columns * 18) / 2;
        int startY = 18;
        for (int i = 0; i < slots; i++) {
            int col = i % columns;
            int row = i / columns;
            this.m_38897_(new SlotItemHandler(contents, i,
                    startX + col * 18, startY + row * 18));
        }

        // player inventory, offset by however many rows the bag grid took
        int rows = Math.max(1, (int) Math.ceil((double) slots / columns));
        int invY = startY + rows * 18 + 14;
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                this.m_38897_(new Slot(playerInventory, col + row * 9 + 9,
                        8 + col * 18, invY + row * 18));
            }
        }
        for (int col = 0; col < 9; ++col) {
            this.m_38897_(new Slot(playerInventory, col, 8 + col * 18, invY + 58));
        }
    }

    public int getSlotCount() {
        return this.slotCount;
    }

    public BagKind getKind() {
        return this.kind;
    }

    /** The mounted drone, or null when there is none. */
    @Nullable
    public DroneEntity getDrone() {
        return this.drone;
    }

    /** @return whether the mounted drone currently carries a weapon */
    public boolean droneHasWeapon() {
        // These getters read only the synced data, so on the client they show the server's last
        // values and zero when there is no drone.
        return this.data.m_6413_(3) != 0;
    }

    /** @return the drone's currently loaded ammo */
    public int getLoadedAmmo() {
        return this.data.m_6413_(0);
    }

    /** @return the drone's reload capacity */
    public int getReloadCapacity() {
        return this.data.m_6413_(1);
    }

    /** @return the drone's current payload weight in kilograms (0.1 kg precision) */
    public float getPayloadWeightKg() {
        return this.data.m_6413_(2) / 10.0F;
    }

    /** @return {@code true} when the server sent drone payload info */
    public boolean hasPayloadInfo() {
        return this.data.m_6413_(5) != 0;
    }

    /** @return the drone's payload capacity in kilograms */
    public float getPayloadCapacityKg() {
        return this.data.m_6413_(4) / 10.0F;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = this.f_38839_.get(index);
        if (slot == null || !slot.m_6657_()) {
            return ItemStack.f_41583_;
        }
        ItemStack original = slot.m_7993_();
        ItemStack copy = original.m_41777_();

        // Indices below slotCount are bag slots and the rest are player slots, because the bag
        // grid is added first.
        if (index < this.slotCount) {
            // bag slot → player inventory
            if (!this.m_38903_(original, this.slotCount, this.f_38839_.size(), true)) {
                return ItemStack.f_41583_;
            }
        } else {
            // player slot → bag
            if (!this.m_38903_(original, 0, this.slotCount, false)) {
                return ItemStack.f_41583_;
            }
        }

        if (original.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }
        return copy;
    }

    @Override
    public boolean m_6875_(Player player) {
        // the mounted drone must still be alive and within reach
        return this.drone == null
                || (this.drone.m_6084_() && this.player.m_20280_(this.drone) <= MAX_DISTANCE_SQ);
    }
}
