package remoteconfig;

/**
 * A remote config value as its text.
 */
public final class ConfigValue {
    private final String value;

    public ConfigValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
