package xyz.fenvaria.messenger.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.welvelix.messageone.feature.main.AppMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import xyz.fenvaria.messenger.AppTestCase;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.Ui;

public class ListFragmentTest extends AppTestCase {

    @Test
    public void theFoldersPageAddsANamedFolderAndItsBackLeaves() {
        AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        main.getNavView().getMenu().performIdentifierAction(R.id.drawer_edit_folders, 0);
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("ListFragment") != null);
        View page = main.getSupportFragmentManager().findFragmentByTag("ListFragment").requireView();

        page.findViewById(R.id.tv_list_page_action).performClick();
        AlertDialog name = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.et_folder_name)).setText("Work");
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> Ui.findText(page, "Work") != null);
        assertEquals("Work", ListFragment.loadFolders(main).get(0).getName());

        page.findViewById(R.id.iv_list_page_back).performClick();
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("ListFragment") == null);
        assertNotNull(main.getNavController().getConversationListFragment());
    }
}
