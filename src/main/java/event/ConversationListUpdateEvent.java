package event;

/**
 * Posted when the stored conversations changed (e.g. after a restore), so the list reloads.
 */
public class ConversationListUpdateEvent {
}
