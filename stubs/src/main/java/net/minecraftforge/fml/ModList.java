// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraftforge.fml;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

/** The loaded mods: minecraft, forge, geckolib and brilalor; jei only when the host adds it. */
public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Map<String, ModContainer> mods = new LinkedHashMap<>();

    private ModList() {
        addMod("minecraft", "Minecraft");
        addMod("forge", "Forge");
        addMod("geckolib", "GeckoLib 4");
    }

    public static ModList get() { return INSTANCE; }

    /** Host: marks a mod as loaded (the loader adds brilalor; a test or launcher may add jei). */
    public void addMod(String modId, String displayName) { mods.put(modId, new ModContainer(modId, displayName)); }

    public Optional<? extends ModContainer> getModContainerById(String modId) {
        return Optional.ofNullable(mods.get(modId));
    }
}
