package com.velvotra.core.ump;

/**
 * The UMP consent status as the ads code reports it, one value per
 * ConsentInformation.ConsentStatus constant.
 */
public enum UmpConsentStatus {
    Unknown("Unknown"),
    NotRequired("NotRequired"),
    Required("Required"),
    Obtained("Obtained");

    private final String name;

    UmpConsentStatus(String name) {
        this.name = name;
    }

    /** The name sent with the consent analytics events. */
    public String getName() {
        return name;
    }
}
