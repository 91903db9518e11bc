/*
 * Checks the search on the main page: typed text narrows the conversation list by a
 * case-insensitive match on title or snippet, closing the search restores the full list, and on
 * the unread page the search narrows the unread list. Conversations are inserted into DataSource
 * before the page opens. shown reads the titles of the laid-out rows in one container's recycler
 * view, and type sets the search text and then idles.
 */
package xyz.fenvaria.messenger.activity.main;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

public class MainSearchHelperTest extends MainPageTestCase {

    private static Conversation conversation(long id, String title, String snippet, boolean read) {
        Conversation conversation = new Conversation();
        conversation.setId(id);
        conversation.setTitle(title);
        conversation.setSnippet(snippet);
        conversation.setRead(read);
        // Minus id minutes: Ann is 1 min old and Parker 3 min old, which gives the newest-first
        // order Ann, Ben, Parker that the asserts expect.
        conversation.setTimestamp(System.currentTimeMillis() - id * 60_000L);
        return conversation;
    }

    private List<String> shown(int containerId) {
        RecyclerView list = page.findViewById(containerId).findViewById(R.id.recycler_view);
        List<String> titles = new ArrayList<>();
        // Only rows attached as children are read, which is enough for three short rows.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        return titles;
    }

    private void type(String text) {
        ((EditText) ((ViewGroup) page.findViewById(R.id.search_view)).getChildAt(0)).setText(text);
        idle(100);
    }

    @Test
    public void typingNarrowsTheListInFrontByNameOrText() {
        DataSource.INSTANCE.insertConversationsOnly(List.of(
                conversation(1, "Ann", "The parcel is here", false),
                conversation(2, "Ben", "At the station", true),
                conversation(3, "Parker", "Hello", false)), RuntimeEnvironment.getApplication(), null);
        openMainPage();
        page.findViewById(R.id.iv_conversation_top_bar_search).performClick();
        type("parc");
        // "parc" matches Ann's snippet "parcel" but not "Parker", which reads "park".
        assertEquals(List.of("Ann"), shown(R.id.conversation_list_container));
        type("PAR");
        // Upper case "PAR" still matches "parcel" and "Parker", so the match ignores case; Ben's
        // title and snippet hold no "par".
        assertEquals(List.of("Ann", "Parker"), shown(R.id.conversation_list_container));
        page.onBackPressed();
        idle(100);
        // Back closes the search, hiding the bar and restoring all three rows.
        assertEquals(View.GONE, page.findViewById(R.id.search_view).getVisibility());
        assertEquals(List.of("Ann", "Ben", "Parker"), shown(R.id.conversation_list_container));

        // On the unread page the search narrows the unread list.
        page.clickNavigationItem(R.id.drawer_unread);
        idle(300);
        page.getToolbar().getMenu().performIdentifierAction(R.id.menu_search, 0);
        type("hello");
        // "hello" matches Parker's snippet, and Parker is unread, so it is the one row in the
        // unread container.
        assertEquals(List.of("Parker"), shown(R.id.container));
    }
}
