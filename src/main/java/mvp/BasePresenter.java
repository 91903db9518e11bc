package mvp;

import java.lang.ref.WeakReference;

/**
 * Holds its view weakly, so a presenter task that outlives the screen finds no view instead of
 * keeping the screen alive.
 */
public abstract class BasePresenter<V> implements Presenter<V> {
    private WeakReference<V> mViewRef;

    @Override
    public void takeView(V view) {
        mViewRef = new WeakReference<>(view);
    }

    @Override
    public void dropView() {
        onDeInit();
        mViewRef = null;
    }

    /** Null once the view has been dropped or collected. */
    public V getView() {
        return mViewRef == null ? null : mViewRef.get();
    }

    /** Called when the view is dropped; subclasses stop their work here. */
    public void onDeInit() {
    }
}
