/*
 * Tests the sample picker as a result screen and on its own. The chat's sample button starts
 * SampleActivity for a result with request code 256. Clicking the first sample finishes the picker
 * with RESULT_OK, and feeding that result back to the chat adds the sample text as the user's SELF
 * message. The second test clicks a tab, expects the pager to follow, and then closes the screen
 * with back. firstSampleRow returns null until a sample list is inflated in the pager, which
 * idleUntil waits on.
 */
package com.welvelix.chatai.sample.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.chatai.model.MessageType;
import com.welvelix.chatai.ui.activity.ChatAndMessageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import xyz.fenvaria.messenger.AppTestCase;
import xyz.fenvaria.messenger.R;

public class SampleActivityTest extends AppTestCase {
    @Test
    public void aPickedSampleIsSentInTheChatThatAskedForIt() {
        ChatAndMessageActivity chat = Robolectric.buildActivity(ChatAndMessageActivity.class).setup().get();
        chat.findViewById(R.id.rv_tv_btn_sample).performClick();
        // The recorded request keeps the code and intent, so the result can later be delivered to
        // the chat as a reply to that same request.
        ShadowActivity.IntentForResult request = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(256, request.requestCode);

        SampleActivity samples = Robolectric.buildActivity(SampleActivity.class, request.intent).setup().get();
        assertTrue(idleUntil(() -> firstSampleRow(samples) != null, 3000));
        TextView content = firstSampleRow(samples).findViewById(R.id.tv_content);
        // The text is read before the click so it can be compared with the message the chat adds.
        String sample = content.getText().toString();
        firstSampleRow(samples).performClick();
        assertTrue(samples.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(samples).getResultCode());

        Intent result = shadowOf(samples).getResultIntent();
        // The chat receives the picker's result intent as if the picker had returned it, which
        // runs its result handling.
        shadowOf(chat).receiveResult(request.intent, Activity.RESULT_OK, result);
        assertEquals(1, chat.messages.size());
        assertEquals(sample, chat.messages.get(0).getMsg());
        assertEquals(MessageType.SELF, chat.messages.get(0).getMessageType());
    }

    @Test
    public void aTabShowsItsPageAndBackCloses() {
        SampleActivity samples = Robolectric.buildActivity(SampleActivity.class).setup().get();
        RecyclerView tabs = samples.findViewById(R.id.recycler_tab_layout);
        // At least two tabs must be laid out before the second can be clicked.
        assertTrue(idleUntil(() -> tabs.getChildCount() > 1, 3000));
        tabs.getChildAt(1).performClick();
        assertEquals(1, samples.viewPager.getCurrentItem());
        samples.findViewById(sms.messenger.mms.text.messaging.sns.R.id.iv_back).performClick();
        assertTrue(samples.isFinishing());
    }

    private static android.view.View firstSampleRow(SampleActivity samples) {
        // Searching from the pager finds the first attached page's list; before any page is
        // attached, the lookup gives null.
        RecyclerView list = samples.viewPager.findViewById(R.id.sample_fragment_recycler_view);
        return list == null ? null : list.getChildAt(0);
    }
}
