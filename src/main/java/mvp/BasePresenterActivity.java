package mvp;

import android.os.Bundle;

import base.DialogHelper;

/**
 * An activity with a presenter: the class named by {@link PresenterClass} on the activity is
 * created in onCreate, given the activity as its view, and drops it in onDestroy.
 */
public abstract class BasePresenterActivity<P extends Presenter> extends DialogHelper {
    private P mPresenter;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PresenterClass presenterClass = getClass().getAnnotation(PresenterClass.class);
        if (presenterClass != null) {
            try {
                mPresenter = (P) presenterClass.value().getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create presenter " + presenterClass.value(), e);
            }
            mPresenter.takeView(this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.dropView();
        }
        super.onDestroy();
    }

    public P getPresenter() {
        return mPresenter;
    }
}
