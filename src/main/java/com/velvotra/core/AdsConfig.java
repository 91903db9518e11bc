package com.velvotra.core;

import java.util.List;

import app.ads.adapters.AdLoadResult;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The listeners of the ads manager, shared with the mediation controller and its providers so
 * that every ad event reaches the same list.
 */
public class AdsConfig {
    public final List<AdsManager.AdsListener> listeners = new CopyOnWriteArrayList<>();

    /** Runs action for each listener, in the order they were added. */
    public void dispatch(ListenerAction action) {
        for (AdsManager.AdsListener listener : listeners) {
            action.dispatch(listener);
        }
    }

    /** Tells every listener that an ad has loaded. */
    public void notifyAdLoaded(AdLoadResult result) {
        dispatch(listener -> listener.onAdTypeEvent(result.adType));
    }

    /** Hands a ready ad report (ILRD) to a listener. */
    public interface ListenerCallback {
        void onAdInfoReady(AdsManager.AdsListener listener);
    }

    /** One event, delivered to one listener. */
    public interface ListenerAction {
        void dispatch(AdsManager.AdsListener listener);
    }
}
