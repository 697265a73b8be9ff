/*
 * Builds a centred settings panel whose widgets start from DroneClientConfig values. Two sliders
 * map their 0..1 position onto a config range and write the result through the config setters from
 * an overridden hook. One button opens HudSelectScreen with this screen as its parent, the arrow
 * returns to the screen given in the constructor, and Done goes through the normal close. Render
 * paints the panel frame first and then lets the superclass draw the widgets on top.
 */
package com.brilalor.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * The weapon options submenu: a centered translucent panel with a back arrow. Controls:
 *
 * - HUD style: opens the sniper HUD selection screen.
 * - Scope sensitivity slider.
 * - Shot particle scale slider.
 */
public class WeaponSettingsScreen extends Screen {
    private static final int PANEL_W = 240;
    private static final int PANEL_H = 168;
    private static final int BUTTON_W = 210;
    /**
     * Screen the back arrow returns to; HudSelectScreen receives this screen instead, so backing
     * out of it lands here.
     */
    private final Screen parent;

    public WeaponSettingsScreen(Screen parent) {
        super(Component.m_237115_("brilalor.ui.weapon_settings"));
        this.parent = parent;
    }

    @Override
    protected void m_7856_() {
        // The same top-left formula is repeated in m_88315_; both must change together or the
        // widgets drift off the panel.
        int px = f_96543_ / 2 - PANEL_W / 2;
        int py = f_96544_ / 2 - PANEL_H / 2;
        // back to the parent screen
        m_142416_(Button.m_253074_(Component.m_237113_("<"), b -> f_96541_.m_91152_(parent))
                .m_252987_(px + 3, py + 2, 18, 18)
                .m_257505_(Tooltip.m_257550_(Component.m_237115_("brilalor.ui.back")))
                .m_253136_());
        // The label embeds the HUD name current at init; it picks up a change only when the
        // widgets are built again.
        m_142416_(Button.m_253074_(Component.m_237110_("brilalor.ui.hud_button",
                        SniperHuds.name(DroneClientConfig.sniperHud())),
                b -> f_96541_.m_91152_(new HudSelectScreen(this)))
                .m_252987_(f_96543_ / 2 - BUTTON_W / 2, py + 34, BUTTON_W, 20)
                .m_257505_(Tooltip.m_257550_(Component.m_237115_("brilalor.ui.tip_hud_button")))
                .m_253136_());
        // scope sensitivity: 5% … 200%
        m_142416_(new AbstractSliderButton(f_96543_ / 2 - BUTTON_W / 2, py + 58, BUTTON_W, 20, Component.m_237119_(),
                (DroneClientConfig.sniperSensitivity() - 0.05F) / 1.95F) {
            { m_5695_(); m_257544_(Tooltip.m_257550_(Component.m_237115_("brilalor.ui.tip_scope_sensitivity"))); }
            // Position p maps to 0.05 + p * 1.95, so 0 gives 5% and 1 gives 200%. The initial
            // position inverts this: a sensitivity of 1.0 starts at 0.95 / 1.95 ≈ 0.487.
            @Override protected void m_5695_() {
                m_93666_(Component.m_237110_("brilalor.ui.scope_sensitivity",
                        Math.round((0.05F + (float) f_93577_ * 1.95F) * 100)));
            }
            // Uses the same mapping as the label, so the value stored equals the percentage shown.
            @Override protected void m_5697_() { DroneClientConfig.setSniperSensitivity(0.05F + (float) f_93577_ * 1.95F); }
        });
        // shot-particle scale: 20% … 300%
        m_142416_(new AbstractSliderButton(f_96543_ / 2 - BUTTON_W / 2, py + 82, BUTTON_W, 20, Component.m_237119_(),
                (DroneClientConfig.shotParticleSize() - 0.2F) / 2.8F) {
            { m_5695_(); m_257544_(Tooltip.m_257550_(Component.m_237115_("brilalor.ui.tip_shot_particles"))); }
            // Position p maps to 0.2 + p * 2.8; a size of 1.0 starts at 0.8 / 2.8 ≈ 0.286, shown
            // as 100%.
            @Override protected void m_5695_() {
                m_93666_(Component.m_237110_("brilalor.ui.shot_particles", Math.round((0.2F + (float) f_93577_ * 2.8F) * 100)));
            }
            @Override protected void m_5697_() { DroneClientConfig.setShotParticleSize(0.2F + (float) f_93577_ * 2.8F); }
        });
        // Closes through m_7379_, unlike the back arrow, which switches straight to the parent.
        m_142416_(Button.m_253074_(Component.m_237115_("brilalor.ui.done"), b -> m_7379_())
                .m_252987_(f_96543_ / 2 - 50, py + PANEL_H - 28, 100, 20).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics gfx, int mouseX, int mouseY, float partialTick) {
        m_280273_(gfx);
        int px = f_96543_ / 2 - PANEL_W / 2, py = f_96544_ / 2 - PANEL_H / 2;
        // A one-pixel grey border, then the dark body, then a 22-pixel title strip for the centred
        // title.
        gfx.m_280509_(px - 1, py - 1, px + PANEL_W + 1, py + PANEL_H + 1, 0xFF6A6A6A);
        gfx.m_280509_(px, py, px + PANEL_W, py + PANEL_H, 0xE0101014);
        gfx.m_280509_(px, py, px + PANEL_W, py + 22, 0xF01C1F26);
        gfx.m_280653_(f_96547_, f_96539_, f_96543_ / 2, py + 7, 0xFFFFFF);
        // Called last so the buttons and sliders draw over the panel fills.
        super.m_88315_(gfx, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() { return false; }
}
