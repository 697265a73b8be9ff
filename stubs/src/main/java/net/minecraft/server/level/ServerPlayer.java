// Stand-in for the host (Minecraft/Forge/GeckoLib/JEI): not the real class, only what the mod calls.
package net.minecraft.server.level;

import java.util.OptionalInt;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.ForgeHooks;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;                   // server
    public final ServerGamePacketListenerImpl f_8906_;      // connection
    private int containerCounter;
    /** Host: operator permission level (0 = none) for hasPermissions. */
    public int permissionLevel;

    /** Host constructor: offline UUID from the name; the host adds it to the server's player list. */
    public ServerPlayer(ServerLevel level, String name) {
        super(level, name);
        this.f_8924_ = level.m_7654_();
        this.f_8906_ = new ServerGamePacketListenerImpl(this);
    }

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }   // serverLevel
    @Override public boolean m_20310_(int level) { return permissionLevel >= level; } // hasPermissions

    /**
     * openMenu: closes an open menu, takes the next container id (1..100), creates the menu through the
     * provider as containerMenu, then opens the client half (MenuScreens.openClient) and syncs it.
     */
    public OptionalInt m_5893_(MenuProvider provider) {
        if (provider == null) return OptionalInt.empty();
        if (f_36096_ != f_36095_) m_6915_();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.m_7208_(containerCounter, m_150109_(), this);
        if (menu == null) return OptionalInt.empty();
        f_36096_ = menu;
        MenuScreens.openClient(menu.m_6772_(), containerCounter, provider.m_5446_());
        menu.m_38946_();
        return OptionalInt.of(containerCounter);
    }

    /** tick: the player tick, then the open menu is synced to its client copy (broadcastChanges). */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (f_36096_ != f_36095_) f_36096_.m_38946_();
    }

    /**
     * drop(fullStack): the Q key. One item (or the whole stack) leaves the selected slot and is thrown through
     * ItemTossEvent (ForgeHooks.postToss); the entity joins the level unless a listener cancels. True when thrown.
     */
    public boolean m_182294_(boolean fullStack) {
        ItemStack selected = m_150109_().m_36056_();
        if (selected.m_41619_()) return false;
        ItemStack tossed = m_150109_().m_7407_(m_150109_().f_35977_, fullStack ? selected.m_41613_() : 1);
        ItemEntity item = makeThrown(tossed);
        if (item == null || !ForgeHooks.postToss(this, item)) return false;
        m_9236_().m_7967_(item);
        return true;
    }
}
