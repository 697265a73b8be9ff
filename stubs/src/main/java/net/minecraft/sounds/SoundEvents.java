// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The vanilla sounds the mod names; each registers itself in ForgeRegistries.SOUND_EVENTS. Sounds are no-ops
 * here; where the vanilla id was not evident from the caller the id is the field name.
 */
public class SoundEvents {
    public static final SoundEvent f_11671_ = make("block.anvil.use");          // smithing forge craft
    public static final SoundEvent f_11677_ = make("f_11677_");                 // scope / laser mount, reload
    public static final SoundEvent f_11713_ = make("item.book.page_turn");      // book page
    public static final SoundEvent f_11739_ = make("f_11739_");                 // EMP discharge
    public static final SoundEvent f_11913_ = make("entity.generic.explode");   // sniper shot
    public static final SoundEvent f_12011_ = make("f_12011_");                 // sniper reload steps
    public static final SoundEvent f_12012_ = make("f_12012_");
    public static final SoundEvent f_12055_ = make("f_12055_");
    public static final SoundEvent f_12056_ = make("f_12056_");
    public static final SoundEvent f_12089_ = make("f_12089_");                 // EMP impact crackle
    public static final SoundEvent f_12311_ = make("f_12311_");
    public static final SoundEvent f_12312_ = make("f_12312_");
    public static final SoundEvent f_12444_ = make("f_12444_");                 // laser switch
    public static final SoundEvent f_12507_ = make("f_12507_");                 // drone warning
    public static final SoundEvent f_144243_ = make("f_144243_");               // silicon pearl pickup
    // holders
    public static final Holder.Reference<SoundEvent> f_12490_ = Holder.direct(make("ui.button.click"));
    public static final Holder.Reference<SoundEvent> f_12216_ = Holder.direct(make("f_12216_")); // tablet low battery

    private static SoundEvent make(String path) {
        ResourceLocation id = new ResourceLocation("minecraft", path);
        SoundEvent e = SoundEvent.m_262824_(id);
        ForgeRegistries.SOUND_EVENTS.register(id, e);
        return e;
    }
}
