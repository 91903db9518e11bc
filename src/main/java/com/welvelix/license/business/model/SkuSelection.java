package com.welvelix.license.business.model;

/**
 * Which SKU of a loaded list starts selected: the catalog's recommended one, or -1 for none.
 */
public final class SkuSelection {
    public final int index;

    public SkuSelection(int index) {
        this.index = index;
    }
}
