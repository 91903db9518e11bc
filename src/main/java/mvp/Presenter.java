package mvp;

/**
 * A screen's presenter: it is given its view when the screen starts and drops it when the screen
 * goes away.
 */
public interface Presenter<V> {
    void takeView(V view);

    void dropView();
}
