package event;

/**
 * Posted when the drawer's items (folders, titles) changed, so the main page prepares them again.
 */
public class TitleUpdateEvent {
}
