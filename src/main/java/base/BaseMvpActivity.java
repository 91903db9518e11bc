package base;

import android.content.Context;
import android.os.Bundle;

import mvp.BasePresenterActivity;
import mvp.Presenter;

/**
 * A presenter activity that builds its views in {@link #initView()}, which onCreate calls right
 * after the activity itself is created, so a subclass's onCreate body finds the views in place.
 */
public abstract class BaseMvpActivity<P extends Presenter> extends BasePresenterActivity<P> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /** Sets the content view and binds the views. */
    public abstract void initView();

    public Context getContext() {
        return this;
    }
}
