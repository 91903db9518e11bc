package listeners;

/** A listener the Ignite decoder is handed (setListener); it calls no member of it. */
public interface Listener {
}
