package app.ads.debug;

/**
 * A remote "UmpTest" entry matching this device's advertising id: whether requests pretend the
 * device is in the EEA, and whether UMP runs at all.
 */
public class UmpTestConfig {
    public boolean debugEeaEnabled;
    public boolean umpEnabled;
}
