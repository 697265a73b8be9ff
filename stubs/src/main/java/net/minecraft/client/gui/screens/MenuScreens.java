// Stand-in for the host (Minecraft/Forge): not the real class, only what the mod calls.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

/** Screen factories per menu type, and the host's client half of opening a menu. */
public class MenuScreens {
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    /** register */
    public static <M extends AbstractContainerMenu, U extends Screen> void m_96206_(MenuType<? extends M> type,
            ScreenConstructor<M, U> factory) {
        SCREENS.put(type, factory);
    }

    /** Host: whether a screen factory is registered for the type. */
    public static boolean hasScreen(MenuType<?> type) {
        return SCREENS.containsKey(type);
    }

    /**
     * Host (called by ServerPlayer.openMenu): creates the client menu from the menu type with the local
     * player's inventory, makes it the local player's open menu, and opens the registered screen for it.
     * Returns the screen, or null if none is registered.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Screen openClient(MenuType<?> type, int id, Component title) {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        ScreenConstructor factory = SCREENS.get(type);
        if (player == null || factory == null) return null;
        Inventory inventory = player.m_150109_();
        AbstractContainerMenu menu = type.m_39985_(id, inventory);
        player.f_36096_ = menu;
        player.hostSyncMenu();
        Screen screen = factory.m_96214_(menu, inventory, title);
        mc.m_91152_(screen);
        return screen;
    }

    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen> {
        /** create */
        U m_96214_(T menu, Inventory inventory, Component title);
    }
}
