// Stand-in for the host (Minecraft/Forge): not the real class, only what the mod calls.
package net.minecraft.client.resources.language;

/** The selected game language (host-settable, default en_us). */
public class LanguageManager {
    private String selected = "en_us";

    /** getSelected */
    public String m_264236_() {
        return selected;
    }

    /** Host: choose the language (e.g. de_de). */
    public void setSelected(String code) {
        this.selected = code;
    }
}
