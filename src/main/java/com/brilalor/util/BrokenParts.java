package com.brilalor.util;

import com.brilalor.item.AICardItem;
import com.brilalor.item.AntennaItem;
import com.brilalor.item.BatteryItem;
import com.brilalor.item.COCardItem;
import com.brilalor.item.FPVCameraItem;
import com.brilalor.item.HandgunItem;
import com.brilalor.item.LogisticsCardItem;
import com.brilalor.item.MotorItem;
import com.brilalor.item.TargetModuleItem;
import com.brilalor.item.WeaponItem;
import com.brilalor.registry.ModItems;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/** Broken state of drone parts, stored as a flag in the part's own item tag. */
public final class BrokenParts {
    /**
     * Saved stacks are matched by this key, so renaming it makes parts saved as broken read as
     * intact.
     */
    public static final String TAG_BROKEN = "DroneBroken";

    /** Chance that a breakable part breaks in {@link #rollBreak}. */
    public static final float BREAK_CHANCE = 0.55f;

    private BrokenParts() {}

    /** Parts that can break. */
    public static boolean canBreak(Item item) {
        // Frames, bags, bombs and ammo are not listed, so they never break and never take a roll
        // in rollBreak.
        return item instanceof MotorItem
            || item instanceof BatteryItem
            || item instanceof FPVCameraItem
            || item instanceof AntennaItem
            || item instanceof AICardItem
            || item instanceof COCardItem
            || item instanceof TargetModuleItem
            || item instanceof LogisticsCardItem
            || item instanceof WeaponItem
            || item instanceof HandgunItem;
    }

    public static boolean isBroken(ItemStack stack) {
        return !stack.m_41619_() && stack.m_41782_() && stack.m_41783_().m_128471_(TAG_BROKEN);
    }

    public static void setBroken(ItemStack stack, boolean broken) {
        if (broken) {
            // Setting the flag creates a tag if needed. Clearing it only touches stacks that
            // already have a tag.
            stack.m_41784_().m_128379_(TAG_BROKEN, true);
        } else if (stack.m_41782_()) {
            stack.m_41783_().m_128473_(TAG_BROKEN);
            // Leave no empty tag behind.
            if (stack.m_41783_().m_128456_()) stack.m_41751_(null);
        }
    }

    /** Number of build materials needed to repair a broken part. */
    public static int repairCost(Item item) {
        // Weapons and handguns cost 3 materials and every other item costs 1, including items that
        // canBreak rejects.
        return (item instanceof WeaponItem || item instanceof HandgunItem) ? 3 : 1;
    }

    /** What a frame turns into when dismantled. */
    public static ItemStack frameSalvage(Item frame) {
        if (frame == ModItems.DRONE_FRAME_V1.get()) return new ItemStack(ModItems.ALUMINUM_INGOT.get());
        if (frame == ModItems.DRONE_FRAME_V2.get()) return new ItemStack(ModItems.TITANIUM_INGOT.get());
        if (frame == ModItems.DRONE_FRAME_V3.get()) return new ItemStack(ModItems.CARBON.get(), 5);
        // Any other item, including anything that is not a frame, salvages to an empty stack.
        // Callers need to handle that case.
        return ItemStack.f_41583_;
    }

    /** Rolls whether this stack breaks; only parts that can break ever do. */
    public static boolean rollBreak(ItemStack stack, RandomSource random) {
        // canBreak is checked first, so parts that cannot break never draw a random value. At
        // 0.55, about 11 of 20 rolls break.
        return canBreak(stack.m_41720_()) && random.m_188501_() < BREAK_CHANCE;
    }
}
