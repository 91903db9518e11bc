package adevents;

/** Told about an ad slot's events; asks the slot's owner to load its ads again. */
public interface AdEventListener {
    void refreshParent();
}
