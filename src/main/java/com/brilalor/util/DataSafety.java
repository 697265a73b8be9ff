package com.brilalor.util;

import com.brilalor.BrilaLor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Drone Code: DM-2xx (saved items that could not be loaded normally).
 *
 * <p>Errors are written to the log via {@link BrilaLor#LOGGER}. {@linkplain #report}
 * also shows the same text ingame to operators (once per code and cause).</p>
 */
public final class DataSafety {
    /**
     * Name of the world's recovery store, which keeps items that {@link #load}
     * could not put into a container.
     */
    public static final String DATA_NAME = "brilalor_recovery";

    /** Who an item belongs to, for the recovery store and ingame hints. */
    public record Owner(String key, String label) {
    }

    private DataSafety() {}

    /**
     * Loads saved items into {@code handler}. Items that no longer fit into the
     * container, that carry an unknown id, or that cannot be read are left out
     * of the handler; if {@code owner} is given they are recorded into the world
     * recovery store and reported ingame:
     * <ul>
     * <li>{@code DM-201} - item id not found (mod/item removed)</li>
     * <li>{@code DM-202} - item did not fit: its slot is out of range or already taken</li>
     * <li>{@code DM-203} - could not read the item (damaged save data)</li>
     * </ul>
     * Recorded items can be brought back later by
     * {@code /brilalor recovery give}.
     */
    public static void load(ItemStackHandler handler, CompoundTag tag, @Nullable Owner owner) {
        // Saved slots at or beyond the current slot count cannot be restored and are treated as
        // DM-202.
        int size = handler.getSlots();
        // Type 10 selects compound entries, so entries of any other type are not read at all.
        ListTag items = tag.m_128437_("Items", 10);
        ListTag kept = new ListTag();
        Set<Integer> used = new HashSet<>();
        // Items that don't get a place in this container, grouped by cause.
        List<CompoundTag> overflow = new ArrayList<>();
        List<CompoundTag> unknown = new ArrayList<>();
        List<CompoundTag> broken = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            CompoundTag entry = items.m_128728_(i);
            ItemStack stack;
            // Each entry is parsed on its own, so one damaged item does not stop the rest from
            // loading.
            try {
                stack = ItemStack.m_41712_(entry);
            } catch (RuntimeException e) {
                BrilaLor.LOGGER.error("[BrilaLor " + "DM-203" + "] could not read saved item {}", entry, e);
                broken.add(entry);
                continue;
            }
            if (stack.m_41619_()) {
                // An empty result for an entry that names a real item means
                // the item id is unknown.
                if (isRealItem(entry)) {
                    unknown.add(entry);
                }
                continue;
            }
            int slot = entry.m_128451_("Slot");
            // used.add fails for a repeated slot, so the first entry keeps that slot and later
            // duplicates overflow. For example, with size 9, slots 0 to 8 are kept and slot 9
            // overflows.
            if (slot < 0 || slot >= size || !used.add(slot)) {
                overflow.add(entry);
                continue;
            }
            kept.add(entry);
        }
        // The handler is rebuilt from the kept entries only. Size is forced to the current slot
        // count so that a larger saved size cannot resize the handler.
        CompoundTag clean = new CompoundTag();
        clean.m_128365_("Items", kept);
        clean.m_128405_("Size", size);
        handler.deserializeNBT(clean);
        // Without an owner, dropped items only reach the log (DM-203) or are discarded. Nothing
        // goes to the recovery store.
        if (owner == null) return;
        record(owner, "DM-202", overflow, "did not fit into the (smaller) container of this version");
        record(owner, "DM-201", unknown, "have an item id that no longer exists (removed mod or item)");
        record(owner, "DM-203", broken, "had damaged save data");
    }

    /**
     * Distinguishes a failed ItemStack parsing from a regular empty stack: a
     * real entry carries a non-air item id and a positive count.
     */
    private static boolean isRealItem(CompoundTag entry) {
        // Missing keys read as an empty id and a zero count, so such entries count as plain empty
        // stacks, not unknown items.
        String id = entry.m_128461_("id");
        return !id.isEmpty() && !id.equals("minecraft:air") && entry.m_128445_("Count") > 0;
    }

    /**
     * Puts a batch of affected items belonging to one owner into the recovery
     * store and reports them to operators ingame.
     */
    private static void record(Owner owner, String code, List<CompoundTag> entries, String why) {
        if (entries.isEmpty()) return;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        // The recovery data is world saved data and is only changed on the server thread. Calls
        // from other threads are queued to run there.
        if (!server.m_18695_()) {
            // Not on the server thread: hand copies of the entries over to it.
            List<CompoundTag> copies = entries.stream().map(CompoundTag::m_6426_).toList();
            server.execute(() -> record(owner, code, copies, why));
            return;
        }
        RecoveryData data = recoveryData(server);
        int added = 0;
        StringBuilder ids = new StringBuilder();
        for (CompoundTag entry : entries) {
            // add returns false for an entry this owner already has stored. Loading the same data
            // again therefore adds no duplicates and sends no repeat reports.
            if (data.add(code, owner, entry)) {
                added++;
                // The length is checked before appending, so the text can exceed 200 characters by
                // one entry.
                if (ids.length() < 200) { // keep the list of ids short
                    ids.append(ids.length() == 0 ? "" : ", ")
                            .append(entry.m_128445_("Count")).append("x ").append(entry.m_128461_("id"));
                }
            }
        }
        // No newly stored item means there is nothing to report.
        if (added == 0) return;
        report(code, added + " item(s) of " + owner.label() + " " + why + ": " + ids
                + ". They were NOT deleted - saved in the world's recovery store.", true);
    }

    /**
     * These lists are shared across all callers. report, flush and reset are synchronized on the
     * class to guard them.
     */
    private static final List<Component> PENDING = new ArrayList<>();
    private static final Set<String> REPORTED = new HashSet<>();

    /**
     * Shows an error with a Drone Code to all operators ingame (OPs, or
     * everyone in singleplayer) — each distinct cause only appears once, no
     * matter how often it is found. Always written to the log. Messages stay
     * pending while nobody can receive them.
     */
    public static synchronized void report(String code, String detail, boolean recoverable) {
        // The key joins code and detail, so a message with a different item count counts as a new
        // cause. Each cause is shown once until reset.
        if (!REPORTED.add(code + "|" + detail)) return;
        BrilaLor.LOGGER.error("[BrilaLor " + "{}" + "] " + "{}", code, detail);

        Component msg = Component.m_237113_("[Drone Mod] Error " + code + ": ")
                .m_130940_(ChatFormatting.RED)
                .m_7220_(Component.m_237113_(detail).m_130940_(ChatFormatting.YELLOW))
                .m_7220_(Component.m_237113_(recoverable
                                ? " Use /brilalor recovery give to get them back. Report code " + code + " to the mod author."
                                : " Report code " + code + " to the mod author.")
                        .m_130940_(ChatFormatting.GRAY));
        PENDING.add(msg);
        flush();
    }

    /**
     * Sends pending messages to all operators, or to every player in
     * singleplayer.
     */
    public static synchronized void flush() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null || PENDING.isEmpty()) return;
        List<ServerPlayer> targets = new ArrayList<>();
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            if (server.m_129792_() || player.m_20310_(2)) {
                targets.add(player);
            }
        }
        if (targets.isEmpty()) return; // Nobody to tell yet - keep the messages pending
        for (ServerPlayer player : targets) {
            for (Component msg : PENDING) player.m_213846_(msg);
        }
        // The queue is cleared only after delivery, so messages raised while no operator was
        // online go out on a later flush.
        PENDING.clear();
    }

    /**
     * Forgets the errors shown so far.
     */
    public static synchronized void reset() {
        PENDING.clear();
        REPORTED.clear();
    }

    /** Recovery store kept in the overworld's saved data. */
    public static RecoveryData recoveryData(MinecraftServer server) {
        // The store lives with the overworld, so every dimension shares one recovery store.
        return server.m_129783_().m_8895_()
                .m_164861_(RecoveryData::load, RecoveryData::new, DATA_NAME);
    }

    public static class RecoveryData extends SavedData {
        /** Key -> entry (Key, Code, From, Item), deduplicated by content. */
        private final Map<String, CompoundTag> entries = new LinkedHashMap<>();

        boolean add(String code, Owner owner, CompoundTag item) {
            // The key combines the owner key with the item's full text. Identical entries from one
            // owner are stored once, and different owners keep separate copies.
            String key = owner.key() + "|" + item;
            if (entries.containsKey(key)) return false;
            CompoundTag e = new CompoundTag();
            e.m_128359_("Key", key);
            e.m_128359_("Code", code);
            e.m_128359_("From", owner.label());
            e.m_128365_("Item", item.m_6426_());
            entries.put(key, e);
            m_77762_();
            return true;
        }

        public int size() {
            return entries.size();
        }

        public List<CompoundTag> list() {
            return new ArrayList<>(entries.values());
        }

        /** Removes and returns all items that load as stacks - the rest stays in the store. */
        public List<net.minecraft.world.item.ItemStack> takeReadable() {
            List<net.minecraft.world.item.ItemStack> out = new ArrayList<>();
            // The iterator is used so entries can be removed while the map is being walked.
            for (Iterator<CompoundTag> it = entries.values().iterator(); it.hasNext(); ) {
                CompoundTag e = it.next();
                net.minecraft.world.item.ItemStack stack;
                try {
                    stack = net.minecraft.world.item.ItemStack.m_41712_(e.m_128469_("Item"));
                } catch (RuntimeException ex) {
                    continue; // unreadable - stays in the store
                }
                // Stacks that read as empty also stay in the store, for example while their item
                // id is still unknown.
                if (!stack.m_41619_()) {
                    out.add(stack);
                    it.remove();
                    m_77762_();
                }
            }
            return out;
        }

        public static RecoveryData load(CompoundTag tag) {
            RecoveryData data = new RecoveryData();
            ListTag list = tag.m_128437_("Entries", 10);
            for (int i = 0; i < list.size(); i++) {
                CompoundTag e = list.m_128728_(i);
                // Entries are re-keyed by their stored Key, so deduplication still works after a
                // reload.
                data.entries.put(e.m_128461_("Key"), e);
            }
            return data;
        }

        @Override
        public CompoundTag m_7176_(CompoundTag tag) {
            ListTag list = new ListTag();
            list.addAll(entries.values());
            tag.m_128365_("Entries", list);
            return tag;
        }
    }
}
