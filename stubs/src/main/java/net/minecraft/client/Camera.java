// Stand-in for the host (Minecraft/Forge): not the real class, only what the mod calls.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** The view: at the camera entity's eyes, with its rotation. */
public class Camera {
    private Entity entity;
    private Vec3 position = Vec3.f_82478_;
    /** Host: the entity's rotation at setup. */
    public float yaw, pitch;

    /** Host: place the camera at the entity's eyes. */
    public void setup(Entity entity, float partialTick) {
        this.entity = entity;
        this.position = entity.m_146892_();
        this.yaw = entity.m_146908_();
        this.pitch = entity.m_146909_();
    }

    /** getPosition */
    public Vec3 m_90583_() {
        return position;
    }

    /** getEntity */
    public Entity m_90592_() {
        return entity;
    }
}
