/*
 * Tests the conversation background screen end to end, reaching it each time through the theme
 * page's Background row rather than building its intent by hand. Each case picks an entry in the
 * background grid (a colour, or a picture routed through the image selector), then saves or
 * leaves. It checks what ConversationBackgroundHelper then holds, either for one conversation or
 * globally. The same opening intent can be reused to rebuild the screen, which shows whether a
 * saved choice comes back as the grid's selection.
 */
package com.welvelix.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.message.common.model.ConversationBackgroundInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import app.autoreply.ConversationBgSettingsAdapter;
import background.ConversationBackgroundHelper;
import helper.ConversationFileHelper;
import xyz.fenvaria.messenger.AppTestCase;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.Ui;
import xyz.fenvaria.messenger.fragment.settings.ThemeSettingFragment;
import xyz.fenvaria.messenger.fragment.settings.ThemeSettingFragmentTest;
import xyz.fenvaria.messenger.shared.data.DataSource;

public class ConversationBackgroundSettingsActivityTest extends AppTestCase {

    /**
     * Application context handed to DataSource, the theme page and the background helpers, so
     * every read and write in a test goes through the same storage.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void colourChosenForAConversationIsStoredAndMarkedOnReturn() throws Exception {
        // The returned id ties together the theme page that is opened and the stored background
        // read back afterwards.
        long id = DataSource.INSTANCE.createConversation("+15550123", context);
        // Kept so the screen can be rebuilt later with exactly the intent the theme page produced.
        Intent opened = openFromThemePage(id);
        ConversationBackgroundSettingsActivity screen = Robolectric.buildActivity(ConversationBackgroundSettingsActivity.class, opened).setup().get();
        // The condition is never true, so this call is used only for its wait, giving the grid
        // time to settle before a row is tapped.
        ThemeSettingFragmentTest.waitFor(() -> false);
        // Grid position 2 is the colour that the assertion below expects as the only stored
        // colour.
        laidOutRow(screen.getBinding().rvMessageBackgroundSettingsBg, 2).performClick();
        screen.getBinding().tvConversationBackgroundSettingsSave.performClick();
        // The screen finishes once saving is done, so the stored value is read only after that.
        ThemeSettingFragmentTest.waitFor(screen::isFinishing);

        assertArrayEquals(new String[]{"#FFE3F2FD"}, stored(id).getColors());
        // A second screen built from the same intent must show the saved colour as its selection,
        // not just store it.
        ConversationBackgroundSettingsActivity again = Robolectric.buildActivity(ConversationBackgroundSettingsActivity.class, opened).setup().get();
        RecyclerView grid = again.getBinding().rvMessageBackgroundSettingsBg;
        // The adapter marks the stored entry after it loads, so the wait polls until position 2 is
        // selected.
        ThemeSettingFragmentTest.waitFor(() -> ((ConversationBgSettingsAdapter) grid.getAdapter()).selectedPosition == 2);
        assertEquals(2, ((ConversationBgSettingsAdapter) grid.getAdapter()).selectedPosition);
    }

    @Test
    public void pictureFromTheDeviceIsCopiedIntoTheAppAndStored() throws Exception {
        long id = DataSource.INSTANCE.createConversation("+15550123", context);
        ConversationBackgroundSettingsActivity screen = Robolectric.buildActivity(ConversationBackgroundSettingsActivity.class, openFromThemePage(id)).setup().get();
        // Position 0 is the picture entry: tapping it starts the image selector for a result
        // instead of picking a colour.
        laidOutRow(screen.getBinding().rvMessageBackgroundSettingsBg, 0).performClick();
        Intent toSelector = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Robolectric does not run an activity started for a result, so the selector is built here
        // from the intent the screen sent.
        ConversationBgImageSelectorActivity selector = Robolectric.buildActivity(ConversationBgImageSelectorActivity.class, toSelector).setup().get();
        // The selector's first row starts another activity for a result; the test answers it below
        // with a file of its own.
        laidOutRow(selector.getBinding().rvConversationBgImageSelector, 0).performClick();
        // A three-byte temporary file is enough content for the copy to be made and checked.
        File picture = File.createTempFile("beach", ".jpg");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        shadowOf(selector).receiveResult(shadowOf(selector).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The selector finishes only after it has handled the returned picture.
        ThemeSettingFragmentTest.waitFor(selector::isFinishing);

        String copy = ConversationFileHelper.getSavedBackgroundImagePath(context);
        // The saved copy must lie under the app's own data directory, the parent of its files
        // directory, not at the picked file's location.
        assertTrue(copy.startsWith(context.getFilesDir().getParent()));
        // The selector hands back the path of the copy, not the URI it was given.
        assertEquals(copy, shadowOf(selector).getResultIntent().getData().toString());
        // The selector's result is passed to the settings screen by hand, because Robolectric does
        // not deliver it between activities.
        shadowOf(screen).receiveResult(toSelector, Activity.RESULT_OK, shadowOf(selector).getResultIntent());
        screen.getBinding().tvConversationBackgroundSettingsSave.performClick();
        ThemeSettingFragmentTest.waitFor(screen::isFinishing);
        assertEquals("image", stored(id).getType());
        assertEquals(copy, stored(id).getUri());
    }

    @Test
    public void colourChosenForAllConversationsBecomesTheGlobalBackground() throws Exception {
        // -1 opens the theme page for all conversations, so saving writes the global background.
        ConversationBackgroundSettingsActivity screen = Robolectric.buildActivity(ConversationBackgroundSettingsActivity.class, openFromThemePage(-1L)).setup().get();
        laidOutRow(screen.getBinding().rvMessageBackgroundSettingsBg, 7).performClick();
        screen.getBinding().tvConversationBackgroundSettingsSave.performClick();
        ThemeSettingFragmentTest.waitFor(screen::isFinishing);

        // The entry at grid position 7 is expected to store three colours in the global info.
        assertEquals(3, ConversationBackgroundHelper.loadGlobalTopicInfo(context).getConversationBackgroundInfo().getColors().length);
    }

    @Test
    public void leavingWithAChangeAsksWhetherToApplyIt() throws Exception {
        long id = DataSource.INSTANCE.createConversation("+15550123", context);
        Intent opened = openFromThemePage(id);
        // The first screen is left through the exit dialog without applying; a second one built
        // from the same intent then applies.
        ConversationBackgroundSettingsActivity discarded = Robolectric.buildActivity(ConversationBackgroundSettingsActivity.class, opened).setup().get();
        ThemeSettingFragmentTest.waitFor(() -> false);
        laidOutRow(discarded.getBinding().rvMessageBackgroundSettingsBg, 2).performClick();
        // With an unsaved pick, the back arrow opens the exit dialog instead of closing the
        // screen.
        discarded.getBinding().ivConversationBackgroundSettingsBack.performClick();
        exitDialogButton(discarded, R.id.tv_exit_theme_setting_exit).performClick();
        assertTrue(discarded.isFinishing());
        // Choosing exit writes nothing, so the conversation still has no background info at all.
        assertNull(ConversationBackgroundHelper.getTopicBackgroundInfo(context, DataSource.INSTANCE.getConversation(context, id)));

        ConversationBackgroundSettingsActivity applied = Robolectric.buildActivity(ConversationBackgroundSettingsActivity.class, opened).setup().get();
        ThemeSettingFragmentTest.waitFor(() -> false);
        laidOutRow(applied.getBinding().rvMessageBackgroundSettingsBg, 2).performClick();
        // The system back press asks the same question; the screen stays open while the dialog is
        // up.
        applied.onBackPressed();
        assertFalse(applied.isFinishing());
        // Apply saves the pick and then closes the screen, so the wait is on finishing.
        exitDialogButton(applied, R.id.tv_exit_theme_setting_apply).performClick();
        ThemeSettingFragmentTest.waitFor(applied::isFinishing);
        assertArrayEquals(new String[]{"#FFE3F2FD"}, stored(id).getColors());
    }

    private static View exitDialogButton(AppCompatActivity screen, int id) {
        // Running the main looper first commits the dialog fragment and creates its view; before
        // that the lookup by tag finds nothing.
        shadowOf(Looper.getMainLooper()).idle();
        // requireView throws if the dialog has no view yet.
        return screen.getSupportFragmentManager().findFragmentByTag("ExitThemeSettingDialogFragment").requireView().findViewById(id);
    }

    /** Opens the theme page of the conversation (-1: all) and taps its Background row. */
    private Intent openFromThemePage(long conversationId) throws Exception {
        // The theme page is opened through ThemeSettingFragmentTest, with -1 standing for all
        // conversations.
        ThemeSettingFragment page = ThemeSettingFragmentTest.open(conversationId);
        ((View) Ui.findText(page.getView(), context.getString(R.string.background)).getParent().getParent()).performClick();
        // The intent the row started, which carries whatever the background screen needs to know
        // which conversation it edits.
        return shadowOf(page.requireActivity()).getNextStartedActivity();
    }

    /**
     * Only used after a save: with nothing saved the helper returns null, as the discard case
     * asserts, and this chained call would throw NullPointerException.
     */
    private ConversationBackgroundInfo stored(long conversationId) {
        return ConversationBackgroundHelper.getTopicBackgroundInfo(context,
                DataSource.INSTANCE.getConversation(context, conversationId)).getConversationBackgroundInfo();
    }
}
