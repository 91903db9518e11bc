package events;

/** Told about the events of the component it is registered with. */
public interface EventCallback {
}
