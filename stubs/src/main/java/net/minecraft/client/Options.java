// Stand-in for the host (Minecraft/Forge): not the real class, only what the mod calls.
package net.minecraft.client;

import net.minecraft.world.entity.player.PlayerModelPart;

public class Options {
    /** keyInventory (E) */
    public final KeyMapping f_92092_ = new KeyMapping("key.inventory", 'E', "key.categories.inventory");
    /** keySwapOffhand (F) */
    public final KeyMapping f_92093_ = new KeyMapping("key.swapOffhand", 'F', "key.categories.inventory");
    /** keyDrop (Q) */
    public final KeyMapping f_92094_ = new KeyMapping("key.drop", 'Q', "key.categories.inventory");
    /** keyUse (right mouse button) */
    public final KeyMapping f_92095_ = new KeyMapping("key.use", -99, "key.categories.gameplay");
    /** keyAttack (left mouse button) */
    public final KeyMapping f_92096_ = new KeyMapping("key.attack", -100, "key.categories.gameplay");
    /** hideGui (F1) */
    public boolean f_92062_;
    /** renderDebug (F3) */
    public boolean f_92063_;

    private CameraType cameraType = CameraType.FIRST_PERSON;
    private final OptionInstance<Integer> fov = new OptionInstance<>(70);
    /** Host: render distance in chunks. */
    public int renderDistance = 12;

    /** getCameraType */
    public CameraType m_92176_() {
        return cameraType;
    }

    /** Host: switch first / third person. */
    public void setCameraType(CameraType type) {
        this.cameraType = type;
    }

    /** fov (degrees) */
    public OptionInstance<Integer> m_231837_() {
        return fov;
    }

    /** isModelPartEnabled: every skin part is shown. */
    public boolean m_168416_(PlayerModelPart part) {
        return true;
    }

    /** getEffectiveRenderDistance (chunks) */
    public int m_193772_() {
        return renderDistance;
    }
}
