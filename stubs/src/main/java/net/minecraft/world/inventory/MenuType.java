// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraft.world.inventory;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.flag.FeatureFlagSet;

public class MenuType<T extends AbstractContainerMenu> {
    private final MenuSupplier<T> constructor;

    public MenuType(MenuSupplier<T> constructor, FeatureFlagSet requiredFeatures) {
        this.constructor = constructor;
    }

    /** Host: client-side menus made through create(), by container id (the server menu syncs into them). */
    static final Map<Integer, AbstractContainerMenu> CLIENT_MENUS = new HashMap<>();

    // create(containerId, inventory): the client-side copy of a menu the server opened
    public T m_39985_(int containerId, Inventory inventory) {
        T menu = constructor.m_39994_(containerId, inventory);
        CLIENT_MENUS.put(containerId, menu);
        return menu;
    }

    /** Host: the client copy registered for a container id, or null. */
    public static AbstractContainerMenu hostClientMenu(int containerId) { return CLIENT_MENUS.get(containerId); }

    @FunctionalInterface
    public interface MenuSupplier<T extends AbstractContainerMenu> {
        // create
        T m_39994_(int containerId, Inventory inventory);
    }
}
