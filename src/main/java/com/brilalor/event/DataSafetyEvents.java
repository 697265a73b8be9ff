/*
 * Connects the DataSafety layer to Forge events and commands. When a server stops it resets
 * DataSafety state. On missing registry mappings it remaps old item ids, either to a renamed item
 * or to a legacy placeholder, and only reports missing blocks and entities. On each login it
 * flushes DataSafety and tells permitted players how many stacks wait in the recovery store. It
 * also registers /brilalor recovery to list that store and /brilalor recovery give to hand back
 * the readable stacks.
 */
package com.brilalor.event;

import com.brilalor.BrilaLor;
import com.brilalor.registry.ModItems;
import com.brilalor.util.DataSafety;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.MissingMappingsEvent;

/**
 * Forge-Hooks der Daten-Schutzschicht: beim Stoppen aufräumen, beim Login flushen, fehlende
 * Registry-Einträge auf den Legacy-Platzhalter umleiten, Login-Hinweis und der
 * Operator-Befehl {@code /brilalor recovery give}.
 */
public final class DataSafetyEvents {

    /** Explizite Umbenennungen alter IDs {@code "brilalor:old"} -> neuer Item-Supplier. */
    private static final Map<String, Supplier<Item>> RENAMED_ITEMS = Map.of(
            "bag", () -> ModItems.SMALL_AMMO_BAG.get()
    );

    private DataSafetyEvents() {}

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // Clears DataSafety state each time a server stops, so reports from an earlier world
        // don't carry over; a world's missing ids are reported while it loads, before it starts.
        DataSafety.reset();
    }

    @SubscribeEvent
    public static void onMissingMappings(MissingMappingsEvent event) {
        // Keys are matched by path only, since only brilalor mappings are listed here.
        for (MissingMappingsEvent.Mapping<Item> mapping : event.getMappings(Registries.f_256913_, "brilalor")) {
            String path = mapping.getKey().m_135815_();
            // An id listed in RENAMED_ITEMS is remapped to its replacement, so existing stacks
            // turn into the new item silently except for a log line.
            Supplier<Item> renamed = RENAMED_ITEMS.get(path);
            if (renamed != null) {
                mapping.remap(renamed.get());
                BrilaLor.LOGGER.info("[BrilaLor] old item id {} -> {}", mapping.getKey(), renamed.get());
            } else {
                // unbekannter/entfernter Gegenstand: Legacy-Hülle, Stack bleibt erhalten.
                mapping.remap(ModItems.LEGACY_ITEM.get());
                // Every other missing item becomes the legacy placeholder and is reported under
                // DM-101; the last argument is false for all three reports here.
                DataSafety.report("DM-101",
                        "The item '" + mapping.getKey() + "' no longer exists in this version. "
                        + "Existing ones became 'Legacy Drone Mod Item' (not deleted).", false);
            }
        }
        for (MissingMappingsEvent.Mapping<Block> mapping : event.getMappings(Registries.f_256747_, "brilalor")) {
            // Blocks and entities are only reported and not remapped, so Forge keeps its own
            // handling for them.
            DataSafety.report("DM-102",
                    "The block '" + mapping.getKey() + "' no longer exists in this version; "
                    + "placed ones are gone from the world.", false);
        }
        for (MissingMappingsEvent.Mapping<EntityType<?>> mapping : event.getMappings(Registries.f_256939_, "brilalor")) {
            DataSafety.report("DM-103",
                    "The entity '" + mapping.getKey() + "' no longer exists in this version.", false);
        }
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Only ServerPlayer logins are handled, since the recovery store is looked up through the
        // player's server.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Flushes on every login, so reports gathered during world load are emitted before the
        // count below is read.
        DataSafety.flush();
        int stored = DataSafety.recoveryData(player.f_8924_).size();
        // The hint uses the same permission test as the command's requires clause: either the
        // server passes m_129792_ or the player has permission level 2.
        if (stored > 0 && (player.f_8924_.m_129792_() || player.m_20310_(2))) {
            player.m_213846_(Component.m_237113_("[Drone Mod] " + stored
                    + " secured item(s) waiting in the recovery store - /brilalor recovery")
                    .m_130940_(ChatFormatting.GOLD));
        }
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        LiteralArgumentBuilder<CommandSourceStack> recovery = Commands.m_82127_("recovery")
                .requires(src -> src.m_6761_(2) || src.m_81377_().m_129792_())
                // /brilalor recovery -> listen
                .executes(ctx -> {
                    List<CompoundTag> entries = DataSafety.recoveryData(ctx.getSource().m_81377_()).list();
                    if (entries.isEmpty()) {
                        ctx.getSource().m_288197_(() -> Component.m_237113_(
                                "[Drone Mod] Recovery store is empty - nothing was lost."), false);
                        // Returns the number of entries listed, or 0 when the store is empty.
                        return 0;
                    }
                    ctx.getSource().m_288197_(() -> Component.m_237113_(
                            "[Drone Mod] " + entries.size() + " secured item(s):")
                            .m_130940_(ChatFormatting.GOLD), false);
                    for (CompoundTag e : entries) {
                        CompoundTag item = e.m_128469_("Item");
                        // Each entry prints its code, the stored item's count and id, and its
                        // "From" value, all read from the entry's nested "Item" compound and
                        // top-level keys.
                        String line = " " + e.m_128461_("Code") + "  " + item.m_128445_("Count") + "x "
                                + item.m_128461_("id") + "  from " + e.m_128461_("From");
                        ctx.getSource().m_288197_(() -> Component.m_237113_(line)
                                .m_130940_(ChatFormatting.GRAY), false);
                    }
                    return entries.size();
                })
                // /brilalor recovery give -> brauchbare Stacks dem Spieler geben
                .then(Commands.m_82127_("give").executes(ctx -> {
                    ServerPlayer player = ctx.getSource().m_81375_();
                    DataSafety.RecoveryData data = DataSafety.recoveryData(player.f_8924_);
                    // Hands out the stacks takeReadable returns; whatever data.size() still counts
                    // afterwards is reported as still unreadable and stays stored.
                    List<ItemStack> stacks = data.takeReadable();
                    for (ItemStack stack : stacks) {
                        // Stacks that don't fit in the inventory are dropped for the player.
                        if (!player.m_150109_().m_36054_(stack)) player.m_36176_(stack, false);
                    }
                    int left = data.size();
                    ctx.getSource().m_288197_(() -> Component.m_237113_(
                            "[Drone Mod] Gave back " + stacks.size() + " item stack(s)."
                            + (left > 0 ? " " + left + " still can't be read (their mod/item is "
                            + "missing) and stay stored." : ""))
                            .m_130940_(ChatFormatting.GREEN), false);
                    return stacks.size();
                }));
        // Registers the tree as /brilalor recovery with an optional give child.
        event.getDispatcher().register(Commands.m_82127_("brilalor").then(recovery));
    }
}
