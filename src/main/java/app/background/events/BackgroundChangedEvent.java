package app.background.events;

/**
 * isDefault is fixed at construction, while uri, colors and isUserChange are set afterwards.
 */
public class BackgroundChangedEvent {

    public String uri;
    public String[] colors;
    public boolean isUserChange = false;

    public final boolean isDefault;

    public BackgroundChangedEvent(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
