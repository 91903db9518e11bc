package config;

/**
 * The name of one remote config value, e.g. "app_LandingWaitMaxTime" or "ads_IsAdEnabled".
 */
public final class ConfigKey {
    public final String name;

    public ConfigKey(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
