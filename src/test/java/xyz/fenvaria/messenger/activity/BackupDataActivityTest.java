/*
 * Exercises backing up and restoring the message store through the backup screen. Helpers insert
 * received texts straight into the data source, and the backup folder is cleared before each test.
 * Restores are driven through the list dialog while this test is subscribed to the event bus, so
 * it can wait for the conversation-list refresh. The restore tests compare the store's texts,
 * private and pinned flags and stars before and after a backup, with tables emptied or flags
 * changed in between.
 */
package xyz.fenvaria.messenger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import event.ConversationListUpdateEvent;
import xyz.fenvaria.messenger.AppTestCase;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.Ui;
import xyz.fenvaria.messenger.shared.data.DataSource;
import xyz.fenvaria.messenger.shared.data.DatabaseSQLiteHelper;
import xyz.fenvaria.messenger.shared.data.MimeType;
import xyz.fenvaria.messenger.shared.data.model.Conversation;
import xyz.fenvaria.messenger.shared.data.model.Message;
import xyz.fenvaria.messenger.shared.util.backup.BackupHelper;
import xyz.fenvaria.messenger.shared.util.listener.BackupProgressListener;

public class BackupDataActivityTest extends AppTestCase {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds the conversation-list update events received while registered; restoreTheOnlyBackup
     * waits until this list is non-empty.
     */
    private final List<Object> events = new ArrayList<>();

    @Before
    public void emptyBackupFolder() {
        // listFiles returns null when the folder is missing or is not a directory, hence the
        // empty-array fallback. Clearing the folder keeps an earlier test's backups out of the
        // one-file and one-row asserts.
        File[] files = new File(BackupHelper.BACKUP_DIRECTORY).listFiles();
        for (File file : files == null ? new File[0] : files) {
            file.delete();
        }
    }

    /**
     * Only runs between the register and unregister calls in restoreTheOnlyBackup.
     */
    @Subscribe
    public void onEvent(ConversationListUpdateEvent event) {
        events.add(event);
    }

    /**
     * Stores a plain-text message as received from number at time; the tests then look up its
     * conversation by that same number.
     */
    private void receive(String number, String text, long time) {
        Message message = new Message();
        message.setData(text);
        message.setMimeType(MimeType.TEXT_PLAIN);
        message.setTimestamp(time);
        DataSource.INSTANCE.insertMessage(message, number, app);
    }

    /**
     * Flattens the store into "numbers: text" lines in the order the data source lists
     * conversations and messages, so comparing with an earlier snapshot checks that order as well.
     */
    private List<String> storedTexts() {
        List<String> texts = new ArrayList<>();
        for (Conversation conversation : DataSource.INSTANCE.getAllConversationsAsList(app)) {
            for (Message message : DataSource.INSTANCE.getMessagesAsList(app, conversation.getId())) {
                texts.add(conversation.getPhoneNumbers() + ": " + message.getData());
            }
        }
        return texts;
    }

    /**
     * Two stored messages and one backup started from settings: afterwards the folder must hold
     * exactly one file, and the last-backup label must no longer read Never.
     */
    @Test
    public void backupFromSettingsWritesTheMessagesToAFile() throws Exception {
        receive("+15550101", "See you at six", 1000L);
        receive("+15550102", "Parcel sent", 2000L);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Ui.tapText(settings.getWindow().getDecorView(), "Backup & restore");
        Intent next = shadowOf(app).getNextStartedActivity();
        BackupDataActivity activity = Robolectric.buildActivity(BackupDataActivity.class, next).setup().get();
        View root = activity.getWindow().getDecorView();
        assertEquals(View.VISIBLE, Ui.findText(root, "Never").getVisibility());

        Ui.tapText(root, "Start backup");
        // The backup finishes asynchronously, so waitFor pumps the looper and sleeps until the
        // finish label shows.
        Ui.waitFor(() -> root.findViewById(R.id.tv_backup_finish).getVisibility() == View.VISIBLE);

        File[] files = new File(BackupHelper.BACKUP_DIRECTORY).listFiles();
        assertEquals(1, files.length);
        assertEquals(null, Ui.findText(root, "Never"));
    }

    /**
     * Putting a plain file where the backup folder should be makes the write fail. The test waits
     * for the upload row to hide, then expects no finish label and the Never label still shown.
     */
    @Test
    public void aBackupThatCannotBeWrittenShowsNoFinishAndNoBackupTime() throws Exception {
        receive("+15550101", "See you at six", 1000L);
        File folder = new File(BackupHelper.BACKUP_DIRECTORY);
        // delete only removes an empty folder, and the @Before step has just emptied it.
        folder.delete();
        new FileWriter(folder).append("not a folder").close();
        try {
            BackupDataActivity activity = Robolectric.buildActivity(BackupDataActivity.class).setup().get();
            View root = activity.getWindow().getDecorView();
            Ui.tapText(root, "Start backup");
            Ui.waitFor(() -> root.findViewById(R.id.ll_backup_upload).getVisibility() != View.VISIBLE);

            assertNotEquals(View.VISIBLE, root.findViewById(R.id.tv_backup_finish).getVisibility());
            assertNotNull(Ui.findText(root, "Never"));
        } finally {
            // Deleting the plain file in finally keeps it from outliving this test, even when an
            // assert fails.
            folder.delete();
        }
    }

    /**
     * Three messages in two conversations are backed up, one of them private with a starred
     * message. A non-backup file is then added to the folder and both tables are emptied before
     * the restore.
     */
    @Test
    public void restoreFromTheListFillsAnEmptyStoreAndRefreshesTheList() throws Exception {
        receive("+15550101", "See you at six", 1000L);
        receive("+15550101", "On my way", 1500L);
        receive("+15550102", "Parcel sent", 2000L);
        Conversation parcel = DataSource.INSTANCE.getConversationByPhoneNumber(app, "+15550102");
        parcel.setPrivate(true);
        DataSource.INSTANCE.updateConversationSettings(app, parcel);
        Message sent = DataSource.INSTANCE.getMessagesAsList(app, parcel.getId()).get(0);
        sent.setStarred(true);
        DataSource.INSTANCE.updateMessageFlags(app, sent);
        List<String> before = storedTexts();
        backup();
        // This text file must not show in the restore list, which restoreTheOnlyBackup asserts has
        // exactly one row.
        new FileWriter(new File(BackupHelper.BACKUP_DIRECTORY, "notes.txt")).append("not a backup").close();
        // Rows are deleted through the database helper directly, which empties both tables without
        // going through the data source.
        DatabaseSQLiteHelper.Companion.getInstance(app).getWritableDatabase().delete("message", null, null);
        DatabaseSQLiteHelper.Companion.getInstance(app).getWritableDatabase().delete("conversation", null, null);
        BackupDataActivity activity = restoreTheOnlyBackup();

        assertEquals(before, storedTexts());
        assertTrue(DataSource.INSTANCE.getConversationByPhoneNumber(app, "+15550102").isPrivate());
        assertEquals("Parcel sent", DataSource.INSTANCE.getStarredMessageAsList(app).get(0).getData());
        // Once the restore has finished, the progress bar must no longer be visible.
        assertNotEquals(View.VISIBLE, activity.findViewById(R.id.pb_backup_progress).getVisibility());
    }

    /**
     * Here the store is not emptied. The pin and the star are cleared after the backup, and the
     * restore must set both again without duplicating the message, so the conversation still holds
     * one message.
     */
    @Test
    public void restoreGivesAStoredMessageItsStarBackAsItsConversationGetsItsPin() throws Exception {
        receive("+15550101", "See you at six", 1000L);
        Conversation conversation = DataSource.INSTANCE.getConversationByPhoneNumber(app, "+15550101");
        conversation.setPinned(true);
        DataSource.INSTANCE.updateConversationSettings(app, conversation);
        Message message = DataSource.INSTANCE.getMessagesAsList(app, conversation.getId()).get(0);
        message.setStarred(true);
        DataSource.INSTANCE.updateMessageFlags(app, message);
        backup();
        conversation.setPinned(false);
        DataSource.INSTANCE.updateConversationSettings(app, conversation);
        message.setStarred(false);
        DataSource.INSTANCE.updateMessageFlags(app, message);

        restoreTheOnlyBackup();

        assertTrue(DataSource.INSTANCE.getConversationByPhoneNumber(app, "+15550101").getPinned());
        assertEquals(1, DataSource.INSTANCE.getMessagesAsList(app, conversation.getId()).size());
        assertEquals("See you at six", DataSource.INSTANCE.getStarredMessageAsList(app).get(0).getData());
    }

    /**
     * Writes a backup through BackupHelper directly, ignoring every progress callback, then sets
     * the backup status to 2 before any screen is opened.
     */
    private void backup() {
        BackupHelper.backupMessage(app, new BackupProgressListener() {
            public void onBackupMax(int max) { }
            public void onProgressUpdate(int percentage) { }
            public void progressFinish(boolean isRestore, int message) { }
        });
        BackupHelper.setBackupStatus(2);
    }

    /** From the backup screen: Restore, the only backup of the list, OK; waits for the conversation list's refresh. */
    private BackupDataActivity restoreTheOnlyBackup() throws Exception {
        // Registering before the screen is built means the refresh event cannot fire before this
        // test is listening.
        EventBus.getDefault().register(this);
        BackupDataActivity activity = Robolectric.buildActivity(BackupDataActivity.class).setup().get();
        Ui.tapText(activity.getWindow().getDecorView(), "Restore");
        DialogFragment list = (DialogFragment) activity.getSupportFragmentManager().getFragments().get(0);
        RecyclerView rows = list.requireView().findViewById(R.id.rv_backup_list);
        Ui.waitFor(() -> rows.getVisibility() == View.VISIBLE);
        // Measuring and laying out the list by hand makes it create its rows, so that
        // getChildAt(0) has a row view to click.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        assertEquals(1, rows.getAdapter().getItemCount());
        // Tapping the row opens a confirm dialog, and its positive button starts the restore.
        rows.getChildAt(0).performClick();
        Ui.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait ends on the first refresh event; unregistering afterwards keeps later events
        // out of this list.
        Ui.waitFor(() -> !events.isEmpty());
        EventBus.getDefault().unregister(this);
        return activity;
    }
}
