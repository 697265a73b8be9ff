// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.IForgeRegistry;

/** The start example: load the mod, make a world, log one player in, tick, and print what happened. */
public final class Launcher {
    private Launcher() {}

    public static void main(String[] args) throws Exception {
        Host.loadMod();
        World world = Host.newWorld();
        ServerPlayer player = Host.login("Dev");
        Host.tick(20);

        String modId = "brilalor";
        System.out.println("== Mod " + modId + " loaded, subscribers: " + names(Host.subscribers(), Class::getSimpleName));
        System.out.println("Items (" + ids(ForgeRegistries.ITEMS, modId).size() + "): " + ids(ForgeRegistries.ITEMS, modId));
        System.out.println("Blocks: " + ids(ForgeRegistries.BLOCKS, modId));
        System.out.println("Block entities: " + ids(ForgeRegistries.BLOCK_ENTITY_TYPES, modId));
        System.out.println("Entity types: " + ids(ForgeRegistries.ENTITY_TYPES, modId));
        System.out.println("Menus: " + ids(ForgeRegistries.MENU_TYPES, modId));
        System.out.println("Sounds: " + ids(ForgeRegistries.SOUND_EVENTS, modId));
        System.out.println("Particles: " + ids(ForgeRegistries.PARTICLE_TYPES, modId));
        ForgeRegistry<CreativeModeTab> tabs = ForgeRegistry.of(Registries.f_279569_);
        for (ResourceLocation id : tabs.getKeys()) {
            if (!id.m_135827_().equals(modId)) continue;
            List<String> shown = names(tabs.getValue(id).displayItems(), s -> ForgeRegistries.ITEMS.getKey(s.m_41720_()).m_135815_());
            System.out.println("Creative tab " + id.m_135815_() + " (" + shown.size() + "): " + shown);
        }

        // The messageTypes() and sent list read here exist only on this stub's SimpleChannel;
        // Forge's SimpleChannel keeps no public record of its registered message types or of the
        // packets it sent.
        SimpleChannel channel = (SimpleChannel) Class.forName("com.brilalor.network.NetworkHandler").getField("CHANNEL").get(null);
        List<Class<?>> packets = channel.messageTypes();
        System.out.println("Packets (" + packets.size() + "): " + names(packets, Class::getSimpleName));

        List<String> keys = new ArrayList<>();
        // REGISTERED is a static list kept by this stub's event; Forge's RegisterKeyMappingsEvent
        // only takes mappings through register and exposes no list of them.
        for (KeyMapping k : RegisterKeyMappingsEvent.REGISTERED) keys.add(k.m_90860_());
        System.out.println("Key mappings (" + keys.size() + "): " + keys);

        List<String> screens = new ArrayList<>();
        for (MenuType<?> type : ForgeRegistries.MENU_TYPES.getValues()) {
            ResourceLocation id = ForgeRegistries.MENU_TYPES.getKey(type);
            if (id.m_135827_().equals(modId) && MenuScreens.hasScreen(type)) screens.add(id.m_135815_());
        }
        System.out.println("Menu screens: " + screens);

        System.out.println("== Login of Dev (seed " + world.seed + ")");
        // hostMessages() exists only on this stub's ServerPlayer, which records the chat sent to
        // it; Minecraft's ServerPlayer keeps no such list.
        System.out.println("Messages: " + player.hostMessages());
        Inventory inv = player.m_150109_();
        List<String> stacks = new ArrayList<>();
        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack s = inv.m_8020_(i);
            if (!s.m_41619_()) stacks.add(s.m_41613_() + "x " + ForgeRegistries.ITEMS.getKey(s.m_41720_()));
        }
        System.out.println("Inventory: " + stacks);
        System.out.println("Packets sent: " + names(channel.sent, s -> s.direction() + " " + s.message().getClass().getSimpleName()));
    }

    private static <V> List<String> ids(IForgeRegistry<V> registry, String namespace) {
        List<String> out = new ArrayList<>();
        for (ResourceLocation id : registry.getKeys()) if (id.m_135827_().equals(namespace)) out.add(id.m_135815_());
        return out;
    }

    private static <T> List<String> names(List<T> list, Function<T, String> f) {
        List<String> out = new ArrayList<>();
        for (T t : list) out.add(f.apply(t));
        return out;
    }
}
