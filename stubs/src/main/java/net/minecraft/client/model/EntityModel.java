// Stand-in for the host (Minecraft/Forge/GeckoLib/JEI): not the real class, only what the mod calls.
package net.minecraft.client.model;

import net.minecraft.world.entity.Entity;

/** Base of entity models. */
public abstract class EntityModel<T extends Entity> {
}
