package app.background.events;

/**
 * isDefault is fixed at construction, while uri, colors, isUserChange and templateChanged are set
 * afterwards.
 */
public class BackgroundChangedEvent {

    public String uri;
    public String[] colors;
    public boolean isUserChange = false;
    /** Set when the change is a theme template picked in the theme settings. */
    public boolean templateChanged = false;

    public final boolean isDefault;

    public BackgroundChangedEvent(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
