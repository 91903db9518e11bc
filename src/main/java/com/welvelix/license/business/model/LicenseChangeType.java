package com.welvelix.license.business.model;

/**
 * How a licence refresh changed the licence.
 */
public enum LicenseChangeType {
}
