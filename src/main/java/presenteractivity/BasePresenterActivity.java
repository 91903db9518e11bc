/*
 * Adds tabs to a presenter activity. After the base onCreate runs, it builds a TabActivityDelegate
 * from the subclass's descriptor, sets it up and hands it out through getTabActivityDelegate.
 */
package presenteractivity;

import android.os.Bundle;

import app.activity.TabActivity;
import app.tabs.TabActivityDelegate;
import mvp.Presenter;

/** A presenter activity laid out with tabs: the pages and tabs that getTabDescriptor() names. */
public abstract class BasePresenterActivity<V> extends mvp.BasePresenterActivity<Presenter<V>> implements TabActivity {
    private TabActivityDelegate tabActivityDelegate;

    public abstract TabActivityDelegate.TabHost getTabDescriptor();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getTabDescriptor is called once, here; getTabActivityDelegate returns null until
        // onCreate reaches this line.
        tabActivityDelegate = new TabActivityDelegate(this, getTabDescriptor());
        tabActivityDelegate.setup();
    }

    @Override
    public TabActivityDelegate getTabActivityDelegate() {
        return tabActivityDelegate;
    }
}
