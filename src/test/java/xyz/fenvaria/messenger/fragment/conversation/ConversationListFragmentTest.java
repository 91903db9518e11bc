/*
 * Checks which stored conversations the main list and the unread page show, and in what order. A
 * helper builds conversations with ids in insertion order and timestamps a given number of minutes
 * in the past. The tests insert these, open the main page, and read the names from each list's
 * laid-out rows.
 */
package xyz.fenvaria.messenger.fragment.conversation;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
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

public class ConversationListFragmentTest extends MainPageTestCase {

    /**
     * Collects the conversations built by store, so they can be inserted together in one call.
     */
    private final List<Conversation> stored = new ArrayList<>();

    /**
     * The id is the position in stored plus one, so the first conversation gets id 1. Each one is
     * marked read unless the caller changes it, and its snippet repeats the title.
     */
    private Conversation store(String title, long minutesAgo) {
        Conversation conversation = new Conversation();
        conversation.setId(stored.size() + 1);
        conversation.setTitle(title);
        conversation.setSnippet(title);
        conversation.setRead(true);
        // For example, 30 minutes ago gives a timestamp 1,800,000 ms before now.
        conversation.setTimestamp(System.currentTimeMillis() - minutesAgo * 60_000L);
        stored.add(conversation);
        return conversation;
    }

    private static List<String> titles(View page, int listId) {
        RecyclerView list = page.findViewById(listId).findViewById(R.id.recycler_view);
        List<String> titles = new ArrayList<>();
        // Only laid-out children are read, so the result holds just the rows currently drawn, in
        // display order.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        return titles;
    }

    @Test
    public void theMainListLeavesOutPrivateAndBlockedOnesAndTheUnreadPageReadOnes() {
        store("Ann", 30);
        store("Ben", 10).setRead(false);
        store("Cy", 20).setPrivate(true);
        store("Dee", 5).setBlocked(true);
        store("Eve", 40).setRead(false);
        Context app = RuntimeEnvironment.getApplication();
        DataSource.INSTANCE.insertConversationsOnly(stored, app, null);
        openMainPage();
        View root = page.getWindow().getDecorView();
        // Ben (10 minutes), Ann (30) and Eve (40) remain, newest first. Cy is private and Dee is
        // blocked, so both are left out even though Dee is the newest.
        assertEquals(List.of("Ben", "Ann", "Eve"), titles(root, R.id.conversation_list_container));

        page.clickNavigationItem(R.id.drawer_unread);
        idle(500);
        // Of those three, only Ben and Eve were left unread, and they keep the same newest-first
        // order.
        assertEquals(List.of("Ben", "Eve"), titles(root, R.id.container));
    }

    @Test
    public void anOpenedConversationIsReadAndLeavesTheUnreadPage() {
        Context app = RuntimeEnvironment.getApplication();
        long id = storeReceivedText(app, "+15550177", "Are you up?");
        openMainPage();
        View root = page.getWindow().getDecorView();
        rowOf(root.findViewById(R.id.conversation_list_container).findViewById(R.id.recycler_view), 0).performClick();
        // Opening the row must mark its message read in storage before the unread page is checked.
        waitUntil(() -> DataSource.INSTANCE.getMessagesAsList(app, id).get(0).getRead());

        page.clickNavigationItem(R.id.drawer_unread);
        idle(500);
        // The only conversation was read, so the unread page lists no rows.
        assertEquals(List.of(), titles(root, R.id.container));
    }
}
