package log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The log tags of the app's classes. A tag is kept as it is registered: encoded, as its register
 * call gives it.
 */
public final class LogTagRegistry {
    public static final Map<Class<?>, String> TAGS = new ConcurrentHashMap<>();

    private LogTagRegistry() {
    }

    public static void register(Class<?> cls, String encodedTag) {
        TAGS.put(cls, encodedTag);
    }
}
