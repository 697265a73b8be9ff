// Stand-in for the host (Minecraft/Forge/GeckoLib/JEI): not the real class, only what the mod calls.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

/** Player model: the humanoid parts plus the sleeves. */
public class PlayerModel<T extends LivingEntity> extends HumanoidModel<T> {
    // leftSleeve
    public final ModelPart f_103374_ = new ModelPart();
    // rightSleeve
    public final ModelPart f_103375_ = new ModelPart();

    public PlayerModel(boolean slim) {
        f_103374_.m_104227_(5f, 2f, 0f);
        f_103375_.m_104227_(-5f, 2f, 0f);
    }
}
