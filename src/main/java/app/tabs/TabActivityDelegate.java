/*
 * Builds a tabbed screen for a FragmentActivity from a TabLayout bar and a ViewPager2 whose pages
 * are fragments made from a list of tab descriptions. The host's config is used directly as a
 * TabStyle or wrapped in ConfigWrapper. setup() then inflates the layout, fills the adapter and
 * the tab bar in the same order, and links the two both ways: swipes select tabs, and selecting a
 * tab moves the pager, swaps icons and colors, records the position and tag, and notifies
 * listeners. setup() must run before any selection callback, because the listener reads the lists
 * it creates.
 */
package app.tabs;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.collection.LongSparseArray;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import logging.Logger3;
import app.dialog2.TabItemView;
import app.theme.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

import xyz.fenvaria.messenger.R;

/**
 * Provide the code for activities that need to layout with the tab.
 */
public class TabActivityDelegate {
    public static final Logger3 LOG = new Logger3(Logger3.createTag(""));

    public final FragmentActivity activity;
    /**
     * Icons for each tab, in the same order as the tab bar and the adapter items, so one position
     * indexes all three.
     */
    public List<TabIcons> tabs;
    public TabLayout tabLayout;
    public ViewPager2 viewPager;
    public TabPagerAdapter pagerAdapter;
    /**
     * Written only by onTabSelected; until the first selection they hold null and -1.
     */
    public String selectedTag = null;
    public int selectedPosition = -1;
    /**
     * A main-thread handler that tab fragments post to once their views are ready.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final TabStyle tabStyle;
    /**
     * Callers add to this list directly. Each listener hears every selection change, in list
     * order.
     */
    public final List<TabSelectionListener> listeners = new ArrayList<>();

    /**
     * A config that is already a TabStyle is used as it is. Any other TabHost gets the TabStyle
     * defaults through ConfigWrapper, with this activity as the context.
     */
    public TabActivityDelegate(FragmentActivity activity, TabHost config) {
        this.activity = activity;

        if (config instanceof TabStyle) {
            this.tabStyle = (TabStyle) config;
        } else {
            this.tabStyle = new ConfigWrapper(config);
        }
    }

    /**
     * Lays out the host from its tab config: the pager gets a page per tab, the tab bar a
     * TabItemView per tab, and the default tab (the first when the default is out of range) is
     * selected.
     */
    public void setup() {
        // The layout must contain the tab bar and pager ids the config reports, because both views
        // are looked up right after inflation.
        activity.setContentView(tabStyle.getLayoutRes());
        tabLayout = activity.findViewById(tabStyle.getTabLayoutId());
        viewPager = activity.findViewById(tabStyle.getViewPagerId());
        pagerAdapter = new TabPagerAdapter(activity);
        tabs = new ArrayList<>();
        for (TabData data : tabStyle.getTabs()) {
            // The tab title also serves as the page tag, which later identifies the tab to
            // listeners and to findFragmentByTag.
            pagerAdapter.items.add(new TabPagerAdapter.PagerItem(data.title, data.fragmentClass, data.args));
            tabs.add(data.icons);
            TabItemView view = new TabItemView(activity);
            view.setIcon(data.icons.getUnselectedIcon());
            view.setTitleText(data.icons.getTitle());
            view.setTitleTextColor(tabStyle.getIconColor());
            // Tabs are added unselected, so no selection callback fires while the lists are still
            // being filled.
            tabLayout.addTab(tabLayout.newTab().setCustomView(view), false);
        }
        viewPager.setAdapter(pagerAdapter);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // When the pager moved because a tab was chosen, the positions already match and
                // nothing happens; only a swipe selects a tab here.
                if (position != tabLayout.getSelectedTabPosition()) {
                    tabLayout.selectTab(tabLayout.getTabAt(position));
                }
            }
        });
        // The listener is registered before the first selectTab, so the initial selection runs
        // onTabSelected and styles that tab.
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
        int position = tabStyle.getDefaultTabPosition();
        // An out-of-range default falls back to the first tab. With three tabs, -1 or 5 selects
        // tab 0, and 2 selects tab 2.
        tabLayout.selectTab(tabLayout.getTabAt(position >= 0 && position < tabs.size() ? position : 0));
    }

    public final TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            int pos = tab.getPosition();
            LOG.debug("==> onTabSelected, position: " + pos);

            // Moving the pager fires onPageSelected, whose position check keeps it from selecting
            // this tab again.
            viewPager.setCurrentItem(tab.getPosition(), tabStyle.isSmoothScroll());

            TabItemView customView = (TabItemView) tab.getCustomView();
            if (customView != null) {
                customView.setIcon(tabs.get(pos).getSelectedIcon());

                int color = tabStyle.getHighlightColor();
                // The icon tint depends on the style setting, but the title color always follows
                // the highlight color.
                if (tabStyle.isIconTintEnabled()) {
                    customView.setIconColorFilter(color);
                }

                // Set title text color
                customView.setTitleTextColor(color);
            }

            LongSparseArray<Fragment> fragments = pagerAdapter.getFragments();
            if (fragments != null) {
                TabFragment fragment = (TabFragment) fragments.get(pos);
            }

            selectedPosition = pos;
            selectedTag = pagerAdapter.items.get(selectedPosition).tag;

            if (!listeners.isEmpty()) {
                for (TabSelectionListener l : listeners) {
                    l.onTabSelected(selectedPosition, selectedTag);
                }
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            int pos = tab.getPosition();
            LOG.debug("==> onTabUnselected, position: " + pos);

            TabItemView customView = (TabItemView) tab.getCustomView();
            if (customView != null) {
                // Restores the unselected icon and the plain icon color that setup gave every tab.
                customView.setIcon(tabs.get(pos).getUnselectedIcon());

                int color = tabStyle.getIconColor();
                if (tabStyle.isIconTintEnabled()) {
                    customView.setIconColorFilter(color);
                }

                // Set title text color
                customView.setTitleTextColor(color);
            }

            LongSparseArray<Fragment> fragments = pagerAdapter.getFragments();
            if (fragments != null) {
                TabFragment fragment = (TabFragment) fragments.get(pos);
            }

            if (!listeners.isEmpty()) {
                for (TabSelectionListener l : listeners) {
                    // Listeners get the position and tag of the tab being left. selectedPosition
                    // and selectedTag are left for onTabSelected to update.
                    l.onTabUnselected(pos, pagerAdapter.items.get(pos).tag);
                }
            }
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    /**
     * Turns PagerItem descriptions into TabFragment pages and can find the pages already created.
     */
    public static class TabPagerAdapter extends FragmentStateAdapter {
        public static final class PagerItem {
            public final String tag;
            public final Class<?> fragmentClass;
            public final Bundle args;

            public PagerItem(String tag, Class<?> fragmentClass, Bundle args) {
                this.tag = tag;
                this.fragmentClass = fragmentClass;
                this.args = args;
            }
        }

        /**
         * The activity's fragment manager, which FragmentStateAdapter adds its pages to, so
         * lookups by tag can find them.
         */
        public final FragmentManager fragmentManager;

        public TabPagerAdapter(FragmentActivity activity) {
            super(activity);
            fragmentManager = activity.getSupportFragmentManager();
        }

        public final List<PagerItem> items = new ArrayList<>();

        @Override
        public Fragment createFragment(int position) {
            LOG.debug("==> createFragment, position: " + position);

            PagerItem item = items.get(position);
            // Every page's arguments carry its tag and position, which TabFragment reads in
            // onCreate.
            Bundle args = new Bundle();
            args.putString(TabFragment.ARG_TAG, item.tag);
            args.putInt(TabFragment.ARG_POSITION, position);

            // The fragment factory builds the page from its class name. That class must extend
            // TabFragment, or the cast throws.
            TabFragment fragment = (TabFragment) fragmentManager.getFragmentFactory()
                    .instantiate(TabFragment.class.getClassLoader(), item.fragmentClass.getName());
            if (item.args != null) {
                // Extra args are merged after the tag and position, so keys with the same names
                // replace those two values.
                args.putAll(item.args);
            }
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * The fragments the adapter holds now, by item id. FragmentStateAdapter adds each page to
         * the fragment manager under the tag "f" + its item id.
         */
        public LongSparseArray<Fragment> getFragments() {
            LongSparseArray<Fragment> fragments = new LongSparseArray<>();
            // Pages not yet created, or already removed, are missing, so the result can hold fewer
            // entries than getItemCount.
            for (int i = 0, n = getItemCount(); i < n; i++) {
                long itemId = getItemId(i);
                Fragment fragment = fragmentManager.findFragmentByTag("f" + itemId);
                if (fragment != null) {
                    fragments.put(itemId, fragment);
                }
            }
            return fragments;
        }

        public TabFragment findFragmentByTag(String tag) {
            LongSparseArray<Fragment> fragments = getFragments();
            // A null tag, or no page with that tag, returns null. When tags repeat, the first
            // match in ascending item id order wins.
            if (tag != null && fragments != null) {
                for (int i = 0, n = fragments.size(); i < n; i++) {
                    Fragment f = fragments.get(fragments.keyAt(i));
                    if (f != null && tag.equals(((TabFragment) f).tag)) {
                        return (TabFragment) f;
                    }
                }
            }
            return null;
        }
    }

    /**
     * Lets a plain TabHost act as a TabStyle. Each TabHost method is forwarded to the host, while
     * TabStyle-only settings such as colors and icon tint keep their defaults.
     */
    public class ConfigWrapper extends BaseTabConfig {
        public final TabHost host;

        public ConfigWrapper(TabHost host) {
            super(TabActivityDelegate.this.activity);
            this.host = host;
        }

        @Override
        public int getBadgeCount() {
            return host.getBadgeCount();
        }

        @Override
        public int getLayoutRes() {
            return host.getLayoutRes();
        }

        @Override
        public int getDefaultTabPosition() {
            return host.getDefaultTabPosition();
        }

        @Override
        public boolean isSmoothScroll() {
            return host.isSmoothScroll();
        }

        @Override
        public boolean isTabAnimated() {
            return host.isTabAnimated();
        }

        @Override
        public int getTabLayoutId() {
            return host.getTabLayoutId();
        }

        @Override
        public int getViewPagerId() {
            return host.getViewPagerId();
        }

        @Override
        public boolean isTabEnabled() {
            return host.isTabEnabled();
        }

        @Override
        public List<TabData> getTabs() {
            return host.getTabs();
        }

        @Override
        public boolean isTitleVisible() {
            return host.isTitleVisible();
        }
    }

    /**
     * Supplies the context that the TabStyle color defaults are resolved against.
     */
    public abstract static class BaseTabConfig implements TabStyle {
        public Context context;

        public BaseTabConfig(Context context) {
            this.context = context;
        }

        @Override
        public Context getContext() {
            return context;
        }
    }

    public interface TabHost {
        default int getBadgeCount() {
            return 0;
        }

        int getLayoutRes();

        int getTabLayoutId();

        int getViewPagerId();

        /**
         * -1 is out of range, so setup selects the first tab unless the host overrides this value.
         */
        default int getDefaultTabPosition() {
            return -1;
        }

        default boolean isTitleVisible() {
            return false;
        }

        default boolean isSmoothScroll() {
            return false;
        }

        default boolean isTabAnimated() {
            return true;
        }

        default boolean isTabEnabled() {
            return true;
        }


        List<TabData> getTabs();
    }

    /**
     * Adds look-and-feel settings. Colors come from resources through getContext, so a context
     * must be available before any color is read.
     */
    public interface TabStyle extends TabHost {
        default int getTabLimit() {
            return -1;
        }

        default int getTabGravity() {
            return TabLayout.GRAVITY_FILL;
        }

        default int getTabMode() {
            return 0;
        }

        Context getContext();

        default int getIndicatorColor() {
            return -1;
        }

        default boolean isIconTintEnabled() {
            return true;
        }

        default int getBackgroundColor() {
            return ContextCompat.getColor(getContext(), R.color.th_tab_bg);
        }

        default int getIconColor() {
            return ContextCompat.getColor(getContext(), R.color.th_tab_icon);
        }

        default int getUnselectedIconRes() {
            return -1;
        }

        default int getSelectedIconRes() {
            return -1;
        }

        /**
         * Passes the highlight attribute and th_tab_highlight to ThemeUtils.resolveResourceId,
         * then reads the color for the returned id. getHighlightTextColor computes the same value.
         */
        default int getHighlightColor() {
            Context c = getContext();
            return ContextCompat.getColor(c, ThemeUtils.resolveResourceId(getContext(), R.attr.colorThTabIconHighlight, R.color.th_tab_highlight));
        }

        default int getHighlightTextColor() {
            Context c = getContext();
            return ContextCompat.getColor(c, ThemeUtils.resolveResourceId(getContext(), R.attr.colorThTabIconHighlight, R.color.th_tab_highlight));
        }
    }

    /**
     * A tab's title and its icon resource ids; setup shows the unselected icon first.
     */
    public interface TabIcons {

        String getTitle();

        int getSelectedIcon();

        int getUnselectedIcon();
    }

    /**
     * Describes one tab: its title (which is also the page tag), icons, fragment class and
     * optional extra arguments. The constructor leaves the extra arguments null.
     */
    public static class TabData {
        public String title;
        public TabIcons icons;
        public Class<?> fragmentClass;
        public Bundle args;

        public TabData(String title, TabIcons icons, Class<?> fragmentClass) {
            this.title = title;
            this.icons = icons;
            this.fragmentClass = fragmentClass;
            this.args = null;
        }
    }

    /**
     * Hears each selection change with the tab's position and its tag.
     */
    public interface TabSelectionListener {
        void onTabSelected(int position, String tag);

        void onTabUnselected(int position, String tag);
    }
}
