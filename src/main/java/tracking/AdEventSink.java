package tracking;

import java.util.Map;

import analytics.Analytics;

/**
 * Where the ad tracker's events go: the app's analytics.
 */
public class AdEventSink {
    public void send(String event, Map<String, Object> params) {
        Analytics.getInstance().sendEvent(event, params);
    }
}
