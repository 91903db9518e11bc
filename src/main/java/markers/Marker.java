package markers;

/**
 * Marks a class as one that can be handed out as a shared, stateless instance.
 */
public interface Marker {
}
