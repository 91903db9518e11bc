package device;

import logging.Logger3;

/** Facts about the device that only its system properties tell. */
public final class DeviceUtils {
    public static final Logger3 LOG = Logger3.forClass(DeviceUtils.class);

    private DeviceUtils() {
    }

    /** The system property's value, "" when it is not set or cannot be read. */
    public static String getSystemProperty(String key) {
        try {
            Object value = Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, key);
            return value == null ? "" : (String) value;
        } catch (ReflectiveOperationException e) {
            LOG.error("Cannot read system property " + key, e);
            return "";
        }
    }
}
