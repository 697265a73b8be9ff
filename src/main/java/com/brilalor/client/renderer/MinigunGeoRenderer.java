package com.brilalor.client.renderer;

import com.brilalor.client.model.WeaponItemModel;
import com.brilalor.item.WeaponItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

/**
 * GeckoLib renderer for the minigun ({@link WeaponItem}).
 *
 * The barrel spin comes from {@link WeaponItemModel}, which turns the barrel cluster by the
 * synced angle; the two-handed third-person hold is {@link MinigunHold}. Bones are drawn as the
 * model defines them.
 */
public class MinigunGeoRenderer extends GeoItemRenderer<WeaponItem> {

    public MinigunGeoRenderer() {
        super(new WeaponItemModel());
    }
}
