/*
 * Robolectric tests of the sticker store and the user's own sticker groups. They run against a
 * local MediaServer whose base URL is set as the Remote Config default for media_ServerUrl before
 * each test; the server is stopped after. A detail screen is opened either from the store list or
 * through StickerDetailActivity.start with a base URL and group id. Adding a group from it writes
 * the group's files and extends the saved sticker info that myGroups reads back. In the mine tab,
 * the drag helper reorders groups, and the delete action removes a group after a confirm dialog
 * but refuses to remove the last one.
 */
package xyz.fenvaria.messenger.feature.digitalmedia.sticker.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mediaserver.MediaServer;
import xyz.fenvaria.messenger.AppTestCase;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.Ui;
import xyz.fenvaria.messenger.feature.digitalmedia.sticker.detail.StickerDetailActivity;
import xyz.fenvaria.messenger.feature.digitalmedia.sticker.list.mine.StickerItemTouchHelper;
import xyz.fenvaria.messenger.shared.data.pojo.StickerGroupInfo;
import xyz.fenvaria.messenger.shared.util.FileUtils;

public class StickerListActivityTest extends AppTestCase {
    private final Application app = RuntimeEnvironment.getApplication();
    private MediaServer server;

    @Before
    public void startService() throws Exception {
        server = MediaServer.start(Files.createTempDirectory("media").toFile());
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap("media_ServerUrl", server.getBaseUrl()));
    }

    @After
    public void stopService() {
        server.stop();
    }

    /**
     * Collects the names of the saved groups in their stored order. The assertions compare these
     * lists exactly, so order matters.
     */
    private List<String> myGroups() {
        List<String> names = new ArrayList<>();
        for (StickerGroupInfo group : FileUtils.INSTANCE.getStickerInfoFromFile(app, false).getGroups()) {
            names.add(group.name);
        }
        return names;
    }

    @Test
    public void aStoreGroupIsAddedFromItsDetailAndTheListCloses() throws Exception {
        StickerListActivity list = Robolectric.buildActivity(StickerListActivity.class).setup().get();
        View root = list.getWindow().getDecorView();
        Ui.waitFor(() -> Ui.findText(root, "animals") != null);
        Ui.tapText(root, "animals");
        // The store starts the detail for a result, so the intent comes from the for-result queue
        // and is reused later to deliver that result back.
        Intent detailIntent = shadowOf(list).getNextStartedActivityForResult().intent;
        StickerDetailActivity detail = Robolectric.buildActivity(StickerDetailActivity.class, detailIntent).setup().get();
        View page = detail.getWindow().getDecorView();
        Ui.idle();
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.rv_list_page)).getAdapter().getItemCount());

        Ui.tapText(page, "Add");
        Ui.waitFor(detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertTrue(new File(app.getFilesDir(), "Sticker/animals/cat.png").isFile());
        // The added group is appended after the built-in Smileys group.
        assertEquals(List.of("Smileys", "animals"), myGroups());
        // Delivering RESULT_OK back to the store is what makes it finish.
        shadowOf(list).receiveResult(detailIntent, Activity.RESULT_OK, null);
        assertTrue(list.isFinishing());
    }

    @Test
    public void aGroupOpenedByItsIdIsQueriedFromTheService() throws Exception {
        // A bare Activity only hosts the start call, so that the intent it builds can be captured.
        Activity host = Robolectric.setupActivity(Activity.class);
        StickerDetailActivity.start(host, server.getBaseUrl() + "files/sticker/", "animals");
        StickerDetailActivity detail = Robolectric.buildActivity(StickerDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        View page = detail.getWindow().getDecorView();
        Ui.waitFor(() -> Ui.findText(page, "animals") != null);
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.rv_list_page)).getAdapter().getItemCount());
    }

    @Test
    public void aGroupOpenedByItsIdWhileTheServiceIsDownTellsOfTheNetworkError() throws Exception {
        // With the server stopped first, the query by id fails, and the detail must show the
        // network error toast.
        server.stop();
        Activity host = Robolectric.setupActivity(Activity.class);
        StickerDetailActivity.start(host, server.getBaseUrl() + "files/sticker/", "animals");
        Robolectric.buildActivity(StickerDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        Ui.waitFor(() -> app.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void myGroupsAreReorderedAndDeletedAfterConfirmingButOneStays() throws Exception {
        // The first group read with true is given the animals id and name and appended to a second
        // read of the info, which is then saved. Together with a folder holding one file, this
        // sets up two groups: Smileys, then animals.
        StickerGroupInfo animals = FileUtils.INSTANCE.getStickerInfoFromFile(app, true).getGroups().get(0);
        animals.guid = "animals";
        animals.name = "animals";
        xyz.fenvaria.messenger.shared.data.pojo.StickerResponseInfo info = FileUtils.INSTANCE.getStickerInfoFromFile(app, true);
        info.getGroups().add(animals);
        FileUtils.INSTANCE.saveStickerInfo(app, info);
        File folder = new File(app.getFilesDir(), "Sticker/animals");
        folder.mkdirs();
        new File(folder, "smile.png").createNewFile();
        StickerListActivity list = Robolectric.buildActivity(StickerListActivity.class).setup().get();
        View root = list.getWindow().getDecorView();
        Ui.tapText(root, app.getString(R.string.title_my_stickers));
        Ui.waitFor(() -> root.findViewById(R.id.rv_sticker_mine) != null);
        RecyclerView rows = root.findViewById(R.id.rv_sticker_mine);
        Ui.waitFor(() -> rows.getChildCount() == 2);

        StickerItemTouchHelper drag = new StickerItemTouchHelper();
        // Moving row 1 onto row 0 and then calling clearView reproduces the end of a drag. The
        // saved order must then put animals first.
        drag.onMove(rows, rows.findViewHolderForAdapterPosition(1), rows.findViewHolderForAdapterPosition(0));
        drag.clearView(rows, rows.findViewHolderForAdapterPosition(0));
        assertEquals(List.of("animals", "Smileys"), myGroups());

        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_row_action).performClick();
        Ui.idle();
        // The mine tab's fragment is found by tag f1, and the confirm dialog is taken as its first
        // child fragment.
        Fragment mine = list.getSupportFragmentManager().findFragmentByTag("f1");
        DialogFragment confirm = (DialogFragment) mine.getChildFragmentManager().getFragments().get(0);
        confirm.requireView().findViewById(R.id.tv_delete_sticker_delete).performClick();
        Ui.idle();
        assertEquals(List.of("Smileys"), myGroups());
        // Confirming removes both the group entry and its folder, and the list shrinks to one row.
        assertFalse(new File(app.getFilesDir(), "Sticker/animals").exists());
        assertEquals(1, rows.getAdapter().getItemCount());

        // With one group left, the delete action shows the warn_delete_sticker toast instead and
        // the group stays.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_row_action).performClick();
        Ui.idle();
        assertEquals(app.getString(R.string.warn_delete_sticker), ShadowToast.getTextOfLatestToast());
        assertFalse(myGroups().isEmpty());
    }

    @Test
    public void myStickersShowAGroupAddedFromItsDetail() throws Exception {
        StickerListActivity list = Robolectric.buildActivity(StickerListActivity.class).setup().get();
        View root = list.getWindow().getDecorView();
        Ui.tapText(root, app.getString(R.string.title_my_stickers));
        Ui.waitFor(() -> root.findViewById(R.id.rv_sticker_mine) != null);
        RecyclerView rows = root.findViewById(R.id.rv_sticker_mine);
        // Before the add, only the built-in group is listed.
        Ui.waitFor(() -> rows.getAdapter().getItemCount() == 1);

        // The detail is started from the list itself. The mine tab's adapter must grow to two rows
        // after Add without the list being reopened.
        StickerDetailActivity.start(list, server.getBaseUrl() + "files/sticker/", "animals");
        StickerDetailActivity detail = Robolectric.buildActivity(StickerDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        View page = detail.getWindow().getDecorView();
        Ui.waitFor(() -> Ui.findText(page, "Add") != null);
        Ui.tapText(page, "Add");
        Ui.waitFor(() -> rows.getAdapter().getItemCount() == 2);
    }
}
