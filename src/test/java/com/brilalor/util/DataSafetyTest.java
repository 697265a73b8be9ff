package com.brilalor.util;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilalor.entity.DroneEntity;
import com.brilalor.item.DroneItem;
import com.brilalor.registry.ModEntities;
import com.brilalor.registry.ModItems;
import com.brilalor.support.ClientKit;
import com.brilalor.support.DroneKit;

import java.util.List;
import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.registries.MissingMappingsEvent.Action;
import net.minecraftforge.registries.MissingMappingsEvent.Mapping;
import org.junit.jupiter.api.Test;
import standin.Host;
import standin.World;

/** Jobs 23 and 31: saved items that can't be loaded are kept aside, reported, listed and given back. */
class DataSafetyTest {

    private static CompoundTag entry(int slot, String id) {
        CompoundTag e = new CompoundTag();
        e.m_128405_("Slot", slot);
        e.m_128359_("id", id);
        e.m_128344_("Count", (byte) 1);
        return e;
    }

    private static List<String> texts(CommandSourceStack src) {
        return src.messages.stream().map(Component::getString).toList();
    }

    @Test
    void droneReloadKeepsBadEntriesAsideAndRecoveryGivesThemBack() {
        Host.loadMod();
        World w = Host.newWorld();
        ServerPlayer p = Host.login("P");
        DroneEntity drone = ClientKit.deploy(w, p, ClientKit.droneItem());
        CompoundTag saved = drone.saveWithId(new CompoundTag());
        // As an older version or a removed mod left it: a part in a slot this version lacks, an item of
        // a mod that is gone, and a damaged id.
        ListTag items = saved.m_128469_("Inventory").m_128437_("Items", 10);
        items.add(entry(20, "brilalor:motor"));
        items.add(entry(9, "othermod:laser"));
        items.add(entry(10, "brilalor:Bad Part"));
        Map<String, CompoundTag> data = w.level.m_8895_().saveAll();

        // Restart: the world's data and the drone load before anyone is online; the reports wait.
        w = Host.newWorld();
        w.level.m_8895_().loadFrom(data);
        DroneEntity loaded = ModEntities.DRONE.get().m_20615_(w.level);
        loaded.m_20258_(saved);
        w.level.m_7967_(loaded);
        assertTrue(loaded.hasFrame() && loaded.hasCamera() && loaded.hasMotor());
        p = Host.login("P");
        List<String> told = p.hostMessages();
        assertEquals(4, told.size(), told.toString());
        assertTrue(told.get(0).startsWith("[Drone Mod] Error DM-202: 1 item(s) of Drone "), told.get(0));
        assertTrue(told.get(0).endsWith("Use /brilalor recovery give to get them back. Report code DM-202 to the mod author."));
        assertTrue(told.get(1).contains("DM-201") && told.get(1).contains("1x othermod:laser"), told.get(1));
        assertTrue(told.get(2).contains("DM-203") && told.get(2).contains("had damaged save data"), told.get(2));
        assertEquals("[Drone Mod] 3 secured item(s) waiting in the recovery store - /brilalor recovery", told.get(3));

        List<String> listed = texts(Host.runCommand(p, "/brilalor recovery"));
        assertEquals("[Drone Mod] 3 secured item(s):", listed.get(0));
        assertTrue(listed.get(1).startsWith(" DM-202  1x brilalor:motor  from Drone "), listed.get(1));
        assertEquals(4, listed.size());

        int motors = p.m_150109_().m_18947_(ModItems.MOTOR.get());
        List<String> gave = texts(Host.runCommand(p, "/brilalor recovery give"));
        assertEquals(List.of("[Drone Mod] Gave back 1 item stack(s). 2 still can't be read (their mod/item is missing)"
                + " and stay stored."), gave);
        assertEquals(motors + 1, p.m_150109_().m_18947_(ModItems.MOTOR.get()));
        assertEquals(2, DataSafety.recoveryData(w.server).size());

        // The store is world data: after another restart the same drone save adds no duplicates.
        data = w.level.m_8895_().saveAll();
        w = Host.newWorld();
        w.level.m_8895_().loadFrom(data);
        ModEntities.DRONE.get().m_20615_(w.level).m_20258_(saved);
        assertEquals(3, DataSafety.recoveryData(w.server).size());

        // A drone item with a bad part and a bad bag entry: both are kept under the drone's own id.
        ItemStack bag = new ItemStack(ModItems.SMALL_CARGO_BAG.get());
        CompoundTag cargo = new CompoundTag();
        cargo.m_128365_("Items", new ListTag());
        cargo.m_128437_("Items", 10).add(entry(0, "othermod:crate"));
        bag.m_41784_().m_128365_(DroneEntity.TAG_BAG_CONTENTS, cargo);
        ItemStack item = DroneKit.droneItem(ModItems.DRONE_ITEM.get(), bag);
        DroneItem.getComponentsTag(item).m_128437_("Items", 10).add(entry(20, "brilalor:motor"));
        String label = "Drone " + DroneItem.getOrAssignId(item).toString().substring(0, 8);
        DroneKit.deploy(w, Host.login("P"), item, new BlockPos(5, 64, 5));
        List<String> from = DataSafety.recoveryData(w.server).list().stream().map(e -> e.m_128461_("From")).toList();
        assertEquals(List.of(label + " (parts)", label + " (bag 1)"), from.subList(3, 5));
    }

    @Test
    void missingIdsRemapWhileTheWorldLoadsAndReachTheOperatorAtLogin() {
        Host.loadMod();
        List<Mapping<?>> missing = List.of(
                new Mapping<>(Registries.f_256913_, new ResourceLocation("brilalor", "old_gadget")),
                new Mapping<>(Registries.f_256913_, new ResourceLocation("brilalor", "bag")),
                new Mapping<>(Registries.f_256913_, new ResourceLocation("othermod", "thing")),
                new Mapping<>(Registries.f_256747_, new ResourceLocation("brilalor", "old_block")),
                new Mapping<>(Registries.f_256939_, new ResourceLocation("brilalor", "old_mob")));
        // As Forge does: the save's missing ids are handled while the world loads, then the server starts.
        World w = Host.newWorld(Host.DEFAULT_SEED, missing);
        assertEquals(ModItems.LEGACY_ITEM.get(), missing.get(0).getTarget());
        assertEquals(ModItems.SMALL_AMMO_BAG.get(), missing.get(1).getTarget());
        assertEquals(Action.DEFAULT, missing.get(2).getAction());
        assertEquals(Action.DEFAULT, missing.get(3).getAction());
        // A saved stack of the removed item loads as the legacy item, not as an unknown id.
        CompoundTag saved = new CompoundTag();
        ListTag items = new ListTag();
        items.add(entry(1, "brilalor:old_gadget"));
        saved.m_128365_("Items", items);
        ItemStackHandler bag = new ItemStackHandler(2);
        DataSafety.load(bag, saved, new DataSafety.Owner("test:bag", "Bag"));
        assertEquals(ModItems.LEGACY_ITEM.get(), bag.getStackInSlot(1).m_41720_());
        assertEquals(0, DataSafety.recoveryData(w.server).size());

        // Nobody was online: the three reports reach the first player (the operator) at login.
        ServerPlayer p = Host.login("P");
        List<String> told = p.hostMessages();
        assertEquals(3, told.size(), told.toString());
        assertTrue(told.get(0).startsWith("[Drone Mod] Error DM-101: The item 'brilalor:old_gadget' no longer exists"));
        assertTrue(told.get(1).contains("DM-102") && told.get(2).contains("DM-103"));

        // Ending the world forgets them: the next world with the same ids reports them again.
        Host.newWorld(Host.DEFAULT_SEED, missing);
        assertEquals(3, Host.login("P").hostMessages().size());
    }

    @Test
    void loadSortsEntriesByCodeAndOnlyOperatorsAreTold() {
        Host.loadMod();
        World w = Host.newWorld();
        w.server.setSingleplayer(false);
        ServerPlayer guest = Host.login("Guest");
        ServerPlayer op = Host.login("Op");
        op.permissionLevel = 2;
        DataSafety.Owner owner = new DataSafety.Owner("test:a", "Crate A");

        CompoundTag tag = new CompoundTag();
        ListTag items = new ListTag();
        items.add(entry(0, "brilalor:motor"));
        items.add(entry(0, "brilalor:antenna"));    // slot taken: DM-202
        items.add(entry(-1, "brilalor:fpv_camera")); // below range: DM-202
        items.add(entry(4, "brilalor:battery_v1")); // = size: DM-202
        items.add(entry(1, "minecraft:air"));       // empty: dropped quietly
        CompoundTag noCount = entry(2, "othermod:x");
        noCount.m_128344_("Count", (byte) 0);      // not a real item: dropped quietly
        items.add(noCount);
        items.add(entry(3, "othermod:y"));          // unknown: DM-201
        tag.m_128365_("Items", items);
        tag.m_128405_("Size", 30);
        ItemStackHandler handler = new ItemStackHandler(4);
        DataSafety.load(handler, tag, owner);
        assertEquals(4, handler.getSlots());
        assertEquals(ModItems.MOTOR.get(), handler.getStackInSlot(0).m_41720_());
        assertTrue(handler.getStackInSlot(1).m_41619_() && handler.getStackInSlot(3).m_41619_());
        List<String> codes = DataSafety.recoveryData(w.server).list().stream().map(e -> e.m_128461_("Code")).toList();
        assertEquals(List.of("DM-202", "DM-202", "DM-202", "DM-201"), codes);

        // Multiplayer: only the operator is told, and only the operator may use the command.
        assertEquals(2, op.hostMessages().size());
        assertTrue(op.hostMessages().get(0).contains("3 item(s) of Crate A did not fit"), op.hostMessages().get(0));
        assertTrue(guest.hostMessages().isEmpty());
        assertTrue(Host.runCommand(guest, "/brilalor recovery").messages.isEmpty());
        assertEquals(5, Host.runCommand(op, "/brilalor recovery").messages.size());

        // The same load again, or one without an owner, stores and says nothing new.
        int told = op.hostMessages().size();
        DataSafety.load(new ItemStackHandler(4), tag, owner);
        DataSafety.load(new ItemStackHandler(4), tag, null);
        assertEquals(4, DataSafety.recoveryData(w.server).size());
        assertEquals(told, op.hostMessages().size());

        // Off the server thread the entries are handed over to it and stored at the next tick.
        Thread t = new Thread(() -> DataSafety.load(new ItemStackHandler(4), tag, new DataSafety.Owner("test:b", "Crate B")));
        t.start();
        assertDoesNotThrow(() -> t.join());
        assertEquals(4, DataSafety.recoveryData(w.server).size());
        Host.tick(1);
        assertEquals(8, DataSafety.recoveryData(w.server).size());
    }
}
