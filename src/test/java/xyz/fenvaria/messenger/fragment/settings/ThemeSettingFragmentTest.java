/*
 * Checks the theme page: its background-template list, applying a template to all conversations or
 * to one, the delayed font-size preview, and the timestamp and bubble settings. open hosts a new
 * page in a bare activity given the settings layout, then waits for the template list's adapter;
 * templates and clickTemplate repeat that wait. Template loading does file work on a worker and
 * finishes on the main thread, so waitFor mixes real sleeps with main-looper time. The tests pass
 * -1 as the conversation id for the page that edits all conversations.
 */
package xyz.fenvaria.messenger.fragment.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.welvelix.message.common.model.ConversationBubbleBackgroundInfo;
import com.welvelix.message.common.model.ConversationTopicBackgroundInfo;
import com.welvelix.messageone.feature.main.AppMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import background.ConversationBackgroundHelper;
import xyz.fenvaria.messenger.AppTestCase;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.Ui;
import xyz.fenvaria.messenger.feature.bubble.activity.MessageBubbleSettingActivity;
import xyz.fenvaria.messenger.shared.data.DataSource;
import xyz.fenvaria.messenger.shared.data.Settings;
import xyz.fenvaria.messenger.shared.data.pojo.BubbleTheme;

public class ThemeSettingFragmentTest extends AppTestCase {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void themeMenuOpensThemePageWithTheBuiltInTemplates() throws Exception {
        AppMainActivity activity = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(R.id.menu_theme_settings);
        shadowOf(Looper.getMainLooper()).idle();
        // The menu item is expected to add the page to the main activity under the tag
        // ThemeSettingFragment.
        ThemeSettingFragment page = (ThemeSettingFragment) activity.getSupportFragmentManager().findFragmentByTag("ThemeSettingFragment");

        // The default template, then the three of the bundled zip.
        assertEquals(4, templates(page).getItemCount());
    }

    @Test
    public void thePageBackFromTheBackStackShowsTheTemplatesAgain() throws Exception {
        ThemeSettingFragment page = open(-1L);
        FragmentManager pages = page.getParentFragmentManager();
        // Replacing the page on the back stack destroys its view, and popping recreates it;
        // templates reads the list from the new view, so the count shows the list was rebuilt.
        pages.beginTransaction().replace(R.id.fl_settings_container, new Fragment()).addToBackStack(null).commit();
        pages.executePendingTransactions();

        pages.popBackStackImmediate();
        assertEquals(4, templates(page).getItemCount());
    }

    @Test
    public void pickedTemplateAppliesToAllConversationsAndIsSelectedOnReturn() throws Exception {
        ThemeSettingFragment page = open(-1L);
        clickTemplate(page, 1);

        // Template 1 is expected to write the global topic info with its uuid and its single
        // background colour.
        ConversationTopicBackgroundInfo global = ConversationBackgroundHelper.loadGlobalTopicInfo(context);
        assertEquals("template_ocean", global.getUuid());
        assertArrayEquals(new String[]{"#FFE3F2FD"}, global.getConversationBackgroundInfo().getColors());
        // Reopening the page is expected to mark the same position as selected.
        assertEquals(1, ((app.autoreply.BackgroundTemplateAdapter) templates(open(-1L))).selectedPosition);
    }

    @Test
    public void templatePickedForOneConversationIsStoredWithThatConversationOnly() throws Exception {
        long id = DataSource.INSTANCE.createConversation("+15550123", context);
        clickTemplate(open(id), 3);
        // The conversation's background is written after the click returns, so it is polled until
        // it is set.
        waitFor(() -> DataSource.INSTANCE.getConversation(context, id).getBackgroundInfo() != null);

        String stored = DataSource.INSTANCE.getConversation(context, id).getBackgroundInfo();
        assertEquals("template_sunset", new Gson().fromJson(stored, ConversationTopicBackgroundInfo.class).getUuid());
        // Picking a template for one conversation must leave the global topic info unset.
        assertEquals(null, ConversationBackgroundHelper.loadGlobalTopicInfo(context));
    }

    @Test
    public void failedTemplateExtractionIsTriedAgainOnTheNextOpen() throws Exception {
        // An empty plain file is created at template/global before any open. With it in place, the
        // first open is expected to end with no adapter, because open's wait runs out of tries and
        // returns the page anyway.
        File templates = new File(context.getFilesDir(), "template/global");
        templates.getParentFile().mkdirs();
        assertTrue(templates.createNewFile());
        assertEquals(null, open(-1L).getView().<RecyclerView>findViewById(R.id.rv_background_template).getAdapter());

        // A second open is expected to try again and list all four templates.
        assertEquals(4, templates(open(-1L)).getItemCount());
    }

    @Test
    public void aNewFontSizeShowsInThePreviewHalfASecondLater() throws Exception {
        ThemeSettingFragment page = open(-1L);
        TextView received = page.requireView().findViewById(R.id.tv_preview_received);
        float before = received.getTextSize();
        View row = Ui.findText(page.requireView(), context.getString(R.string.font_size));
        // Climbs to the first clickable ancestor, the row that opens the font-size dialog.
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog sizes = (AlertDialog) ((DialogFragment) page.requireActivity().getSupportFragmentManager()
                .findFragmentByTag("FontSizeDialog")).getDialog();
        // Entry 3 is clicked without pressing a button. The size should stay the same at first and
        // grow once 500 ms of main-looper time have passed.
        sizes.getListView().performItemClick(null, 3, 3);

        assertEquals(before, received.getTextSize(), 0f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(received.getTextSize() > before);
    }

    @Test
    public void bubbleTypeSavedOnItsScreenAndTheTimestampSwitchAreStoredForAllConversations() throws Exception {
        ThemeSettingFragment page = open(-1L);
        Ui.tapText(page.requireView(), context.getString(R.string.timestamp));
        assertTrue(Settings.INSTANCE.getTimestampEveryMessage());

        Ui.tapText(page.requireView(), context.getString(R.string.bubble_type));
        MessageBubbleSettingActivity bubbles = Robolectric.buildActivity(MessageBubbleSettingActivity.class,
                shadowOf(page.requireActivity()).getNextStartedActivity()).setup().get();
        // Tab 1 is expected to be CIRCLE. Saving finishes the bubble screen, which the test waits
        // for before reading the global bubble info.
        laidOutRow(bubbles.findViewById(R.id.rv_bubble_setting_tabs), 1).performClick();
        bubbles.findViewById(R.id.tv_bubble_setting_save).performClick();
        waitFor(bubbles::isFinishing);

        ConversationBubbleBackgroundInfo bubble = ConversationBackgroundHelper.loadGlobalTopicInfo(context)
                .getConversationBubbleBackgroundInfo();
        assertEquals(BubbleTheme.CIRCLE.getValue(), bubble.getBubbleType());
    }

    public static ThemeSettingFragment open(long conversationId) throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The settings layout gives the bare host the container the page goes into, and commitNow
        // attaches the page before the wait starts.
        host.setContentView(R.layout.activity_settings);
        ThemeSettingFragment page = ThemeSettingFragment.Companion.newInstance(conversationId);
        host.getSupportFragmentManager().beginTransaction().replace(R.id.fl_settings_container, page).commitNow();
        // Loading the templates ends on the main thread, after file work on a worker.
        waitFor(() -> page.getView().<RecyclerView>findViewById(R.id.rv_background_template).getAdapter() != null);
        return page;
    }

    private static RecyclerView.Adapter<?> templates(ThemeSettingFragment page) throws Exception {
        RecyclerView list = page.getView().findViewById(R.id.rv_background_template);
        waitFor(() -> list.getAdapter() != null);
        return list.getAdapter();
    }

    private static void clickTemplate(ThemeSettingFragment page, int position) throws Exception {
        RecyclerView list = page.getView().findViewById(R.id.rv_background_template);
        templates(page);
        // Measuring and laying the list out at 2000 by 400 makes it create view holders; without a
        // layout pass, findViewHolderForAdapterPosition has nothing to return.
        list.measure(0, 0);
        list.layout(0, 0, 2000, 400);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Runs the main looper, letting worker threads finish, until the condition holds (or a while). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 50 rounds, each a 20 ms sleep so workers can run followed by 20 ms of main-looper
        // time, about one second of each in total; if the condition never holds it returns
        // quietly, and the caller's asserts report the failure.
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
