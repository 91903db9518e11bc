package com.welvelix.license.business.model;

/**
 * Why a purchase or a restore ended without a licence.
 */
public enum PurchaseError {
    PAYMENT_CANCELLED,
    PAYMENT_FAILED,
    NO_PURCHASE_TO_RESTORE
}
