package transport;

/** Turns an event into the form that is sent. */
public interface EventTransformer {
    Object apply(Object event);
}
