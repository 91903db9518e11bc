package app.activity;

import app.tabs.TabActivityDelegate;

/**
 * An activity laid out with tabs; its tab pages (TabFragment) reach the tab delegate through it.
 */
public interface TabActivity {
    TabActivityDelegate getTabActivityDelegate();
}
