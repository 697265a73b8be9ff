/*
 * Exposes the status of up to two drones bound to a tablet as 14 ints, with seven consecutive
 * fields per drone, and sends button clicks back to those drones. On the server, the anonymous
 * ContainerData computes each value when asked. It does this by looking up the drone's UUID in the
 * player's ServerLevel. The client constructor supplies a plain SimpleContainerData of the same
 * size instead. The accessors and m_6366_ use the same index arithmetic, so the layout must stay
 * in step with FIELDS_PER_DRONE and with the ids TabletScreen sends.
 */
package com.brilalor.screen;

import com.brilalor.entity.LogisticsDroneEntity;
import com.brilalor.item.TabletItem;
import com.brilalor.registry.ModMenuTypes;

import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.item.ItemStack;

/**
 * Tablet menu with 14 synced ints, 7 per bound drone (validity, position,
 * battery, job phase, ETA). No item slots; on the server the values are read
 * live from the drones bound to the tablet.
 */
public class TabletMenu extends AbstractContainerMenu {
    private static final int FIELDS_PER_DRONE = 7;

    private final Player player;
    private final List<UUID> boundIds;
    private final ContainerData data;

    public TabletMenu(int windowId, Inventory playerInventory) {
        // Client path: with no bound ids, resolve has nothing to find. The 14 is 2 drones ×
        // FIELDS_PER_DRONE and matches the count the server-side data reports.
        this(windowId, playerInventory, List.of(), new SimpleContainerData(14));
    }

    public TabletMenu(int windowId, Inventory playerInventory, ItemStack tabletStack) {
        // Server path: passing null data makes the private constructor build the live
        // ContainerData over the tablet's bound UUIDs.
        this(windowId, playerInventory, TabletItem.getBoundDrones(tabletStack), null);
    }

    private TabletMenu(int windowId, Inventory playerInventory, List<UUID> boundIds, ContainerData providedData) {
        super(ModMenuTypes.TABLET_MENU.get(), windowId);
        this.player = playerInventory.f_35978_;
        this.boundIds = boundIds;
        this.data = providedData != null ? providedData : new ContainerData() {
            @Override
            public int m_6413_(int index) {
                // Example: index 9 gives droneIndex 1 and field 2, the value getY(1) reads.
                // Indices 0–6 belong to the first drone and 7–13 to the second.
                int droneIndex = index / FIELDS_PER_DRONE;
                int field = index % FIELDS_PER_DRONE;
                LogisticsDroneEntity drone = resolve(droneIndex);
                // When resolve finds no drone, every field is 0, including the validity flag,
                // which is how isValid reports absence.
                if (drone == null) return 0;
                return switch (field) {
                    case 0 -> 1; // validity flag, 1 means present
                    case 1 -> drone.m_146903_();
                    case 2 -> drone.m_146904_();
                    case 3 -> drone.m_146907_();
                    case 4 -> drone.getBatteryLevel();
                    case 5 -> drone.getJobPhase();
                    // Integer division truncates, so 39 ticks reports 1 second.
                    case 6 -> drone.getJobEtaTicks() / 20; // ticks to seconds
                    default -> 0;
                };
            }

            @Override
            public void m_8050_(int index, int value) {
                // read-only
            }

            @Override
            public int m_6499_() {
                // Fixed at two drones, so ids bound beyond the first two are never read through
                // this data.
                return 14;
            }
        };
        m_38884_(data);
    }

    private LogisticsDroneEntity resolve(int droneIndex) {
        // Returns null past the end of the bound list and whenever the player's level is not a
        // ServerLevel, so lookups only succeed on the server.
        if (droneIndex >= boundIds.size() || !(player.m_9236_() instanceof ServerLevel serverLevel)) {
            return null;
        }
        var e = serverLevel.m_8791_(boundIds.get(droneIndex));
        // The UUID may name another entity type or nothing at all; both give null.
        return e instanceof LogisticsDroneEntity drone ? drone : null;
    }

    public boolean isValid(int droneIndex) {
        // Reads field 0 of the drone's block, which is nonzero only when the drone resolved.
        return data.m_6413_(droneIndex * FIELDS_PER_DRONE) != 0;
    }

    public int getX(int droneIndex) { return data.m_6413_(droneIndex * FIELDS_PER_DRONE + 1); }
    public int getY(int droneIndex) { return data.m_6413_(droneIndex * FIELDS_PER_DRONE + 2); }
    public int getZ(int droneIndex) { return data.m_6413_(droneIndex * FIELDS_PER_DRONE + 3); }
    public int getBattery(int droneIndex) { return data.m_6413_(droneIndex * FIELDS_PER_DRONE + 4); }
    public int getJobPhase(int droneIndex) { return data.m_6413_(droneIndex * FIELDS_PER_DRONE + 5); }
    public int getEtaSeconds(int droneIndex) { return data.m_6413_(droneIndex * FIELDS_PER_DRONE + 6); }

    @Override
    public boolean m_6366_(Player player, int id) {
        // id encodes droneIndex * 2 + action, where action: 0 = start, 1 = stop
        int droneIndex = id / 2;
        boolean start = id % 2 == 0;
        LogisticsDroneEntity drone = resolve(droneIndex);
        // Returns false whenever the drone cannot be resolved, which includes every call on the
        // client.
        if (drone == null) return false;
        return start ? drone.startLogisticsJob(player) : drone.stopLogisticsJob(player);
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        // The menu has no slots, so there is never anything to move.
        return ItemStack.f_41583_;
    }

    @Override
    public boolean m_6875_(Player player) {
        // Always true, so this check never closes the tablet menu by itself.
        return true;
    }
}
