/*
 * Checks TabActivityDelegate on a two-tab host. Setup selects the first tab when the default
 * position is out of range. Tapping a tab moves the pager, updates selectedTag and recolours the
 * tab titles, and moving the pager selects the matching tab. A listener on the delegate records
 * every selection as "position tag".
 */
package app.tabs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import app.activity.TabActivity;
import app.dialog2.TabItemView;
import xyz.fenvaria.messenger.AppTestCase;
import xyz.fenvaria.messenger.R;

public class TabActivityDelegateTest extends AppTestCase {
    /**
     * Each tab's page only needs some view, so a bare TextView is enough.
     */
    public static class Page extends TabFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new TextView(inflater.getContext());
        }
    }

    /** A tabbed screen laid out as the AI main page asks: two tabs, default position out of range. */
    public static class Host extends AppCompatActivity implements TabActivity {
        TabActivityDelegate delegate;
        final List<String> selected = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate so the activity's views are built with it.
            setTheme(R.style.AppTheme_Main);
            super.onCreate(savedInstanceState);
            delegate = new TabActivityDelegate(this, new TabActivityDelegate.TabHost() {
                public int getLayoutRes() {
                    return R.layout.activity_main;
                }

                public int getTabLayoutId() {
                    return R.id.tl_titles;
                }

                public int getViewPagerId() {
                    return R.id.viewpager;
                }

                // Position 3 with only two tabs: the test expects tab 0 to be selected, so an
                // out-of-range default falls back to the first tab.
                public int getDefaultTabPosition() {
                    return 3;
                }

                public List<TabActivityDelegate.TabData> getTabs() {
                    return List.of(new TabActivityDelegate.TabData("chat", icons("Chat"), Page.class),
                            new TabActivityDelegate.TabData("expert", icons("Expert"), Page.class));
                }
            });
            // Added before setup so that the first selection is recorded too; the list later
            // starts with "0 chat".
            delegate.listeners.add(new TabActivityDelegate.TabSelectionListener() {
                public void onTabSelected(int position, String tag) {
                    selected.add(position + " " + tag);
                }

                public void onTabUnselected(int position, String tag) {
                }
            });
            delegate.setup();
        }

        public TabActivityDelegate getTabActivityDelegate() {
            return delegate;
        }
    }

    /**
     * Supplies a tab title plus the two icons; both tabs share the same icon pair, since the test
     * checks only title colours.
     */
    static TabActivityDelegate.TabIcons icons(String title) {
        return new TabActivityDelegate.TabIcons() {
            public String getTitle() {
                return title;
            }

            public int getSelectedIcon() {
                return R.drawable.ic_more_main;
            }

            public int getUnselectedIcon() {
                return R.drawable.ic_close;
            }
        };
    }

    private static int titleColor(TabActivityDelegate delegate, int position) {
        // A tab's title colour is read from the TabItemView the delegate sets as that tab's custom
        // view.
        return ((TabItemView) delegate.tabLayout.getTabAt(position).getCustomView()).title.getCurrentTextColor();
    }

    @Test
    public void tappingATabShowsItsPageAndHighlightsOnlyItsTab() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        TabActivityDelegate delegate = host.delegate;
        // Runs main-thread work posted during setup before the initial state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Highlight is the colour of the selected title, and plain is the colour of an unselected
        // one.
        int highlight = ContextCompat.getColor(host, R.color.th_tab_highlight);
        int plain = ContextCompat.getColor(host, R.color.th_tab_icon);
        assertEquals("Chat", ((TabItemView) delegate.tabLayout.getTabAt(0).getCustomView()).title.getText().toString());
        assertEquals(0, delegate.viewPager.getCurrentItem());
        assertEquals("chat", delegate.selectedTag);
        assertEquals(highlight, titleColor(delegate, 0));

        delegate.tabLayout.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, delegate.viewPager.getCurrentItem());
        assertEquals("expert", delegate.selectedTag);
        assertEquals(plain, titleColor(delegate, 0));
        assertEquals(highlight, titleColor(delegate, 1));
        // Unselections are not recorded, so only the two selections appear, in order.
        assertEquals(List.of("0 chat", "1 expert"), host.selected);

        // Without smooth scrolling and without idling, the pager change alone already syncs the
        // tab layout and selectedTag.
        delegate.viewPager.setCurrentItem(0, false);
        assertEquals(0, delegate.tabLayout.getSelectedTabPosition());
        assertEquals("chat", delegate.selectedTag);
    }
}
