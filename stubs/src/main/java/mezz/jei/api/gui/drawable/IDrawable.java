// Stand-in for the host (Minecraft/Forge/GeckoLib/JEI): not the real class, only what the mod calls.
package mezz.jei.api.gui.drawable;

import net.minecraft.client.gui.GuiGraphics;

public interface IDrawable {
    default void draw(GuiGraphics guiGraphics, int xOffset, int yOffset) {
    }
}
