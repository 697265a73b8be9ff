package com.brilalor.item;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.brilalor.entity.DroneProjectileEntity;
import com.brilalor.network.MinigunTriggerPacket;
import com.brilalor.network.NetworkHandler;
import com.brilalor.registry.ModItems;

import java.nio.file.Files;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.loading.FMLPaths;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Host;
import standin.World;

/** Job 6: the minigun (WeaponItem) fires at the configured rpm while spun up and triggered (T4). */
class MinigunFireTest {

    @BeforeAll
    static void config() throws Exception {
        // 1200 rpm = one round per tick; the file is read once, on first access.
        Files.writeString(FMLPaths.CONFIGDIR.get().resolve("drone.cfg"), "minigun_rpm=1200\n");
    }

    static int ammo(ServerPlayer p) { return p.m_150109_().m_18947_(ModItems.MINIGUN_AMMO.get()); }

    static ServerPlayer armed(World w, int ammo) {
        ServerPlayer p = Host.login("P");
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.WEAPON.get()));
        p.m_150109_().m_36054_(new ItemStack(ModItems.MINIGUN_AMMO.get(), ammo));
        return p;
    }

    @Test
    void spunUpTriggerFiresAtConfiguredRpm() {
        Host.loadMod();
        World w = Host.newWorld();
        ServerPlayer p = armed(w, 64);
        NetworkHandler.CHANNEL.sendToServer(new MinigunTriggerPacket(true));
        p.m_21205_().m_41720_().m_7203_(w.level, p, InteractionHand.MAIN_HAND);

        Host.tick(10); // spin-up: no shot yet
        assertEquals(64, ammo(p));
        Host.tick(5); // a full budget on the first firing tick, then one round per tick
        assertEquals(58, ammo(p));
        assertEquals(6, w.level.getAllEntities().stream().filter(e -> e instanceof DroneProjectileEntity).count());

        NetworkHandler.CHANNEL.sendToServer(new MinigunTriggerPacket(false));
        Host.tick(5); // still spinning, trigger released
        assertEquals(58, ammo(p));
    }

    @Test
    void noShotsWithoutSpinOrPastTheLastRound() {
        Host.loadMod();
        World w = Host.newWorld();
        ServerPlayer p = armed(w, 3);
        NetworkHandler.CHANNEL.sendToServer(new MinigunTriggerPacket(true));
        Host.tick(15); // triggered but not spun (not using)
        assertEquals(3, ammo(p));

        p.m_21205_().m_41720_().m_7203_(w.level, p, InteractionHand.MAIN_HAND);
        Host.tick(20);
        assertEquals(0, ammo(p));
        assertEquals(3, w.level.getAllEntities().stream().filter(e -> e instanceof DroneProjectileEntity).count());
    }
}
