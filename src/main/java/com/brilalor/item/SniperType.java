package com.brilalor.item;

/**
 * The sniper rifle variants. A {@code heavy} rifle loads heavy sniper ammo and adds
 * extra muzzle effects, a report and knockback when fired; {@code suppressed} marks
 * a suppressed rifle.
 */
public enum SniperType {
    //                id                anim   name                heavy  supp   mag cd  rld zoom  sprd  eyeY  eyeZ   fp    rt rBk rPit rPitL rRol
    AMR("sniper_amr",   "amr",   "Anti-Materiel Rifle", true,  false,  4, 12,  70, 10.0F, 0.9F, 22.4F, 26.1F, 0.60F, 12, 0.07F, 4.0F, 10F, -12F),
    /**
     * Columns follow the constructor's parameter order. AR10 holds 15 rounds, with a 5 shot
     * cooldown and a 46 reload.
     */
    AR10("sniper_ar10", "ar10",  "AR-10 Marksman",      false, true,  15,  5,  46,  3.0F, 2.5F, 19.3F, 15.3F, 0.72F,  5, 0.05F, 3.5F, 5F,  26F);

    public final String id;
    /** GeckoLib animation key. */
    public final String anim;
    public final String displayName;
    /**
     * Selects the ammo item, the no-ammo message, the tooltip caliber and speed, and the extra
     * muzzle effects, report and recoil in fire.
     */
    public final boolean heavy;
    public final boolean suppressed;
    /**
     * Upper bound for setMag and the fill target for reload.
     */
    public final int magSize;
    /**
     * shotCooldown and reloadTicks go to the same tracker call at the end of fire and reload, so
     * they share one unit.
     */
    public final int shotCooldown;
    public final int reloadTicks;
    public final float zoom;
    public final float recoil;
    /** Eye height used with a scope (see {@link #scopeEyeY}). */
    public final float eyeY;
    /** Forward eye offset while aiming. */
    public final float eyeZ;
    /** First-person model size multiplier. */
    public final float fpScale;
    /** Recoil kick: ticks until the model settles back... */
    public final int recoilTicks;
    /** ...shoved back by this much... */
    public final float recoilBack;
    /** ...and kicked up by this much. */
    public final float recoilPitch;

    /** Reload tilt: pitch and roll of the model during the reload. */
    public final float reloadPitch;
    public final float reloadRoll;

    /** Eye height on the iron sights. */
    public float ironEyeY() { return this == AMR ? 20.95F : 18.8F; }

    /** Forward eye offset on the iron sights. */
    public float ironEyeZ() { return this == AMR ? 30.0F : 13.4F; }

    /** Eye height for a scope attachment; the 50x scope sits one unit higher. */
    public float scopeEyeY(int scope) {
        // Only the 50x scope shifts the eye. For the AMR, 22.4 becomes 23.4, and every other scope
        // uses eyeY unchanged.
        return eyeY + (scope == 50 ? 1.0F : 0.0F);
    }

    /** Laser origin in the sniper model's own pixels. */
    public float laserX() { return this == AMR ? -2.2F : -2.1F; }
    /**
     * Like the other per-type helpers, any type other than AMR takes the second value, so a new
     * constant inherits the AR10 numbers.
     */
    public float laserY() { return this == AMR ? 16.35F : 14.65F; }
    public float laserZ() { return -10.4F; }

    /** Scope a fresh rifle mounts. */
    public int defaultScope() { return this == AMR ? 8 : 4; }

    /**
     * The parameter order must match the table columns above, because a swap between same-typed
     * neighbours still compiles.
     */
    SniperType(String id, String anim, String displayName, boolean heavy, boolean suppressed,
               int magSize, int shotCooldown, int reloadTicks,
               float zoom, float recoil, float eyeY, float eyeZ, float fpScale,
               int recoilTicks, float recoilBack, float recoilPitch,
               float reloadPitch, float reloadRoll) {
        this.id = id;
        this.anim = anim;
        this.displayName = displayName;
        this.heavy = heavy;
        this.suppressed = suppressed;
        this.magSize = magSize;
        this.shotCooldown = shotCooldown;
        this.reloadTicks = reloadTicks;
        this.zoom = zoom;
        this.recoil = recoil;
        this.eyeY = eyeY;
        this.eyeZ = eyeZ;
        this.fpScale = fpScale;
        this.recoilTicks = recoilTicks;
        this.recoilBack = recoilBack;
        this.recoilPitch = recoilPitch;
        this.reloadPitch = reloadPitch;
        this.reloadRoll = reloadRoll;
    }
}
