package com.brilalor.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilalor.network.NetworkHandler;
import com.brilalor.network.SmithingForgeCraftPacket;
import com.brilalor.registry.ModItems;
import com.brilalor.util.BrokenParts;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import standin.Host;
import standin.World;

/** Jobs 16 and 17: the smithing forge and the weapon workbench, crafted through their screen's Craft button. */
class SmithingForgeTest {
    private World w;
    private ServerPlayer p;

    /** Places the block, right-clicks it and returns the screen that opened. */
    private SmithingForgeScreen open(Supplier<Item> blockItem) {
        Host.loadMod();
        w = Host.newWorld();
        p = Host.login("P");
        BlockPos ground = new BlockPos(0, 64, 0);
        w.level.m_46597_(ground, Blocks.f_50075_.m_49966_());
        p.m_6034_(0.5, 65, 3.5);
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(blockItem.get()));
        Host.useItemOn(p, InteractionHand.MAIN_HAND, ground, Direction.UP);
        Host.useItemOn(p, InteractionHand.MAIN_HAND, ground.m_7494_(), Direction.NORTH);
        return assertInstanceOf(SmithingForgeScreen.class, w.client.f_91080_);
    }

    /**
     * Scrolls the 4x4 grid down {@code rows} wheel notches, clicks the recipe at {@code index}, lets the
     * screen tick, then clicks Craft.
     */
    private void craft(SmithingForgeScreen screen, int rows, int index, boolean shift) {
        AbstractWidget button = screen.widget("Craft");
        int left = button.m_252754_() - 94, top = button.m_252907_() - 78;
        for (int i = 0; i < rows; i++) screen.m_6050_(left + 20, top + 30, -1);
        screen.click(left + 8 + (index % 4) * 18 + 9, top + 18 + (index / 4 - rows) * 18 + 9);
        Host.tick(1);
        Screen.shiftDown = shift;
        screen.click(button);
        Screen.shiftDown = false;
    }

    private int count(Item item) {
        return p.m_150109_().m_18947_(item);
    }

    @Test
    void forgeCraftsOnceAllAndRepairs() {
        SmithingForgeScreen screen = open(ModItems.SMITHING_FORGE);
        assertInstanceOf(SmithingForgeMenu.class, p.f_36096_);
        Inventory inv = p.m_150109_();
        inv.m_6836_(0, new ItemStack(Items.f_41905_, 30));
        inv.m_6836_(1, new ItemStack(Items.f_42416_, 3));
        // Recipe 0: 8 stone + 1 iron -> 9 steel balls; once, then as many as the stone allows.
        craft(screen, 0, 0, false);
        assertEquals(9, count(ModItems.STEEL_BALL.get()));
        assertEquals(22, count(Items.f_41905_));
        craft(screen, 0, 0, true);
        assertEquals(27, count(ModItems.STEEL_BALL.get()));
        assertEquals(6, count(Items.f_41905_));
        assertEquals(0, count(Items.f_42416_));

        // The repair recipes follow the 11 regular ones, in item order: the handgun's is 17, on the
        // grid's fifth row. Repairing costs it 3 kits and gives the same gun back intact.
        ItemStack gun = new ItemStack(ModItems.HANDGUN.get());
        gun.m_41784_().m_128405_("Marker", 7);
        BrokenParts.setBroken(gun, true);
        inv.m_6836_(2, gun);
        inv.m_6836_(3, new ItemStack(ModItems.REPAIR_KIT.get(), 4));
        craft(screen, 1, 17, true);
        assertEquals(1, count(ModItems.REPAIR_KIT.get()));
        ItemStack fixed = inv.f_35974_.stream().filter(s -> s.m_150930_(ModItems.HANDGUN.get())).findFirst().orElseThrow();
        assertFalse(BrokenParts.isBroken(fixed));
        assertEquals(7, fixed.m_41783_().m_128451_("Marker"));
        assertEquals(1, count(ModItems.HANDGUN.get()));
    }

    @Test
    void workbenchCraftsWeaponRecipes() {
        SmithingForgeScreen screen = open(ModItems.WEAPON_WORKBENCH);
        assertInstanceOf(WeaponWorkbenchMenu.class, p.f_36096_);
        p.m_150109_().m_6836_(0, new ItemStack(Items.f_151052_, 5));
        p.m_150109_().m_6836_(1, new ItemStack(Items.f_42403_, 2));
        // Weapon recipe 2: copper + gunpowder -> 12 handgun rounds; shift crafts both.
        craft(screen, 0, 2, true);
        assertEquals(24, count(ModItems.HANDGUN_AMMO.get()));
        assertEquals(3, count(Items.f_151052_));
    }

    @Test
    void recipeMatchingAndPacketRefusals() {
        open(ModItems.SMITHING_FORGE);
        Inventory inv = p.m_150109_();
        List<SmithingForgeRecipes.Recipe> weapons = SmithingForgeRecipes.weapons();
        // A broken motor never counts as the minigun's intact motor; inputs are summed over stacks
        // in the main inventory and the off hand.
        SmithingForgeRecipes.Recipe minigun = weapons.get(1);
        ItemStack broken = new ItemStack(ModItems.MOTOR.get());
        BrokenParts.setBroken(broken, true);
        inv.m_6836_(0, new ItemStack(ModItems.TITANIUM_INGOT.get(), 20));
        inv.m_6836_(1, new ItemStack(ModItems.TITANIUM_INGOT.get(), 20));
        inv.m_6836_(2, new ItemStack(Items.f_42416_, 30));
        inv.m_6836_(3, new ItemStack(ModItems.CARBON.get(), 20));
        inv.f_35976_.set(0, new ItemStack(ModItems.BALL_BEARING.get(), 8));
        inv.m_6836_(4, broken);
        assertEquals(0, SmithingForgeRecipes.maxCrafts(p, minigun));
        inv.m_6836_(5, new ItemStack(ModItems.MOTOR.get(), 3));
        assertEquals(2, SmithingForgeRecipes.maxCrafts(p, minigun));
        // A craft takes an input across stacks and leaves the broken motor alone.
        SmithingForgeRecipes.craft(p, minigun, 64);
        assertEquals(2, count(ModItems.WEAPON.get()));
        assertEquals(8, count(ModItems.TITANIUM_INGOT.get()));
        assertTrue(BrokenParts.isBroken(inv.m_8020_(4)));
        assertEquals(1, inv.m_8020_(5).m_41613_());

        // Stone is plain stone or any stone crafting material; a repair needs its broken part.
        SmithingForgeRecipes.Recipe steelBalls = SmithingForgeRecipes.all().get(0);
        inv.m_6836_(6, new ItemStack(Items.f_41905_, 5));
        inv.m_6836_(7, new ItemStack(Items.f_42594_, 3));
        assertEquals(1, SmithingForgeRecipes.maxCrafts(p, steelBalls));
        List<SmithingForgeRecipes.Recipe> all = SmithingForgeRecipes.all();
        SmithingForgeRecipes.Recipe motorRepair = all.get(11);
        inv.m_6836_(8, new ItemStack(ModItems.REPAIR_KIT.get(), 5));
        assertEquals(1, SmithingForgeRecipes.maxCrafts(p, motorRepair));
        inv.m_6836_(4, ItemStack.f_41583_);
        assertEquals(0, SmithingForgeRecipes.maxCrafts(p, motorRepair));

        // The server ignores an index outside the forge's list, and any request once the player is
        // out of reach; in reach, recipe 3 (copper -> 24 wire) is made.
        inv.m_6836_(9, new ItemStack(Items.f_151052_, 1));
        NetworkHandler.CHANNEL.sendToServer(new SmithingForgeCraftPacket(all.size(), false));
        NetworkHandler.CHANNEL.sendToServer(new SmithingForgeCraftPacket(-1, false));
        p.m_6034_(0.5, 65, 12.5);
        NetworkHandler.CHANNEL.sendToServer(new SmithingForgeCraftPacket(3, false));
        assertEquals(1, count(Items.f_151052_));
        p.m_6034_(0.5, 65, 3.5);
        NetworkHandler.CHANNEL.sendToServer(new SmithingForgeCraftPacket(3, false));
        assertEquals(24, count(ModItems.COPPER_WIRE.get()));
    }
}
