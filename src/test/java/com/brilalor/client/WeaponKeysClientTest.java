/*
 * Presses the weapon keys through the client key mappings and checks the result in three ways: by
 * counting packets on NetworkHandler.CHANNEL, by reading text and FOV from a rendered frame, and
 * by reading the player's inventory and messages. Each test loads the mod, opens a new world and
 * logs in one player before equipping a weapon. Packet counts add up over a whole test, which is
 * why later assertions expect 2 where earlier ones expected 1.
 */
package com.brilalor.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilalor.network.MinigunTriggerPacket;
import com.brilalor.network.NetworkHandler;
import com.brilalor.network.PlayerFirePacket;
import com.brilalor.network.PlayerReloadPacket;
import com.brilalor.registry.ModItems;

import net.minecraft.client.KeyMapping;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import standin.Host;
import standin.World;

/** Job 39: handgun aim/fire and reload keys, minigun trigger, off-hand swap guard, from the client (T4). */
class WeaponKeysClientTest {

    @Test
    void attackPressSendsOneFireAndReloadKeySendsReload() {
        Host.loadMod();
        World w = Host.newWorld();
        ServerPlayer p = Host.login("P");
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.HANDGUN.get()));
        p.m_150109_().m_36054_(new ItemStack(ModItems.HANDGUN_AMMO.get(), 12));
        // One click of the reload key must send exactly one PlayerReloadPacket after a single
        // tick, and the next frame's ammo readout shows 12/12 from the twelve rounds placed in the
        // inventory.
        KeyBindings.RELOAD_WEAPON.click();
        Host.tick(1);
        assertEquals(1, NetworkHandler.CHANNEL.sentOfType(PlayerReloadPacket.class).size());
        assertTrue(w.client.renderFrame(1f, 0, 0).texts.contains("12/12")); // ammo readout

        KeyMapping attack = w.client.f_91066_.f_92096_;
        attack.press();
        // Twelve ticks of holding still produce a single PlayerFirePacket, so a shot is taken on
        // the press edge only; a second shot needs a release and a new press, as the next lines
        // show.
        Host.tick(12); // held: one shot only
        assertEquals(1, NetworkHandler.CHANNEL.sentOfType(PlayerFirePacket.class).size());
        attack.release();
        Host.tick(1);
        attack.press();
        Host.tick(1);
        assertEquals(2, NetworkHandler.CHANNEL.sentOfType(PlayerFirePacket.class).size());
        attack.release();

        // Holding use aims: the FOV narrows to 0.82 over four ticks.
        w.client.f_91066_.f_92095_.press();
        Host.tick(4);
        w.client.renderFrame(1f, 0, 0);
        // The expected FOV is 70 × 0.82 = 57.4 once the use key has been held for four ticks; the
        // 1e-3 tolerance absorbs float rounding.
        assertEquals(70 * 0.82, w.client.lastFov, 1e-3);
    }

    @Test
    void minigunTriggerFollowsTheAttackKey() {
        Host.loadMod();
        World w = Host.newWorld();
        ServerPlayer p = Host.login("P");
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.WEAPON.get()));
        p.m_150109_().m_36054_(new ItemStack(ModItems.MINIGUN_AMMO.get(), 64));
        // The weapon is used once before the trigger is pressed, and the ammo assertions below
        // depend on it firing during the held ticks.
        p.m_21205_().m_41720_().m_7203_(w.level, p, InteractionHand.MAIN_HAND); // spin up
        KeyMapping attack = w.client.f_91066_.f_92096_;
        attack.press();
        Host.tick(20);
        // Twenty ticks of holding send one MinigunTriggerPacket for the press, not one per tick.
        assertEquals(1, NetworkHandler.CHANNEL.sent.stream()
                .filter(s -> s.message() instanceof MinigunTriggerPacket).count());
        assertTrue(p.m_150109_().m_18947_(ModItems.MINIGUN_AMMO.get()) < 64);
        attack.release();
        // The ammo count is sampled only after this extra tick, because the server still consumes
        // rounds on the tick before the release packet arrives.
        Host.tick(1); // the server ticks before the client sends the release
        int left = p.m_150109_().m_18947_(ModItems.MINIGUN_AMMO.get());
        Host.tick(5);
        // The release sends the second trigger packet, and an unchanged count over five more ticks
        // shows that firing stopped.
        assertEquals(2, NetworkHandler.CHANNEL.sent.stream()
                .filter(s -> s.message() instanceof MinigunTriggerPacket).count());
        assertEquals(left, p.m_150109_().m_18947_(ModItems.MINIGUN_AMMO.get()));
    }

    @Test
    void swapKeyIsSwallowedWhileAWeaponIsHeld() {
        Host.loadMod();
        World w = Host.newWorld();
        ServerPlayer p = Host.login("P");
        KeyMapping swap = w.client.f_91066_.f_92093_;
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.HANDGUN.get()));
        // Two clicks inside one tick yield just one warning message, and the swap key is
        // swallowed.
        swap.click();
        swap.click();
        Host.tick(1);
        assertFalse(swap.m_90859_());
        assertEquals(1, p.hostMessages().size());
        assertEquals("Weapons can only be held in the main hand.", p.lastMessage());

        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.SNIPER_AR10.get()));
        swap.click();
        Host.tick(1);
        // With a rifle held, the same click is not swallowed, which is the reverse of the handgun
        // case.
        assertTrue(swap.m_90859_()); // a rifle is not guarded
    }
}
