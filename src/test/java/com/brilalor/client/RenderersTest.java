/*
 * Renders frames with a weapon drone, a logistics drone placed on a block and a spawned bomb in
 * the world. It reads the effects back from GeckoLib's baked bones, the item renderer's list of
 * rendered stacks and the player model's parts. It then pilots the drone to check the seated pose,
 * leaves FPV to check third-person arm angles for three guns and fires a handgun in first person.
 * Last, it opens the assembly table to compare fill counts for an intact part and a broken one.
 * bone looks bones up by the mod's geo path, and orElseThrow makes a missing bone fail the test.
 */
package com.brilalor.client;

import static org.junit.jupiter.api.Assertions.*;

import com.brilalor.entity.DroneEntity;
import com.brilalor.entity.DroneProjectileEntity;
import com.brilalor.item.BombItem;
import com.brilalor.network.NetworkHandler;
import com.brilalor.network.PlayerFirePacket;
import com.brilalor.registry.ModBlocks;
import com.brilalor.registry.ModItems;
import com.brilalor.support.ClientKit;
import com.brilalor.support.DroneKit;
import com.brilalor.util.BrokenParts;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;
import standin.Host;
import standin.World;

/** Job 40: a frame runs the drone, logistics drone and bomb renderers, the controller layer, arm poses, gun renderers. */
class RenderersTest {

    private static ResourceLocation geo(String name) {
        return new ResourceLocation("brilalor", "geo/" + name + ".geo.json");
    }

    private static GeoBone bone(String model, String name) {
        return GeoModel.BAKED_MODELS.get(geo(model)).getBone(name).orElseThrow();
    }

    @Test
    void frameRendersDronesBombPilotPosesAndGuns() {
        Host.loadMod(); World w = Host.newWorld(); ServerPlayer p = Host.login("P");
        Minecraft mc = Minecraft.m_91087_();
        DroneEntity drone = ClientKit.deploy(w, p, ClientKit.droneItem(ModItems.WEAPON.get()));
        // The block at (5, 64, 0) is the surface the logistics drone item is used on below.
        w.level.m_46597_(new BlockPos(5, 64, 0), net.minecraft.world.level.block.Blocks.f_50075_.m_49966_());
        ItemStack logistics = ClientKit.droneItem();
        ItemStack logisticsItem = new ItemStack(ModItems.LOGISTICS_DRONE_ITEM.get());
        // The logistics item takes its data from the built drone stack before it is placed.
        logisticsItem.m_41751_(logistics.m_41783_());
        p.m_21008_(InteractionHand.MAIN_HAND, logisticsItem);
        Host.useItemOn(p, InteractionHand.MAIN_HAND, new BlockPos(5, 64, 0), Direction.UP);
        Host.tick(1);
        // The bomb is spawned so the next frame draws it; the check below looks for BOMB_V2 among
        // the stacks the item renderer drew.
        w.level.m_7967_(DroneProjectileEntity.createBomb(w.level, drone, (BombItem) ModItems.BOMB_V2.get()));
        mc.renderFrame(0.5f, 0, 0);

        // Bone state after one frame: a nonzero rotor turn, a visible antenna, and a hidden bomb
        // bay for a drone built without a bomb bag.
        assertNotEquals(0f, bone("drone_v2", "rotor_fl").getRotY(), "the rotors spin");
        assertFalse(bone("drone_v2", "antenna").isHidden());
        assertTrue(bone("drone_v2", "bomb_bay").isHidden(), "no bomb bag, no bomb bay");
        assertTrue(mc.m_91291_().rendered.stream().anyMatch(s -> s.m_41720_() == ModItems.BOMB_V2.get()));

        // pilot returns the controller stack, which is then looked for in the rendered item list.
        ItemStack controller = DroneKit.pilot(w, p, drone);              // the camera moves onto the drone
        Host.tick(1);
        mc.renderFrame(0.5f, 0, 0);
        assertTrue(mc.m_91291_().rendered.contains(controller), "the sitting pilot holds the controller");
        PlayerModel<?> model = ((PlayerRenderer) mc.m_91290_().m_114382_(mc.f_91074_)).m_7200_();
        // The seated gamepad pose sets this leg value to -1.5.
        assertEquals(-1.5f, model.f_102813_.f_104203_, 1e-4, "gamepad pose folds the legs");

        mc.pauseGame();                                                     // leave FPV
        mc.f_91066_.setCameraType(CameraType.THIRD_PERSON_BACK);
        // Rows follow the guns array, grip arm first and support arm second: handgun -1.2 and
        // -1.2, WEAPON -39 and -45 degrees in radians, AR10 -0.95 and -1.12.
        float[][] expected = {{-1.2f, -1.2f}, {(float) Math.toRadians(-39), (float) Math.toRadians(-45)}, {-0.95f, -1.12f}};
        Item[] guns = {ModItems.HANDGUN.get(), ModItems.WEAPON.get(), ModItems.SNIPER_AR10.get()};
        for (int i = 0; i < guns.length; i++) {
            p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(guns[i]));
            // A tick after each swap lets the pose follow the new item before the frame is read.
            Host.tick(1);
            mc.renderFrame(0f, 0, 0);
            assertEquals(expected[i][0], model.f_102811_.f_104203_, 1e-3, guns[i] + " grip arm");
            assertEquals(expected[i][1], model.f_102812_.f_104203_, 1e-3, guns[i] + " support arm");
        }

        mc.f_91066_.setCameraType(CameraType.FIRST_PERSON);
        // The render count before the shot; it must grow once the handgun's shoot animation draws
        // the player's arm.
        int armRenders = model.f_102811_.renders;
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.HANDGUN.get()));
        p.m_150110_().f_35937_ = true;                                     // creative: a shot with no rounds
        NetworkHandler.CHANNEL.sendToServer(new PlayerFirePacket());         // its shoot animation plays next frame
        Host.tick(1);
        mc.renderFrame(0f, 0, 0);
        assertTrue(model.f_102811_.renders > armRenders, "the handgun draws the player's arm on its hand bone");
        // The EMP gun frame has no assertion of its own; it only has to render without throwing.
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.EMP_GUN.get()));
        Host.tick(1);
        mc.renderFrame(0f, 0, 0);

        ItemStack motor = new ItemStack(ModItems.MOTOR.get());              // a part in the inventory row
        p.m_150109_().m_6836_(9, motor);
        p.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        BlockPos table = new BlockPos(0, 64, 2);
        w.level.m_46597_(table, ModBlocks.ASSEMBLY_TABLE.get().m_49966_());
        // Using the empty hand on the table opens its screen; marking the motor broken must raise
        // the frame's fill count above the intact one.
        Host.useItemOn(p, InteractionHand.MAIN_HAND, table, Direction.UP);
        int intact = mc.renderFrame(0f, 0, 0).fills;
        BrokenParts.setBroken(motor, true);
        assertTrue(mc.renderFrame(0f, 0, 0).fills > intact, "a broken part gets its crack and badge");
    }
}
