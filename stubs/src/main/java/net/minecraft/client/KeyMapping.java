// Stand-in for the host (Minecraft/Forge): not the real class, only what the mod calls.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.settings.IKeyConflictContext;
import net.minecraftforge.client.settings.KeyConflictContext;

public class KeyMapping {
    /** Host: every mapping ever made, in creation order. */
    public static final List<KeyMapping> ALL = new ArrayList<>();

    private final String name;
    private final String category;
    private int key;
    private boolean down;
    private int clickCount;
    private IKeyConflictContext conflictContext = KeyConflictContext.UNIVERSAL;

    public KeyMapping(String name, int key, String category) {
        this.name = name;
        this.key = key;
        this.category = category;
        ALL.add(this);
    }

    /** consumeClick: true once per queued press. */
    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    /** isDown: held and its conflict context is active. */
    public boolean m_90857_() {
        return down && conflictContext.isActive();
    }

    /** matches(keyCode, scanCode) */
    public boolean m_90832_(int keyCode, int scanCode) {
        return keyCode == key;
    }

    /** getTranslatedKeyMessage: the bound key's display name. */
    public Component m_90863_() {
        return Component.m_237113_(keyName(key));
    }

    /** getName */
    public String m_90860_() {
        return name;
    }

    /** Host: the category. */
    public String category() {
        return category;
    }

    public void setKeyConflictContext(IKeyConflictContext context) {
        this.conflictContext = context;
    }

    // ---- host input ----

    /** Host: the key goes down and one click is queued. */
    public void press() {
        down = true;
        clickCount++;
    }

    /** Host: the key goes up. */
    public void release() {
        down = false;
    }

    /** Host: a full press and release (one queued click). */
    public void click() {
        clickCount++;
    }

    /** Host: the GLFW key code this mapping is bound to. */
    public int getKeyCode() {
        return key;
    }

    /** Host: every key counts as up (a screen opened); queued clicks stay. */
    public static void releaseDown() {
        for (KeyMapping k : ALL) k.down = false;
    }

    /** Host: release all keys and drop queued clicks (new world). */
    public static void releaseAll() {
        for (KeyMapping k : ALL) {
            k.down = false;
            k.clickCount = 0;
        }
    }

    static String keyName(int key) {
        if ((key >= 'A' && key <= 'Z') || (key >= '0' && key <= '9')) return String.valueOf((char) key);
        switch (key) {
            case 32: return "Space";
            case 340: return "Left Shift";
            case 341: return "Left Control";
            case 342: return "Left Alt";
            case 258: return "Tab";
            case 256: return "Escape";
            case 257: return "Enter";
            case -100: return "Left Button";
            case -99: return "Right Button";
            case -98: return "Middle Button";
            default: return "Key " + key;
        }
    }
}
