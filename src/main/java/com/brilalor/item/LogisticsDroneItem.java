package com.brilalor.item;

import com.brilalor.entity.DroneEntity;
import com.brilalor.registry.ModEntities;
import com.brilalor.util.LogisticsCardData;
import com.brilalor.util.LogisticsEta;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.items.ItemStackHandler;

/**
 * Logistics drone item: the shared drone item pipeline from {@link DroneItem},
 * spawning the logistics drone entity.
 *
 * Tooltip: like the other drone items, it lists the stored components; when a
 * Logistics card is in the card slot, the estimated flight time of the route
 * is appended.
 */
public class LogisticsDroneItem extends DroneItem {

    public LogisticsDroneItem(Properties properties) {
        super(properties);
    }

    @Override
    protected EntityType<? extends DroneEntity> getDroneEntityType() {
        return ModEntities.LOGISTICS_DRONE.get();
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        // Without stored components there is no card slot to read; the parent tooltip has already
        // been written.
        if (!hasComponents(stack)) {
            return;
        }
        // Rebuilt on every tooltip call; the size 18 must stay larger than the card slot index 14.
        ItemStackHandler stored = new ItemStackHandler(DroneEntity.COMPONENT_SLOT_COUNT);
        DroneEntity.loadComponentsCompat(stored, getComponentsTag(stack));
        // Slot 14 holds the logistics card.
        ItemStack card = stored.getStackInSlot(DroneEntity.SLOT_LOGISTICS_CARD);
        // An empty slot, or a card missing either position, adds no time line.
        if (!card.m_41619_() && LogisticsCardData.hasPickup(card) && LogisticsCardData.hasDelivery(card)) {
            long eta = LogisticsEta.computeTicks(
                    LogisticsCardData.getPickup(card), LogisticsCardData.getDelivery(card));
            tooltip.add(Component.m_237113_("Est. flight time: ~" + LogisticsEta.format(eta))
                    .m_130940_(ChatFormatting.AQUA));
        }
    }
}
