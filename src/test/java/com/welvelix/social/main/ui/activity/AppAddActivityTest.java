/*
 * Drives the add-apps screen end to end under Robolectric. Three apps are installed and one is
 * already stored on the social page, and the screen is reached by clicking the social page's add
 * button and building the intent it started. The test expects the list to show only the two apps
 * not yet added, the title bar search to filter rows by typed text, a row picked during a search
 * to stay picked after the search closes, and save to finish the screen with the pick appended to
 * the database.
 */
package com.welvelix.social.main.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.common.ui.view.TitleBar;
import com.welvelix.social.main.db.AppDatabase;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import model.AppUsageRecord;
import xyz.fenvaria.messenger.R;

public class AppAddActivityTest extends SocialTestCase {
    @Test
    public void theAddPageSearchesTheDevicesAppsAndSavesThePickedOnes() {
        installApp(RuntimeEnvironment.getApplication(), "com.chat.app", "Chat app");
        installApp(RuntimeEnvironment.getApplication(), "com.photo.app", "Photo app");
        installApp(RuntimeEnvironment.getApplication(), "com.talk.app", "Talk app");
        // Talk app is stored as already on the social page, so of the three installed apps only
        // Chat app and Photo app are expected as rows.
        addToSocialPage(RuntimeEnvironment.getApplication(), "com.talk.app", "Talk app");
        SocialMainActivity social = Robolectric.buildActivity(SocialMainActivity.class).setup().get();
        social.findViewById(R.id.iv_social_add).performClick();
        // Robolectric does not launch started screens, so the intent the add button started is
        // taken from the shadow and built by hand.
        Intent intent = shadowOf(social).getNextStartedActivity();
        AppAddActivity page = Robolectric.buildActivity(AppAddActivity.class, intent).setup().get();
        RecyclerView list = page.findViewById(R.id.rv_app_add);
        // Rows load asynchronously; the result of idleUntil is asserted, so a list that never
        // reaches two rows within 1000 ms fails the test instead of hanging.
        assertTrue(idleUntil(() -> list.getChildCount() == 2, 1000));
        assertEquals("Chat app", name(list, 0));

        TitleBar titleBar = page.titleBar;
        // Title bar item 0 is the search button; its listener is called directly with that item
        // and position 0 rather than through a view click.
        titleBar.items.get(0).listener.onButtonClick(titleBar, titleBar.items.get(0), 0);
        assertEquals(View.VISIBLE, titleBar.searchBox.editText.getVisibility());
        // Of the two rows, "pho" matches only "Photo app", so the filter should leave a single
        // row.
        titleBar.searchBox.editText.setText("pho");
        assertTrue(idleUntil(() -> list.getChildCount() == 1 && "Photo app".equals(name(list, 0)), 1000));
        list.getChildAt(0).performClick();
        // Closing the search should hide the box and bring back the full two-row list.
        titleBar.searchBackListener.onClick(titleBar);
        assertEquals(View.GONE, titleBar.searchBox.editText.getVisibility());
        assertTrue(idleUntil(() -> list.getChildCount() == 2, 1000));

        page.findViewById(R.id.btn_app_add_save).performClick();
        assertTrue(page.isFinishing());
        List<AppUsageRecord> saved = new AppDatabase(page).getAppRecords();
        // Two records are expected: Talk app stored earlier and the newly picked Photo app, which
        // is at index 1, so the new pick comes after the existing record.
        assertEquals(2, saved.size());
        assertEquals("com.photo.app", saved.get(1).packageName);
    }

    /**
     * Reads the name label of the child view at row, so it only sees rows that are currently laid
     * out in the RecyclerView.
     */
    private static String name(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_app_name)).getText().toString();
    }
}
