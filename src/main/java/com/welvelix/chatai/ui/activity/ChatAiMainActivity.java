/*
 * Main screen built from three tabs, explore, chat and expert, each a fragment class with its own
 * icon set, described to BasePresenterActivity through getTabDescriptor. The presenter type is
 * named by the @PresenterClass annotation rather than created here. Leaving takes two back presses
 * within 3000 ms. The lifecycle overrides only call super.
 */
package com.welvelix.chatai.ui.activity;

import android.annotation.SuppressLint;
import android.os.SystemClock;
import android.widget.Toast;

import app.tabs.TabActivityDelegate.TabData;
import app.tabs.TabActivityDelegate.TabHost;

import chathistory.ChatFragment;
import chatfragments.ChatIcons;
import chatfragments.ExpertFragment;
import chatfragments.ExpertIcons;
import chatfragments.ExploreFragment;
import chatfragments.ExploreIcons;

import com.welvelix.chatai.ui.presenter.MainPresenter;

import java.util.ArrayList;
import java.util.List;

import mvp.PresenterClass;

import presenteractivity.BasePresenterActivity;

import xyz.fenvaria.messenger.R;

@PresenterClass(MainPresenter.class)
public class ChatAiMainActivity extends BasePresenterActivity<Object> {

    /**
     * Elapsed-realtime milliseconds of the last back press that showed the toast, and 0 before the
     * first one.
     */
    public long lastBackPressTime = 0;

    @Override
    public void onStart() {
        super.onStart();
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public TabHost getTabDescriptor() {
        // A new descriptor is built on each call; the layout, pager and tab-strip ids it returns
        // must all belong to activity_main.
        return new TabHost() {
            @Override
            public int getLayoutRes() {
                return R.layout.activity_main;
            }

            @Override
            public int getViewPagerId() {
                return R.id.viewpager;
            }

            @Override
            public int getTabLayoutId() {
                return R.id.tl_titles;
            }

            // The chat tab; there are tabs 0 to 2.
            @Override
            public int getDefaultTabPosition() {
                return 1;
            }

            @Override
            public int getBadgeCount() {
                return 1;
            }

            @Override
            public boolean isSmoothScroll() {
                return true;
            }


            @Override
            public List<TabData> getTabs() {
                // The order of the adds sets the tab positions: explore 0, chat 1, expert 2, which
                // is what getDefaultTabPosition relies on.
                List<TabData> list = new ArrayList<>();
                TabData discover = new TabData("explore", new ExploreIcons(ChatAiMainActivity.this), ExploreFragment.class);
                TabData chat = new TabData("chat", new ChatIcons(ChatAiMainActivity.this), ChatFragment.class);
                TabData experience = new TabData("expert", new ExpertIcons(ChatAiMainActivity.this), ExpertFragment.class);

                list.add(discover);
                list.add(chat);
                list.add(experience);
                return list;
            }
        };
    }

    @Override
    public void onBackPressed() {
        // elapsedRealtime is unaffected by wall-clock changes. Example: the toast shows at 10000
        // ms and the next press comes at 12500, a gap of 2500 ≤ 3000, so the activity finishes; a
        // press at 13500 instead gives a gap of 3500, so the toast shows again and the window
        // restarts.
        long currentTime = SystemClock.elapsedRealtime();

        if (currentTime - lastBackPressTime <= 3000) {
            finish();
        } else {
            Toast.makeText(this, R.string.th_toast_press_again_to_exit, Toast.LENGTH_SHORT).show();
            // The clock is read again rather than reusing currentTime; the few milliseconds
            // between the two reads don't matter against the 3000 ms window.
            lastBackPressTime = SystemClock.elapsedRealtime();
        }
    }
}
