/*
 * Boots the mod once through Host.loadMod and then checks that loading filled each kind of hook:
 * registered items, default entity attributes, network message types, synced animated items, menu
 * screens, key mappings, particle providers and the creative tab's contents. Every assertion reads
 * static registries or event collections after that one load call, so the call has to run before
 * any of them.
 */
package com.brilalor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilalor.network.NetworkHandler;
import com.brilalor.registry.ModCreativeTabs;
import com.brilalor.registry.ModEntities;
import com.brilalor.registry.ModItems;
import com.brilalor.registry.ModMenuTypes;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.minecraft.world.item.Item;
import org.junit.jupiter.api.Test;
import software.bernie.geckolib.animatable.GeoItem;
import standin.Host;

/** Job 1: Forge constructs BrilaLor and the mod's own code fills every register and setup hook. */
class ModLoadTest {

    @Test
    void loadingFillsRegistersChannelAndClientHooks() {
        // Must come first, because every check below reads static state that only the load fills.
        Host.loadMod();
        for (RegistryObject<Item> item : ModItems.ITEMS.getEntries()) {
            assertTrue(ForgeRegistries.ITEMS.containsKey(item.getId()), item.getId().toString());
        }
        // Counts the registered item keys whose m_135827_ is "brilalor". Equality with the
        // deferred register's entry count means no item with that value was registered outside
        // ModItems.ITEMS.
        assertEquals(ModItems.ITEMS.getEntries().size(),
                ForgeRegistries.ITEMS.getKeys().stream().filter(k -> k.m_135827_().equals("brilalor")).count());
        assertTrue(DefaultAttributes.SUPPLIERS.containsKey(ModEntities.DRONE.get()));
        assertTrue(DefaultAttributes.SUPPLIERS.containsKey(ModEntities.LOGISTICS_DRONE.get()));
        // Exactly 22 message types, so adding or removing a packet in NetworkHandler changes this
        // count.
        assertEquals(22, NetworkHandler.CHANNEL.messageTypes().size());
        assertTrue(GeoItem.SYNCED_ANIMATABLES.contains(ModItems.HANDGUN.get()));
        assertTrue(MenuScreens.hasScreen(ModMenuTypes.WEAPON_SLOT_MENU.get()));
        assertTrue(RegisterKeyMappingsEvent.REGISTERED.stream().map(KeyMapping::m_90860_)
                .anyMatch("key.brilalor.laser"::equals));
        // Counts the particle providers whose registered type key has m_135827_ "brilalor"; five
        // are expected.
        assertEquals(5, RegisterParticleProvidersEvent.PROVIDERS.keySet().stream()
                .filter(t -> ForgeRegistries.PARTICLE_TYPES.getKey(t).m_135827_().equals("brilalor")).count());
        // One fewer than the register's entries, so exactly one registered item is left out of the
        // tab's display list.
        assertEquals(ModItems.ITEMS.getEntries().size() - 1, ModCreativeTabs.DRONE_TAB.get().displayItems().size(),
                "the tab lists every item but the legacy one");
    }
}
