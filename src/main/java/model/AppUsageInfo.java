package model;

/** Time spent in the user's social apps over the period asked for. */
public class AppUsageInfo {
    public long usageTime;
}
