/*
 * Shows samples in a ViewPager paired with a RecyclerTabLayout tab strip and loads them in the
 * background. onCreate wires the back button, the pager adapter and the tab adapter, then starts
 * one SampleLoadTask whose listener holds this activity. onDestroy cancels that task if it is
 * still referenced.
 */
package com.welvelix.chatai.sample.ui;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import clicklisteners.ItemClickListener;

import com.applovin.impl.mediation.debugger.ui.testmode.b;
import com.welvelix.chatai.view.RecyclerTabLayout;

import androidx.core.content.ContextCompat;

import samplelisteners.SampleLoadListener;

import app.samples.SamplePagerAdapter;
import app.samples.SampleTabAdapter;

import sampletasks.SampleLoadTask;

import common.ThreadPools;

import xyz.fenvaria.messenger.R;

public class SampleActivity extends AppCompatActivity {

    public RecyclerTabLayout tabLayout;
    public ViewPager viewPager;

    public SamplePagerAdapter adapter;

    public SampleLoadTask loadTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        com.blankj.utilcode.util.BarUtils.setStatusBarColor(getWindow(), ContextCompat.getColor(this, R.color.top_bar_bg_color));
        com.blankj.utilcode.util.BarUtils.setStatusBarLightMode(getWindow(), true);
        setContentView(R.layout.activity_sample);

        // The back icon's id and the pager's id come from R packages other than the layout's; each
        // must exist in activity_sample, or findViewById returns null and the calls on the view
        // throw.
        ImageView backView = findViewById(sms.messenger.mms.text.messaging.sns.R.id.iv_back);
        backView.setOnClickListener(new b(this, 4));

        //view pager
        viewPager = findViewById(xyz.fenvaria.messenger.shared.R.id.view_pager);
        adapter = new SamplePagerAdapter();
        adapter.listener = new ItemClickListener(this, 8);
        viewPager.setAdapter(adapter);

        tabLayout = findViewById(R.id.recycler_tab_layout);
        // The pager gets its adapter before the tab strip is built around the pager.
        tabLayout.setUpWithAdapter(new SampleTabAdapter(viewPager));
        tabLayout.setIndicatorHeight(0);

        // init data
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        // The field is set first and then copied into a local of the same name, which shadows the
        // field for the rest of onCreate; both refer to the same task.
        loadTask = new SampleLoadTask(this);
        SampleLoadTask loadTask = this.loadTask;
        loadTask.listener = new SampleLoadListener(this);
        // The task runs on ThreadPools.normalPriorityExecutor rather than the default executor. Its results reach
        // the screen through SampleLoadListener.
        loadTask.executeOnExecutor(ThreadPools.normalPriorityExecutor, new Void[0]);
    }

    @Override
    protected void onDestroy() {
        // Cancelling here makes AsyncTask skip onPostExecute, so a load that finishes late does
        // not report into a destroyed activity.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        super.onDestroy();
    }
}
