package callback;

/** The action that a confirmation dialog runs when its button is pressed. */
public interface ActionCallback {
    void onAction();
}
