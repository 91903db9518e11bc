package billing;

/**
 * Tells a purchase callback, on the thread that runs it, that Play's answer held no purchase.
 */
public final class NoPurchaseTask implements Runnable {
    public final IabController.PayCallback callback;
    public final int responseCode;

    public NoPurchaseTask(IabController.PayCallback callback, int responseCode) {
        this.callback = callback;
        this.responseCode = responseCode;
    }

    @Override
    public void run() {
        callback.onFailed(responseCode);
    }
}
