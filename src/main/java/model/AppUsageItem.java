package model;

/** Time spent in one app; a null package stands for all the other apps together. */
public class AppUsageItem {
    public final String packageName;
    public final long usageTime;

    public AppUsageItem(String packageName, long usageTime) {
        this.packageName = packageName;
        this.usageTime = usageTime;
    }
}
