/*
 * Handles anvil updates so a damaged drone frame can be repaired with its own repair material. The
 * number of materials used is the amount needed to cover the missing health, capped by the stack
 * in the right slot; the result is a copy of the frame with health raised by that amount, and it
 * keeps a non-blank rename.
 */
package com.brilalor.event;

import com.brilalor.item.DroneFrameItem;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.AnvilUpdateEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Enables anvil repair of drone frames with their repair material.
 * Destroyed frames (health 0) cannot be repaired.
 */
public final class DroneFrameRepair {

    private DroneFrameRepair() {}

    @SubscribeEvent
    public static void onAnvilUpdate(AnvilUpdateEvent event) {
        ItemStack left = event.getLeft();
        ItemStack right = event.getRight();
        if (!(left.m_41720_() instanceof DroneFrameItem frame)) return;
        if (!right.m_150930_(frame.getRepairMaterial())) return;
        // A frame at 0 health or below gets no output, so the anvil offers no repair.
        if (DroneFrameItem.getHealth(left) <= 0) return; // destroyed = irreparable
        float damage = frame.getMaxHealth() - DroneFrameItem.getHealth(left);
        if (damage <= 0) return;

        // Uses just enough material to cover the damage, capped at what is in the right slot. For
        // example, max 100, health 40 and 20 per material gives ceil(60 / 20) = 3; with only 2 in
        // the slot the result is 80 health.
        int used = Math.min(right.m_41613_(), (int) Math.ceil(damage / frame.getHealthPerMaterial()));
        ItemStack out = left.m_41777_();
        DroneFrameItem.setHealth(out, DroneFrameItem.getHealth(left) + used * frame.getHealthPerMaterial());
        // Keep custom name (rename) on the result.
        if (event.getName() != null && !event.getName().isBlank()) {
            out.m_41714_(net.minecraft.network.chat.Component.m_237113_(event.getName()));
        }
        event.setOutput(out);
        event.setMaterialCost(used);
        // The level cost is half the material count rounded up, with a minimum of 1, e.g. 3
        // materials cost 2 levels.
        event.setCost(Math.max(1, (used + 1) / 2));
    }
}
