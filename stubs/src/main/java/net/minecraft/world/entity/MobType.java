// Stand-in for the host (Minecraft/Forge/GeckoLib/JEI): not the real class, only what the mod calls.
package net.minecraft.world.entity;

/** Creature kind of a living entity. */
public class MobType {
    public static final MobType f_21640_ = new MobType(); // UNDEFINED
    public static final MobType f_21641_ = new MobType(); // UNDEAD
    public static final MobType f_21642_ = new MobType(); // ARTHROPOD
    public static final MobType f_21643_ = new MobType(); // ILLAGER
    public static final MobType f_21644_ = new MobType(); // WATER
}
