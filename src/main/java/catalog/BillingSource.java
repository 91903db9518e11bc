package catalog;

/**
 * The app's Play Billing data: the licence key and the subscription catalogs (JSON), plus how a
 * billing error is described for reports.
 */
public interface BillingSource {
    String getPublicKey();

    String getYearlyCatalog();

    String getMonthlyCatalog();

    /** A report text for error (a Throwable); empty when there is nothing to report. */
    String describeError(Object error);
}
