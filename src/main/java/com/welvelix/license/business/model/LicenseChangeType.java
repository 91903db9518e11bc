package com.welvelix.license.business.model;

/**
 * How a licence refresh changed the licence.
 */
public enum LicenseChangeType {
    NO_CHANGE(null),
    UPGRADED(null),
    DOWNGRADED(DowngradeType.SUBS_TO_FREE),
    DOWNGRADED_PAUSED(DowngradeType.SUBS_TO_FREE_PAUSED);

    private final DowngradeType downgradeType;

    LicenseChangeType(DowngradeType downgradeType) {
        this.downgradeType = downgradeType;
    }

    public boolean isUpgrade() {
        return this == UPGRADED;
    }

    public boolean isDowngrade() {
        return downgradeType != null;
    }

    /** Null unless this is a downgrade. */
    public DowngradeType getDowngradeType() {
        return downgradeType;
    }
}
