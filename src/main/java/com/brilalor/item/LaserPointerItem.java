package com.brilalor.item;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * Laser pointer attachment for sniper rifles and handguns. Whether a laser is
 * mounted on a weapon, and whether it is switched on, is stored in the
 * weapon's NBT.
 */
public class LaserPointerItem extends Item {

    private static final String TAG_LASER = "Laser";
    private static final String TAG_ON = "LaserOn";

    public LaserPointerItem(Item.Properties properties) {
        super(properties);
    }

    /**
     * Only sniper and handgun stacks may carry a laser.
     */
    public static boolean accepts(ItemStack weapon) {
        return weapon.m_41720_() instanceof SniperItem || weapon.m_41720_() instanceof HandgunItem;
    }

    public static boolean hasLaser(ItemStack weapon) {
        CompoundTag tag = weapon.m_41783_();
        // A weapon with no tag reads as having no laser, and reading never creates a tag.
        return tag != null && tag.m_128471_(TAG_LASER);
    }

    public static void setLaser(ItemStack weapon, boolean mounted) {
        // Writing creates the weapon's tag if it has none. Both flags are written together, so
        // mounting always starts switched on.
        weapon.m_41784_().m_128379_(TAG_LASER, mounted);
        // Mounting turns it on; removing clears it.
        weapon.m_41784_().m_128379_(TAG_ON, mounted);
    }

    /** Whether a laser is mounted and currently switched on. */
    public static boolean isOn(ItemStack weapon) {
        CompoundTag tag = weapon.m_41783_();
        // Both flags must be set. A leftover LaserOn flag with no laser mounted reads as off.
        return tag != null && tag.m_128471_(TAG_LASER) && tag.m_128471_(TAG_ON);
    }

    public static void setOn(ItemStack weapon, boolean on) {
        // Mounting is not checked here; isOn ignores this flag while no laser is mounted.
        weapon.m_41784_().m_128379_(TAG_ON, on);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level world, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("brilalor.item.tip.laser_mount").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("brilalor.item.tip.laser_use").m_130940_(ChatFormatting.DARK_GRAY));
    }
}
