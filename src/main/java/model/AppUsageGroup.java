package model;

/** An app offered on the online apps page: its package, name and icon. */
public class AppUsageGroup {
    public final String packageName;
    public final String text;
    public final int iconRes;

    public AppUsageGroup(String packageName, String text, int iconRes) {
        this.packageName = packageName;
        this.text = text;
        this.iconRes = iconRes;
    }
}
