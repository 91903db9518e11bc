/*
 * Receives the groups from SampleLoadTask on the main thread and writes them into the sample
 * screen's adapter and tab strip.
 */
package samplelisteners;

import com.welvelix.chatai.sample.ui.SampleActivity;

import java.util.List;

import sampledata.SampleGroup;
import sampletasks.SampleLoadTask;

/** Puts the loaded samples into the sample screen's pager and tabs. */
public class SampleLoadListener implements SampleLoadTask.Listener {
    public final SampleActivity activity;

    public SampleLoadListener(SampleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSamplesLoaded(List<SampleGroup> groups) {
        // Results that arrive after the screen has started finishing are dropped.
        if (activity.isFinishing()) {
            return;
        }
        activity.adapter.setGroups(groups, activity);
        // Tabs are refreshed only once the tab layout has an adapter.
        if (activity.tabLayout.getAdapter() != null) {
            activity.tabLayout.getAdapter().notifyDataSetChanged();
        }
    }
}
