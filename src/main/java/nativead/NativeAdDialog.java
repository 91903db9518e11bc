package nativead;

/** Contract of the dialog that shows a native ad: it asks its host to refresh. */
public final class NativeAdDialog {
    private NativeAdDialog() {
    }

    public interface Listener {
        void requestRefresh();
    }
}
