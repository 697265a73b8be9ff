/*
 * Stores one target block position on a card stack as three integer coordinates plus a boolean
 * flag in the stack's tag. Readers check the flag before trusting the coordinates.
 */
package com.brilalor.util;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public final class COCardData {

    private COCardData() {
    }

    private static final String TAG_TARGET_X = "TargetX";
    private static final String TAG_TARGET_Y = "TargetY";
    private static final String TAG_TARGET_Z = "TargetZ";
    private static final String TAG_HAS_TARGET = "HasTarget";

    public static void setTarget(ItemStack coCard, BlockPos pos) {
        CompoundTag tag = coCard.m_41784_();
        tag.m_128405_(TAG_TARGET_X, pos.m_123341_());
        tag.m_128405_(TAG_TARGET_Y, pos.m_123342_());
        tag.m_128405_(TAG_TARGET_Z, pos.m_123343_());
        // The flag, not the coordinates, marks a target as set, so even a target at the origin
        // counts.
        tag.m_128379_(TAG_HAS_TARGET, true);
    }

    public static boolean hasTarget(ItemStack coCard) {
        return !coCard.m_41619_() && coCard.m_41782_() && coCard.m_41783_().m_128471_(TAG_HAS_TARGET);
    }

    public static BlockPos getTarget(ItemStack coCard) {
        if (!hasTarget(coCard)) {
            // An unset card yields the fixed default BlockPos constant. Call hasTarget first to
            // tell that apart from a real target at the same spot.
            return BlockPos.f_121853_;
        }
        CompoundTag tag = coCard.m_41783_();
        return new BlockPos(
                tag.m_128451_(TAG_TARGET_X),
                tag.m_128451_(TAG_TARGET_Y),
                tag.m_128451_(TAG_TARGET_Z)
        );
    }
}
