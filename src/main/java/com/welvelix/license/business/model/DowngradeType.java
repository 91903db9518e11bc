package com.welvelix.license.business.model;

/**
 * How a licence went back to free: its subscription ended, or it was paused.
 */
public enum DowngradeType {
    SUBS_TO_FREE(1),
    SUBS_TO_FREE_PAUSED(2);

    private final int value;

    DowngradeType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The type stored as value; null for an unknown value. */
    public static DowngradeType valueOf(int value) {
        for (DowngradeType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
