package com.brilalor.client;

import java.util.Map;

import net.minecraft.world.item.Item;

/**
 * Drone loadout preset: a name, an icon, and the item expected in each
 * assembly slot.
 */
public record DronePreset(String name, Item icon, Map<Integer, Item> slotHints) {}
