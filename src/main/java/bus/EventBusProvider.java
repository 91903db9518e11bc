package bus;

import org.greenrobot.eventbus.EventBus;

/**
 * The EventBus the app posts its events on and its screens subscribe to.
 */
public final class EventBusProvider {
    private EventBusProvider() {
    }

    public static EventBus getDefault() {
        return EventBus.getDefault();
    }
}
