package events;

/**
 * Posted when the user's licence status (free or Pro) changed.
 */
public class LicenseStatusChangedEvent {
}
