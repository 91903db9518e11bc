package billing;

/**
 * Tells a purchase callback, on the thread that runs it, that Play answered with a failure code.
 */
public class PurchaseFailedTask implements Runnable {
    public final IabController.PayCallback callback;
    public final int responseCode;
    public final int kind;

    public PurchaseFailedTask(IabController.PayCallback callback, int responseCode, int kind) {
        this.callback = callback;
        this.responseCode = responseCode;
        this.kind = kind;
    }

    @Override
    public void run() {
        callback.onFailed(responseCode);
    }
}
