// Stand-in for the host (Minecraft/Forge): not the real class, only what the mod calls.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

/**
 * The client copy of the one server player: same name, UUID and Inventory. Not in any level's entity list and
 * never ticked itself; {@link #hostSync} (each client tick) copies the server player's position, motion,
 * tick count and item use, and keeps rotation in step both ways (whichever side changed it last wins).
 */
public class LocalPlayer extends AbstractClientPlayer {
    /** input */
    public final Input f_108618_ = new Input();
    private final ServerPlayer serverPlayer;
    private float syncedYRot, syncedXRot;

    public LocalPlayer(ClientLevel level, ServerPlayer serverPlayer) {
        super(level, serverPlayer);
        this.serverPlayer = serverPlayer;
        m_146922_(serverPlayer.m_146908_());
        m_146926_(serverPlayer.m_146909_());
        hostSync();
    }

    /** Host: the server player this is the copy of. */
    public ServerPlayer serverPlayer() {
        return serverPlayer;
    }

    /** Host: single-player sync with the server player. */
    public void hostSync() {
        ServerPlayer sp = serverPlayer;
        this.f_19854_ = sp.f_19854_;
        this.f_19855_ = sp.f_19855_;
        this.f_19856_ = sp.f_19856_;
        Vec3 pos = sp.m_20182_();
        m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
        m_20256_(sp.m_20184_());
        this.f_19797_ = sp.f_19797_;
        // rotation: a client change (mouse look, recoil, pinning) goes to the server, else the server's comes here
        if (m_146908_() != syncedYRot || m_146909_() != syncedXRot) {
            sp.m_146922_(m_146908_());
            sp.m_146926_(m_146909_());
        } else {
            this.f_19859_ = m_146908_();
            this.f_19860_ = m_146909_();
            m_146922_(sp.m_146908_());
            m_146926_(sp.m_146909_());
        }
        syncedYRot = m_146908_();
        syncedXRot = m_146909_();
        sp.m_5616_(m_146908_());
        m_5616_(m_146908_());
        m_5618_(sp.f_20883_);
        if (sp.m_6117_() && !m_6117_()) m_6672_(sp.m_7655_());
        else if (!sp.m_6117_() && m_6117_()) m_21253_();
    }

    /**
     * Host: the open menu's server state goes into the client menu (broadcastChanges); if the server closed
     * the menu, the client menu and its screen close too.
     */
    public void hostSyncMenu() {
        if (serverPlayer.f_36096_ != serverPlayer.f_36095_) {
            serverPlayer.f_36096_.m_38946_();
        } else if (f_36096_ != f_36095_) {
            f_36096_ = f_36095_;
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91080_ instanceof AbstractContainerScreen<?>) mc.m_91152_(null);
        }
    }

    /** closeContainer: the server player closes its menu; the client copy just drops its menu. */
    @Override
    public void m_6915_() {
        if (serverPlayer.f_36096_ != serverPlayer.f_36095_) serverPlayer.m_6915_();
        f_36096_ = f_36095_;
    }
}
