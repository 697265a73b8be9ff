package com.brilalor.item;

/**
 * What a {@link BagItem} holds. The drone syncs and saves a bag slot as ordinal + 1, with 0 for
 * an empty slot, so new kinds must only ever be added at the end.
 */
public enum BagKind {
    CARGO("Cargo Bag", 0x8B6A3E),
    AMMO("Ammo Bag", 0xC9A227),
    BOMB("Bomb Bag", 0xB83A2E);

    private final String label;
    /** Plain RGB; callers OR in the alpha themselves. */
    private final int accentColor;

    BagKind(String label, int accentColor) {
        this.label = label;
        this.accentColor = accentColor;
    }

    /** Display name, used for the bag menu title, the tooltip and the hub's bag cards. */
    public String getLabel() {
        return label;
    }

    public int getAccentColor() {
        return accentColor;
    }
}
