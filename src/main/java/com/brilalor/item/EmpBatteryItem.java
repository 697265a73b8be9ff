package com.brilalor.item;

import com.brilalor.registry.ModItems;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * A compact EMP magazine for the {@link EmpGunItem}. It behaves like a
 * damageable battery (reusing the standard item-durability bar) — each shot
 * wears it down by one charge. The gun draws from the first battery it finds
 * that still has charges.
 */
public class EmpBatteryItem extends Item {

    /** Shots a full battery provides. */
    public static final int SHOTS = 4;

    public EmpBatteryItem(Item.Properties properties) {
        // Durability is set to SHOTS, so a fresh battery holds 4 charges and each point of damage
        // is one spent shot.
        super(properties.m_41503_(SHOTS));
    }

    /** Remaining shots. */
    public static int getCharges(ItemStack stack) {
        // Remaining charges are max durability minus damage taken. After three shots this is 4 - 3
        // = 1, and a fully spent battery reads 0.
        return stack.m_41776_() - stack.m_41773_();
    }

    /** Lithium batteries recharge it in an anvil. */
    @Override
    public boolean m_6832_(ItemStack stack, ItemStack repairCandidate) {
        // Only the lithium item counts as repair material for recharging.
        return repairCandidate.m_150930_(ModItems.LITHIUM.get());
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip,
                        TooltipFlag flag) {
        tooltip.add(Component.m_237110_("brilalor.item.tip.emp_charges",
                getCharges(stack), SHOTS).m_130940_(ChatFormatting.AQUA));
        tooltip.add(Component.m_237115_("brilalor.item.tip.emp_battery_desc")
                .m_130940_(ChatFormatting.DARK_GRAY));
    }
}
