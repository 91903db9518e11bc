/*
 * Reads the default EventBus's private index list by reflection to confirm the app's index comes
 * first. It then asks every indexed subscriber for its methods and collects each failure.
 */
package xyz.fenvaria.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppEventBusIndexTest extends AppTestCase {

    private static Object read(Object owner, String name) throws Exception {
        // A Class owner means a static field of that class, read with a null receiver. Any other
        // owner means an instance field declared on the owner's own class, because
        // getDeclaredField does not search superclasses.
        Field field = (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner instanceof Class ? null : owner);
    }

    @Test
    public void theAppsBusFindsEveryIndexedHandlerOnItsSubscriber() throws Exception {
        List<?> indexes = (List<?>) read(read(EventBus.getDefault(), "subscriberMethodFinder"), "subscriberInfoIndexes");
        assertTrue(indexes.get(0) instanceof AppEventBusIndex);

        List<String> missing = new ArrayList<>();
        for (Object info : ((Map<?, ?>) read(AppEventBusIndex.class, "SUBSCRIBER_INDEX")).values()) {
            try {
                ((SubscriberInfo) info).getSubscriberMethods();
            } catch (EventBusException e) {
                // Collected rather than rethrown, so a single run lists every handler that cannot
                // be resolved.
                missing.add(e.getMessage());
            }
        }
        // Comparing against an empty list prints every collected message on failure.
        assertEquals(new ArrayList<>(), missing);
    }
}
