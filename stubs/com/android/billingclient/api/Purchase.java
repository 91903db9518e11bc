// Stand-in for Google Play Billing's Purchase (the billing service is not available here).
package com.android.billingclient.api;

public final class Purchase {
}
