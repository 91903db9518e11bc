package com.welvelix.license.business.model;

/**
 * The kind of a product: a one-time in-app purchase or a subscription.
 */
public enum SkuType {
    IAP,
    SUBS;

    /**
     * The type of the given name, case ignored; null for an unknown or empty name.
     */
    public static SkuType nameOf(String name) {
        for (SkuType type : values()) {
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return null;
    }
}
