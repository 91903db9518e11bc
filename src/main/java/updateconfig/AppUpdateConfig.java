package updateconfig;

/**
 * How the app announces a new version: the notification's channel, id and color, and the banner
 * image shown in it.
 */
public class AppUpdateConfig {
    public int notificationColor;
    public String channelId;
    public int notificationId;
    public int bannerResId;
}
