package com.welvelix.license.business.model;

/**
 * Why the products could not be loaded from the billing library.
 */
public enum BillingError {
    MISC
}
