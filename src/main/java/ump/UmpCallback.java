package ump;

/**
 * Hears the consent (UMP) flow: the consent information request has come back, then the whole
 * flow has completed.
 */
public interface UmpCallback {
    default void onNetworkRequestComplete() {
    }

    void onComplete();
}
