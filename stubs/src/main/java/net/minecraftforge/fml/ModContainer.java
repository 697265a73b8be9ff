// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraftforge.fml;

/** One loaded mod. */
public class ModContainer {
    /** The mod's info as mods.toml gives it. */
    public static class ModInfo {
        private final String modId;
        private final String displayName;

        public ModInfo(String modId, String displayName) {
            this.modId = modId;
            this.displayName = displayName;
        }

        public String getDisplayName() { return displayName; }
    }

    private final ModInfo info;

    public ModContainer(String modId, String displayName) { this.info = new ModInfo(modId, displayName); }

    public ModInfo getModInfo() { return info; }
}
