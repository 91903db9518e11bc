/*
 * Checks that the message list screen, given only a conversation URI and no id extra, finds the
 * conversation from the URI's last segment and shows the sender's number as its title. It also
 * checks that a segment that is not a known conversation id makes the activity finish during
 * setup.
 */
package xyz.fenvaria.messenger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import xyz.fenvaria.messenger.AppTestCase;
import xyz.fenvaria.messenger.R;

public class NoLimitMessageListActivityTest extends AppTestCase {

    @Test
    public void theConversationIsTakenFromTheUriWhenNoIdIsGivenAndAnUnknownOneCloses() {
        Application app = RuntimeEnvironment.getApplication();
        long conversationId = storeReceivedText(app, "+15550133", "Hello");
        NoLimitMessageListActivity byUri = Robolectric.buildActivity(NoLimitMessageListActivity.class,
                new Intent(app, NoLimitMessageListActivity.class)
                        .setData(Uri.parse("content://mms-sms/conversations/" + conversationId))).setup().get();
        TextView title = byUri.findViewById(R.id.tv_message_list_title);
        // The title is filled in after setup returns, so the test polls for non-empty text before
        // comparing it.
        waitUntil(() -> title.getText().length() > 0);
        assertEquals("+15550133", title.getText().toString());

        NoLimitMessageListActivity unknown = Robolectric.buildActivity(NoLimitMessageListActivity.class,
                new Intent(app, NoLimitMessageListActivity.class).setData(Uri.parse("content://mms-sms/conversations/x")))
                .setup().get();
        // With the segment "x", no conversation can be looked up, and the screen closes instead of
        // showing an empty list.
        assertTrue(unknown.isFinishing());
    }
}
