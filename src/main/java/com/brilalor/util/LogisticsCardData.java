/*
 * Stores two block positions on a card stack, pickup and delivery, each as its own compound under
 * the stack's tag holding X, Y and Z integers. The public setter, presence check and getter for
 * each point all route through three private helpers keyed by the compound name, so both points
 * share one format and never overwrite each other.
 */
package com.brilalor.util;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public final class LogisticsCardData {

    private LogisticsCardData() {
    }

    private static final String TAG_PICKUP = "Pickup";
    private static final String TAG_DELIVERY = "Delivery";
    private static final String TAG_X = "X";
    private static final String TAG_Y = "Y";
    private static final String TAG_Z = "Z";

    public static void setPickup(ItemStack card, BlockPos pos) {
        setPoint(card, TAG_PICKUP, pos);
    }

    public static void setDelivery(ItemStack card, BlockPos pos) {
        setPoint(card, TAG_DELIVERY, pos);
    }

    public static boolean hasPickup(ItemStack card) {
        return hasPoint(card, TAG_PICKUP);
    }

    public static boolean hasDelivery(ItemStack card) {
        return hasPoint(card, TAG_DELIVERY);
    }

    public static BlockPos getPickup(ItemStack card) {
        return getPoint(card, TAG_PICKUP);
    }

    public static BlockPos getDelivery(ItemStack card) {
        return getPoint(card, TAG_DELIVERY);
    }

    private static void setPoint(ItemStack card, String key, BlockPos pos) {
        CompoundTag tag = card.m_41784_();
        CompoundTag point = new CompoundTag();
        point.m_128405_(TAG_X, pos.m_123341_());
        point.m_128405_(TAG_Y, pos.m_123342_());
        point.m_128405_(TAG_Z, pos.m_123343_());
        // Writing replaces any earlier point under the same key wholesale and leaves the other
        // point untouched.
        tag.m_128365_(key, point);
    }

    /**
     * A point counts as set as soon as its key is present; unlike COCardData there is no separate
     * flag.
     */
    private static boolean hasPoint(ItemStack card, String key) {
        return !card.m_41619_() && card.m_41782_() && card.m_41783_().m_128441_(key);
    }

    private static BlockPos getPoint(ItemStack card, String key) {
        if (!hasPoint(card, key)) {
            // A missing point reads back as the fixed default BlockPos constant, so call the
            // matching has method first to tell an unset point from a real one.
            return BlockPos.f_121853_;
        }
        CompoundTag point = card.m_41783_().m_128469_(key);
        return new BlockPos(point.m_128451_(TAG_X), point.m_128451_(TAG_Y), point.m_128451_(TAG_Z));
    }
}
