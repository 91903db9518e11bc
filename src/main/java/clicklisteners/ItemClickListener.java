/*
 * Routes item taps of two AI screens to the activity held in target. A history row tap reopens
 * that chat. A sample pick hands the sample's content back to the caller as the activity result
 * and closes the screen. Each handler casts target to its own activity type, so a listener must be
 * built with the matching activity.
 */
package clicklisteners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welvelix.chatai.record.ui.HistoryActivity;
import com.welvelix.chatai.sample.ui.SampleActivity;
import com.welvelix.chatai.ui.activity.ChatAndMessageActivity;

import app.samples.SamplePagerAdapter;
import historyadapter.HistoryAdapter;
import sampledata.SampleItem;

/**
 * Item taps of the AI chat screens, picked by kind: 7 opens a history chat, 8 returns the chosen
 * sample to the chat screen.
 */
public class ItemClickListener implements HistoryAdapter.OnItemClickListener, SamplePagerAdapter.SampleSelectListener {
    public final Object target;
    public final int kind;

    public ItemClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onHistoryItemClick(View view, int position) {
        HistoryActivity activity = (HistoryActivity) target;
        // A position outside items, for example -1 or items.size(), is ignored instead of opening
        // a chat.
        if (position >= 0 && position < activity.items.size()) {
            ChatAndMessageActivity.start(activity, activity.items.get(position).chatId, "history_activity");
        }
    }

    @Override
    public void onItemSelected(SampleItem info) {
        SampleActivity activity = (SampleActivity) target;
        Intent data = new Intent();
        // The caller reads the sample text from the result intent under the extra key "sample".
        data.putExtra("sample", info.content);
        activity.setResult(Activity.RESULT_OK, data);
        // Finishing delivers RESULT_OK and this intent to the activity that started this screen
        // for a result.
        activity.finish();
    }
}
