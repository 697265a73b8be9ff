package com.brilalor.util;

import com.brilalor.item.AICardItem;
import com.brilalor.item.AntennaItem;
import com.brilalor.item.BagItem;
import com.brilalor.item.BatteryItem;
import com.brilalor.item.BombItem;
import com.brilalor.item.COCardItem;
import com.brilalor.item.FPVCameraItem;
import com.brilalor.item.HandgunAmmoItem;
import com.brilalor.item.HandgunItem;
import com.brilalor.item.LogisticsCardItem;
import com.brilalor.item.MinigunAmmoItem;
import com.brilalor.item.TargetModuleItem;
import com.brilalor.item.WeaponItem;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.ItemStackHandler;

/** Weights of drone parts in kg.
    Batteries state their own weight via {@link BatteryItem#getWeightKg()}. */
public final class ComponentWeight {
    private ComponentWeight() {}

    // Weapons.
    public static final float HANDGUN_WEIGHT_KG = 4f;
    public static final float MINIGUN_WEIGHT_KG = 25f;
    
    public static final float CAMERA_WEIGHT_KG = 1f;
    public static final float ANTENNA_WEIGHT_KG = 0.5f;
    public static final float AI_CARD_WEIGHT_KG = 0.2f;
    public static final float CO_CARD_WEIGHT_KG = 0.2f;
    public static final float TARGET_MODULE_WEIGHT_KG = 1.0f;

    /** Weight per ammo item. */
    public static final float HANDGUN_AMMO_WEIGHT_KG = 0.011f;
    public static final float MINIGUN_AMMO_WEIGHT_KG = 0.025f;

    /** A bag weighs a base amount, plus an amount per slot, plus what is packed inside. */
    public static final float BAG_BASE_WEIGHT_KG = 0.5f;
    public static final float BAG_PER_SLOT_WEIGHT_KG = 0.05f;

    public static final float LOGISTICS_CARD_WEIGHT_KG = 0.2f;

    /**
     * Weight of a stack in kg; bombs and ammo count per item.
     */
    public static float getWeightKg(ItemStack stack) {
        // Empty stacks weigh nothing, which also covers empty slots while summing bag contents.
        if (stack.m_41619_()) {
            return 0.0f;
        }
        Item item = stack.m_41720_();
        // A battery reports its own weight regardless of the stack count.
        if (item instanceof BatteryItem battery) {
            return battery.getWeightKg();
        }
        if (item instanceof BombItem bomb) {
            // Bombs and ammo scale with count. For example, 64 handgun rounds weigh 64 × 0.011 =
            // 0.704 kg.
            return bomb.getWeightKg() * stack.m_41613_();
        }
        // HandgunItem is tested before WeaponItem. If HandgunItem extends WeaponItem, swapping the
        // order would weigh handguns as 25 kg miniguns.
        if (item instanceof HandgunItem) {
            return HANDGUN_WEIGHT_KG;
        }
        if (item instanceof WeaponItem) {
            return MINIGUN_WEIGHT_KG;
        }
        if (item instanceof HandgunAmmoItem) {
            return HANDGUN_AMMO_WEIGHT_KG * stack.m_41613_();
        }
        if (item instanceof MinigunAmmoItem) {
            return MINIGUN_AMMO_WEIGHT_KG * stack.m_41613_();
        }
        if (item instanceof FPVCameraItem) {
            return CAMERA_WEIGHT_KG;
        }
        if (item instanceof AntennaItem) {
            return ANTENNA_WEIGHT_KG;
        }
        if (item instanceof AICardItem) {
            return AI_CARD_WEIGHT_KG;
        }
        if (item instanceof COCardItem) {
            return CO_CARD_WEIGHT_KG;
        }
        if (item instanceof TargetModuleItem) {
            return TARGET_MODULE_WEIGHT_KG;
        }
        // For example, a 9-slot bag weighs 0.5 + 9 × 0.05 = 0.95 kg before its contents.
        if (item instanceof BagItem bag) {
            return BAG_BASE_WEIGHT_KG
                    + bag.getSlots() * BAG_PER_SLOT_WEIGHT_KG
                    + packedContentsKg(stack);
        }
        if (item instanceof LogisticsCardItem) {
            return LOGISTICS_CARD_WEIGHT_KG;
        }
        // Everything else counts as weightless.
        return 0.0f;
    }

    /** Whatever is packed inside a bag, read from its NBT. */
    private static float packedContentsKg(ItemStack bag) {
        // A bag with no saved contents weighs only its base plus its slots.
        if (!bag.m_41782_() || !bag.m_41783_().m_128441_("BagContents")) {
            return 0.0f;
        }
        ItemStackHandler contents = new ItemStackHandler();
        contents.deserializeNBT(bag.m_41783_().m_128469_("BagContents"));
        float kg = 0.0f;
        // This is recursive, so a bag packed inside a bag adds its own contents as well.
        for (int slot = 0; slot < contents.getSlots(); slot++) {
            kg += getWeightKg(contents.getStackInSlot(slot));
        }
        return kg;
    }

    /**
     * Weight of a single unit of ammo for the given weapon, or 0 if the item
     * is no weapon.
     */
    public static float getAmmoUnitWeightKg(Item weapon) {
        // The handgun check comes first here for the same reason as in getWeightKg.
        if (weapon instanceof HandgunItem) {
            return HANDGUN_AMMO_WEIGHT_KG;
        }
        if (weapon instanceof WeaponItem) {
            return MINIGUN_AMMO_WEIGHT_KG;
        }
        // Callers that multiply this by an ammo count get 0 kg for non-weapons.
        return 0.0f;
    }
}
