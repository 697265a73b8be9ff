package com.brilalor.item;

import com.brilalor.entity.DroneEntity;
import com.brilalor.screen.TabletMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * Control Tablet - a handheld controller. Binds up to {@link #MAX_DRONES}
 * drones (NBT list of UUIDs). Right-click opens the tablet menu; while the
 * tablet is carried, the bound drones' batteries are watched.
 */
public class TabletItem extends Item {

    /**
     * Once this many are bound, binding another drops the oldest.
     */
    public static final int MAX_DRONES = 2;

    private static final String TAG_DRONES = "Drones";

    public static final int LOW_BATTERY_WARN = 15;

    public TabletItem(Properties properties) {
        super(properties);
    }

    /** Reads the bound drones from the tablet's NBT. */
    public static List<UUID> getBoundDrones(ItemStack stack) {
        List<UUID> result = new ArrayList<>();
        // No tag or no Drones key gives an empty, mutable list.
        if (!stack.m_41782_() || !stack.m_41783_().m_128441_(TAG_DRONES)) {
            return result;
        }
        // 11 = int-array tags, the UUID encoding
        ListTag list = stack.m_41783_().m_128437_(TAG_DRONES, 11);
        for (int i = 0; i < list.size(); i++) {
            // List order is kept: index 0 is the oldest binding, which is the first evicted and is
            // shown as "Drone 1".
            result.add(NbtUtils.m_129233_(list.get(i)));
        }
        return result;
    }

    /** Adds a drone to the binding list (replacing the oldest when full). True if it was a new binding. */
    public static boolean bind(ItemStack stack, UUID droneId) {
        List<UUID> bound = getBoundDrones(stack);
        // Binding an already bound drone leaves the NBT untouched.
        if (bound.contains(droneId)) {
            return false;
        }
        if (bound.size() >= MAX_DRONES) {
            // With [A, B] bound, binding C stores [B, C], and B becomes "Drone 1".
            bound.remove(0);
        }
        bound.add(droneId);
        save(stack, bound);
        return true;
    }

    private static void save(ItemStack stack, List<UUID> bound) {
        ListTag list = new ListTag();
        for (UUID id : bound) {
            list.add(NbtUtils.m_129226_(id));
        }
        // Overwrites the whole list on every save.
        stack.m_41784_().m_128365_(TAG_DRONES, list);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // The menu is opened only on the server; the client side returns without opening anything.
        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer) {
            serverPlayer.m_5893_(new SimpleMenuProvider(
                    (windowId, inv, p) -> new TabletMenu(windowId, inv, stack),
                    Component.m_237113_("Logistics Tablet")));
            return InteractionResultHolder.m_19096_(stack);
        }
        return InteractionResultHolder.m_19090_(stack);
    }

    /**
     * Warns the carrier when a bound drone's battery runs low (<= 15%) or
     * empty. Checked every 40 ticks; a warning is only sent when a drone's
     * stage worsens, and the warning re-arms once the battery climbs back
     * above 20%.
     */
    private static final Map<UUID, Integer> WARNED = new ConcurrentHashMap<>();

    /**
     * WARNED is static and keyed by drone UUID, so it is shared by every tablet and player and
     * lives only in memory.
     */
    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        if (level.f_46443_ || !(entity instanceof ServerPlayer player)) {
            return;
        }
        // Runs once every 40 ticks (2 s) per carrying player, timed by that player's tick count.
        if (player.f_19797_ % 40 != 0 || !(level instanceof ServerLevel sl)) {
            return;
        }
        List<UUID> bound = getBoundDrones(stack);
        for (int i = 0; i < bound.size(); i++) {
            UUID id = bound.get(i);
            // Only drones loaded in the carrier's current level are found; others are skipped
            // silently.
            if (!(sl.m_8791_(id) instanceof DroneEntity drone)) {
                continue;
            }
            int battery = drone.getBatteryLevel();
            // Stage 0 = above 15%, 1 = 1..15%, 2 = empty.
            int step = battery <= 0 ? 2 : (battery <= LOW_BATTERY_WARN ? 1 : 0);
            if (step == 0) {
                // From 16 to 20% the drone neither warns nor re-arms, so a battery hovering near
                // 15% doesn't repeat warnings.
                if (battery > 20) WARNED.remove(id); // recharged - re-arm
                continue;
            }
            // Warns only when the stage worsens. After a low warning (1), reaching 0 warns again
            // (2); staying low repeats nothing.
            if (WARNED.getOrDefault(id, 0) >= step) {
                continue;
            }
            WARNED.put(id, step);
            String msg = step == 2
                    ? "\u26a0 Drone " + (i + 1) + ": battery EMPTY - landing"
                    : "\u26a0 Drone " + (i + 1) + ": battery low (" + battery + "%)";
            player.m_5661_(Component.m_237113_(msg).m_130940_(ChatFormatting.RED), true);
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_12216_.m_203334_(),
                    SoundSource.PLAYERS, 0.8f, step == 2 ? 0.6f : 1.4f);
        }
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        int count = getBoundDrones(stack).size();
        tooltip.add(Component.m_237113_(count + "/" + MAX_DRONES + " drones saved")
                .m_130940_(ChatFormatting.GRAY));
    }
}
