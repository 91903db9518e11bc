/*
 * Exercises the folders page opened from the main drawer. One test creates a folder from the
 * page's action, checks that it is stored and drawn, and leaves by the back icon. It then expects
 * the conversation list back with the folder name in its tab strip. The other test creates a
 * folder from the first list row and opens that folder to reach the add-conversation page. There
 * it checks the only conversation, confirms, and waits until the stored conversation carries the
 * folder's id.
 */
package xyz.fenvaria.messenger.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.messageone.feature.main.AppMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import xyz.fenvaria.messenger.AppTestCase;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.Ui;
import xyz.fenvaria.messenger.fragment.folderManager.AddConversationFragment;
import xyz.fenvaria.messenger.shared.data.DataSource;

public class ListFragmentTest extends AppTestCase {

    @Test
    public void theFoldersPageAddsANamedFolderAndItsBackLeaves() {
        AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        main.getNavView().getMenu().performIdentifierAction(R.id.drawer_edit_folders, 0);
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("ListFragment") != null);
        // The page is fetched by the tag its fragment is added under, and the later clicks and
        // text searches go through this view.
        View page = main.getSupportFragmentManager().findFragmentByTag("ListFragment").requireView();

        page.findViewById(R.id.tv_list_page_action).performClick();
        AlertDialog name = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.et_folder_name)).setText("Work");
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait ends once a view showing the name is drawn on the page, and the stored folder
        // list is checked only after that.
        waitUntil(() -> Ui.findText(page, "Work") != null);
        assertEquals("Work", ListFragment.loadFolders(main).get(0).getName());

        page.findViewById(R.id.iv_list_page_back).performClick();
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("ListFragment") == null);
        // Leaving the folders page must put the conversation list fragment back.
        assertNotNull(main.getNavController().getConversationListFragment());
        // The new folder must then show up in that list's tab strip.
        waitUntil(() -> Ui.findText(main.findViewById(R.id.rv_conversation_tab), "Work") != null);
    }

    @Test
    public void theAddRowAsksForAFolderAndAFolderTakesTheCheckedConversations() {
        AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        long conversation = storeReceivedText(main, "5550100", "Hi");
        main.getNavView().getMenu().performIdentifierAction(R.id.drawer_edit_folders, 0);
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("ListFragment") != null);
        RecyclerView folders = main.getSupportFragmentManager().findFragmentByTag("ListFragment").requireView()
                .findViewById(R.id.rv_list_page);
        // With no folder yet, row 0 is the add row, so tapping it opens the same naming dialog as
        // the page action.
        rowOf(folders, 0).performClick();
        AlertDialog name = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.et_folder_name)).setText("Work");
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> Ui.findText(folders, "Work") != null);
        long folderId = ListFragment.loadFolders(main).get(0).getId();
        // Once the folder exists, row 0 is that folder, and tapping it opens the page for adding
        // conversations to it.
        rowOf(folders, 0).performClick();
        waitUntil(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof AddConversationFragment));
        View page = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AddConversationFragment).findFirst().get().requireView();
        // The received text created exactly one conversation, so row 0 of the picker is that
        // conversation; the action then moves the checked rows into the folder.
        rowOf(page.findViewById(R.id.rv_list_page), 0).performClick();
        page.findViewById(R.id.tv_list_page_action).performClick();
        // The comparison goes through Long.equals, so the wait stays false until the stored folder
        // id matches the new folder's id.
        waitUntil(() -> Long.valueOf(folderId).equals(DataSource.INSTANCE.getConversation(main, conversation).getFolderId()));
    }
}
