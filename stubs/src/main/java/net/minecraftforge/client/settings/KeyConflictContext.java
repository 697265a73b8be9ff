// Stand-in for the host (Minecraft/Forge): not the real class, only what the mod calls.
package net.minecraftforge.client.settings;

import net.minecraft.client.Minecraft;

public enum KeyConflictContext implements IKeyConflictContext {
    UNIVERSAL {
        public boolean isActive() { return true; }
        public boolean conflicts(IKeyConflictContext other) { return true; }
    },
    /** Active while no screen is open. */
    IN_GAME {
        public boolean isActive() { return Minecraft.m_91087_().f_91080_ == null; }
        public boolean conflicts(IKeyConflictContext other) { return this == other; }
    },
    /** Active while a screen is open. */
    GUI {
        public boolean isActive() { return Minecraft.m_91087_().f_91080_ != null; }
        public boolean conflicts(IKeyConflictContext other) { return this == other; }
    }
}
