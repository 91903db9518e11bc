package billing;

/**
 * Tells a purchase callback, on the thread that runs it, that Play's answer held no purchase: a
 * {@link PurchaseFailedTask} with Play's response code.
 */
public final class NoPurchaseTask extends PurchaseFailedTask {
    public NoPurchaseTask(IabController.PayCallback callback, int responseCode) {
        super(callback, responseCode, 0);
    }
}
