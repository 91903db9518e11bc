/*
 * Tests the main page's multi-select mode. The more icon in the top bar shows the action list,
 * after which row taps check rows instead of opening a conversation. The second action marks only
 * the checked conversations read. The page then leaves the mode, hides the actions and shows the
 * top bar again. The other test checks that, with an unread conversation checked, the second
 * action is titled Mark as read and uses its read icon.
 */
package xyz.fenvaria.messenger.fragment.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.messageone.feature.main.MainPageTestCase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.shared.data.DataSource;
import xyz.fenvaria.messenger.shared.data.model.Conversation;

public class ConversationMultiHelperTest extends MainPageTestCase {

    @Test
    public void inEditModeTapsPickConversationsAndMarkAsReadActsOnThePickedOnes() {
        Context app = RuntimeEnvironment.getApplication();
        List<Conversation> unread = new ArrayList<>();
        // Ids 1 and 2 are built with read left unset, and the later check on id 2 relies on it
        // staying unread. Friend 1 is one minute old and Friend 2 two, so with newest first Friend
        // 1 is row 0.
        for (int i = 1; i <= 2; i++) {
            Conversation conversation = new Conversation();
            conversation.setId(i);
            conversation.setTitle("Friend " + i);
            conversation.setTimestamp(System.currentTimeMillis() - i * 60_000L);
            unread.add(conversation);
        }
        DataSource.INSTANCE.insertConversationsOnly(unread, app, null);
        openMainPage();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        RecyclerView actions = page.findViewById(R.id.rv_fun_list);
        // The action list stays hidden until edit mode is entered.
        assertEquals(View.GONE, actions.getVisibility());

        page.findViewById(R.id.iv_conversation_top_bar_more).performClick();
        idle(100);
        assertEquals(View.VISIBLE, actions.getVisibility());
        list.getChildAt(0).performClick();
        idle(100);
        // In edit mode a row tap must start no activity; it only checks that row's box and leaves
        // the other unchecked.
        assertNull(nextStarted());
        assertTrue(((android.widget.Checkable) list.getChildAt(0).findViewById(R.id.cb_select)).isChecked());
        assertFalse(((android.widget.Checkable) list.getChildAt(1).findViewById(R.id.cb_select)).isChecked());

        // The second action marks the picked conversations read.
        actions.getChildAt(1).performClick();
        // The write is polled for up to 3000 ms. Id 2 was not picked, so it must stay unread.
        assertTrue(idleUntil(() -> DataSource.INSTANCE.getConversation(app, 1).getRead(), 3000));
        assertFalse(DataSource.INSTANCE.getConversation(app, 2).getRead());
        // Finishing the action leaves select mode, so the actions hide and the normal top bar
        // returns.
        assertFalse(page.getSelectedModel());
        assertEquals(View.GONE, actions.getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_conversation_top_bar).getVisibility());
    }

    @Test
    public void withAnUnreadConversationPickedTheReadActionShowsMarkAsReadWithItsActiveIcon() {
        Context app = RuntimeEnvironment.getApplication();
        Conversation conversation = new Conversation();
        conversation.setId(1);
        conversation.setTitle("Friend");
        conversation.setTimestamp(System.currentTimeMillis());
        List<Conversation> unread = new ArrayList<>();
        unread.add(conversation);
        DataSource.INSTANCE.insertConversationsOnly(unread, app, null);
        openMainPage();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        RecyclerView actions = page.findViewById(R.id.rv_fun_list);

        page.findViewById(R.id.iv_conversation_top_bar_more).performClick();
        idle(100);
        list.getChildAt(0).performClick();
        idle(100);

        // Child 1 of the action list is the read action. Its title and icon resource reflect that
        // the checked conversation is unread.
        View read = actions.getChildAt(1);
        assertEquals("Mark as read", ((TextView) read.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(R.drawable.ic_function_read,
                shadowOf(((ImageView) read.findViewById(R.id.iv_icon)).getDrawable()).getCreatedFromResId());
    }
}
