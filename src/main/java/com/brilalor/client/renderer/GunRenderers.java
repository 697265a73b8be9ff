package com.brilalor.client.renderer;

import com.brilalor.client.model.EmpGunItemModel;
import com.brilalor.item.EmpGunItem;
import com.brilalor.item.HandgunItem;
import com.brilalor.item.SniperItem;
import com.brilalor.item.WeaponItem;

/**
 * Shared GeckoLib item renderers for client-side guns.
 */
public final class GunRenderers {

    // Scale handed to each gun's item renderer.
    private static final float HANDGUN_SCALE = 1.0f;
    /**
     * A scale of 1.0 leaves every gun at model size.
     */
    private static final float WEAPON_SCALE = 1.0f;

    private static GunItemRenderer<HandgunItem> handgun;
    private static GunItemRenderer<WeaponItem> weapon;
    private static GunItemRenderer<EmpGunItem> empGun;
    private static GunItemRenderer<SniperItem> sniper;

    private GunRenderers() {}

    /**
     * Built on first call and reused after that, so the GeckoLib renderer and its model exist only
     * once something asks for them.
     */
    public static GunItemRenderer<HandgunItem> handgun() {
        if (handgun == null) {
            handgun = new GunItemRenderer<>(HandgunItem.class, new HandgunGeoRenderer(), HANDGUN_SCALE);
        }
        return handgun;
    }

    public static GunItemRenderer<WeaponItem> weapon() {
        if (weapon == null) {
            weapon = new GunItemRenderer<>(WeaponItem.class, new MinigunGeoRenderer(), WEAPON_SCALE);
        }
        return weapon;
    }

    /** The EMP gun needs no custom bone handling, so its model gets a plain GeoItemRenderer. */
    public static GunItemRenderer<EmpGunItem> empGun() {
        if (empGun == null) {
            empGun = new GunItemRenderer<>(EmpGunItem.class, new EmpGunItemModel(), WEAPON_SCALE);
        }
        return empGun;
    }

    public static GunItemRenderer<SniperItem> sniper() {
        if (sniper == null) {
            sniper = new GunItemRenderer<>(SniperItem.class, new SniperGeoRenderer(), WEAPON_SCALE);
        }
        return sniper;
    }
}
