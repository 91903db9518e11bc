package model;

/** One app of the user's social list, with how often and when it was last opened from there. */
public class AppUsageRecord {
    public String packageName;
    public String appName;
    public int launchCount;
    /** Launches today, from 1 on the day's first. */
    public int repeatCount;
    public long lastLaunchTime;

    public AppUsageRecord(String packageName, String appName) {
        this.packageName = packageName;
        this.appName = appName;
    }
}
