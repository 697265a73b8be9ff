/*
 * Defines a drone frame with a carrying capacity, a maximum HP and a repair material looked up on
 * demand. Health lives in the stack's FrameHealth tag and is absent at full health, so getHealth
 * falls back to the maximum and setHealth removes the tag once that is reached. The durability
 * bar's width and colour come from that health, and the tooltip adds the repair cost only while
 * the frame is damaged.
 */
package com.brilalor.item;

import java.util.List;
import java.util.Locale;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * Drone frame carrying an HP pool (its own NBT, separate from vanilla durability).
 * It is repaired in an anvil by consuming its repair material.
 */
public class DroneFrameItem extends Item {
    private static final String TAG_HEALTH = "FrameHealth";

    private final float capacityKg;
    private final float maxHealth;
    /**
     * Resolved on each getRepairMaterial call rather than at construction.
     */
    private final Supplier<Item> repairMaterial;
    private final float healthPerMaterial;

    /** The repair material is resolved lazily. */
    public DroneFrameItem(Properties properties, float capacityKg, float maxHealth,
            Supplier<Item> repairMaterial, float healthPerMaterial) {
        // Frames are forced to a stack size of one, so each health tag belongs to exactly one
        // frame.
        super(properties.m_41487_(1));
        this.capacityKg = capacityKg;
        this.maxHealth = maxHealth;
        this.repairMaterial = repairMaterial;
        this.healthPerMaterial = healthPerMaterial;
    }

    public float getCapacityKg() {
        return capacityKg;
    }

    public float getMaxHealth() {
        return maxHealth;
    }

    public Item getRepairMaterial() {
        return repairMaterial.get();
    }

    public float getHealthPerMaterial() {
        return healthPerMaterial;
    }

    public static float getHealth(ItemStack frameStack) {
        // Non-frame stacks report 0 HP, and a stored value outside 0..max is clamped when read.
        if (!(frameStack.m_41720_() instanceof DroneFrameItem frame)) {
            return 0f;
        }
        if (!frameStack.m_41782_() || !frameStack.m_41783_().m_128441_(TAG_HEALTH)) {
            return frame.maxHealth;
        }
        return Mth.m_14036_(frameStack.m_41783_().m_128457_(TAG_HEALTH), 0f, frame.maxHealth);
    }

    public static void setHealth(ItemStack frameStack, float health) {
        if (!(frameStack.m_41720_() instanceof DroneFrameItem frame)) {
            return;
        }
        // Values at or above the maximum remove the tag instead of storing it; with max 100,
        // setting 120 clamps to 100 and clears the entry, so a fully repaired frame carries no
        // health value.
        float clamped = Mth.m_14036_(health, 0f, frame.maxHealth);
        if (clamped >= frame.maxHealth) {
            if (frameStack.m_41782_()) {
                frameStack.m_41783_().m_128473_(TAG_HEALTH);
            }
        } else {
            frameStack.m_41784_().m_128350_(TAG_HEALTH, clamped);
        }
    }

    // HP is shown via the vanilla durability bar, mapped from health.
    @Override
    public boolean m_142522_(ItemStack stack) {
        return getHealth(stack) < maxHealth;
    }

    @Override
    public int m_142158_(ItemStack stack) {
        // Bar width out of the vanilla 13 pixels: 30 of 120 HP gives round(13 * 0.25) = 3.
        return Math.round(13f * getHealth(stack) / maxHealth);
    }

    @Override
    public int m_142159_(ItemStack stack) {
        // Hue runs from 0 at zero health to 1/3 at full, with full saturation and brightness; half
        // health gives hue 1/6.
        return Mth.m_14169_(Math.max(0f, getHealth(stack) / maxHealth) / 3f, 1f, 1f);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        float hp = getHealth(stack);
        tooltip.add(Component.m_237113_(String.format(Locale.ROOT, "HP: %.1f / %.0f", hp, maxHealth))
                .m_130940_(hp < maxHealth ? ChatFormatting.YELLOW : ChatFormatting.GREEN));
        // The repair hint appears only for damaged frames, with healthPerMaterial printed without
        // decimals.
        if (hp < maxHealth) {
            tooltip.add(Component.m_237113_("Repair in an Anvil: ")
                    .m_7220_(getRepairMaterial().m_41466_())
                    .m_130946_(String.format(Locale.ROOT, " = %.0f HP each", healthPerMaterial))
                    .m_130940_(ChatFormatting.DARK_GRAY));
        }
    }
}
