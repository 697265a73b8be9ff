/*
 * Sets up the shared SmithingForgeMenu for the weapon workbench with its registered menu type and
 * the SmithingForgeRecipes.weapons() set. The two-argument constructor passes a null position.
 */
package com.brilalor.screen;

import com.brilalor.registry.ModMenuTypes;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;

public class WeaponWorkbenchMenu extends SmithingForgeMenu {
    public WeaponWorkbenchMenu(int windowId, Inventory playerInventory) {
        this(windowId, playerInventory, null);
    }

    public WeaponWorkbenchMenu(int windowId, Inventory playerInventory, @Nullable BlockPos pos) {
        super(ModMenuTypes.WEAPON_WORKBENCH_MENU.get(), windowId, playerInventory, pos, SmithingForgeRecipes.weapons());
    }
}
