/*
 * Checks the folder tabs above the conversation list. Before any folder exists, tapping the tab at
 * position 1 opens a dialog for naming a folder. The new folder's tab then shows at position 1;
 * tapping it filters the list to that folder's conversations, position 0 shows all of them again,
 * and a long press opens the folder list fragment. The second test taps a tab view captured before
 * the refresh that follows adding a folder, and expects neither the list nor the fragments to
 * change.
 */
package xyz.fenvaria.messenger.adapter.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.messageone.feature.main.AppMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import xyz.fenvaria.messenger.AppTestCase;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.fragment.ListFragment;
import xyz.fenvaria.messenger.shared.data.DataSource;
import xyz.fenvaria.messenger.shared.data.model.Conversation;

public class ConversationTabAdapterTest extends AppTestCase {

    @Test
    public void aFolderAddedFromTheTabsListsItsConversationsAndALongPressOpensTheFolders() {
        Application app = RuntimeEnvironment.getApplication();
        storeReceivedText(app, "+15550151", "Lunch?");
        long workId = storeReceivedText(app, "+15550152", "Report due");
        AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        RecyclerView tabs = main.findViewById(R.id.rv_conversation_tab);
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // Two stored texts from different numbers give two conversations in the list.
        waitUntil(() -> list.getAdapter().getItemCount() == 2);

        rowOf(tabs, 1).performClick();
        // Tapping position 1 with no folders yet is what raises the folder-name dialog.
        AlertDialog name = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.et_folder_name)).setText("Work");
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The tab count reaching 3 means that the folder tab was inserted, and it sits at position
        // 1.
        waitUntil(() -> tabs.getAdapter().getItemCount() == 3);
        assertEquals("Work", ((TextView) rowOf(tabs, 1)).getText().toString());

        Conversation work = DataSource.INSTANCE.getConversation(app, workId);
        // The only folder is the one just added, so index 0 is "Work".
        work.setFolderId(ListFragment.loadFolders(app).get(0).getId());
        // The folder is saved to the store so that the filter sees the change.
        DataSource.INSTANCE.updateConversationSettings(app, work);
        rowOf(tabs, 1).performClick();
        // The Work tab now shows only the one conversation put in the folder.
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        rowOf(tabs, 0).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 2);

        rowOf(tabs, 1).performLongClick();
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("ListFragment") != null);
        // A long press on the folder tab adds the fragment tagged "ListFragment".
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("ListFragment").isAdded());
    }

    @Test
    public void aTabTappedOrLongPressedWhileTheTabsRefreshAfterAFolderIsAddedIsIgnored() {
        Application app = RuntimeEnvironment.getApplication();
        storeReceivedText(app, "+15550151", "Lunch?");
        storeReceivedText(app, "+15550152", "Report due");
        AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        RecyclerView tabs = main.findViewById(R.id.rv_conversation_tab);
        RecyclerView list = main.findViewById(R.id.recycler_view);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        // Captures the "All" tab's view before the refresh, so the taps below land on a view from
        // the old layout.
        View all = rowOf(tabs, 0);

        rowOf(tabs, 1).performClick();
        AlertDialog name = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.et_folder_name)).setText("Work");
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The folder is added, and the tabs are not laid out again yet when the user taps "All".
        while (tabs.getAdapter().getItemCount() < 3) {
            // Runs one task at a time so the loop stops as soon as the adapter holds 3 items,
            // before later queued tasks lay the tabs out again.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        all.performLongClick();
        all.performClick();

        // Waits until the refreshed layout has bound position 1.
        waitUntil(() -> tabs.findViewHolderForAdapterPosition(1) != null);
        assertEquals("Work", ((TextView) rowOf(tabs, 1)).getText().toString());
        assertEquals(2, list.getAdapter().getItemCount());
        // Neither stale tap changed the list or opened the folder fragment.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("ListFragment"));
    }
}
