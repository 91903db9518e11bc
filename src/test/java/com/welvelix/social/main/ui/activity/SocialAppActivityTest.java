/*
 * Tests two screens of the social module. The online apps grid, opened from the social page,
 * should launch an app that is installed and send the user to the market page of one that is not.
 * The start-count screen should show today's opening count taken from its extras, then after a
 * delay launch the named app and finish.
 */
package com.welvelix.social.main.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import xyz.fenvaria.messenger.R;

public class SocialAppActivityTest extends SocialTestCase {
    @Test
    public void anOnlineAppOpensWhenInstalledElseItsStorePage() {
        installApp(RuntimeEnvironment.getApplication(), "com.instagram.android", "Instagram");
        SocialMainActivity social = Robolectric.buildActivity(SocialMainActivity.class).setup().get();
        social.findViewById(R.id.tv_social_online_apps).performClick();
        // The grid screen is built from the intent the social page started when its online apps
        // label was clicked.
        SocialAppActivity page = Robolectric.buildActivity(SocialAppActivity.class, shadowOf(social).getNextStartedActivity()).setup().get();
        RecyclerView grid = page.findViewById(R.id.rv_online_apps);
        // Facebook is not installed in this test, so the first cell is expected to open a market
        // details URI for its package instead of the app.
        grid.getChildAt(0).performClick();
        assertEquals(Uri.parse("market://details?id=com.facebook.katana"), shadowOf(page).getNextStartedActivity().getData());
        // Instagram was installed above with a launcher entry, so the second cell should start a
        // component in its package.
        grid.getChildAt(1).performClick();
        assertEquals("com.instagram.android", shadowOf(page).getNextStartedActivity().getComponent().getPackageName());
        page.findViewById(R.id.iv_close).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void theCountPageShowsTodaysOpeningsThenOpensTheApp() {
        installApp(RuntimeEnvironment.getApplication(), "com.chat.app", "Chat app");
        // The package comes from "pkg_name" and the count from "repeat_count"; the label in the
        // text comes from the installed app.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StartCountActivity.class)
                .putExtra("pkg_name", "com.chat.app").putExtra("repeat_count", 3);
        StartCountActivity page = Robolectric.buildActivity(StartCountActivity.class, intent).setup().get();
        assertEquals("Opening Chat app, 3 times today",
                ((TextView) page.findViewById(R.id.tv_start_count)).getText().toString());
        // The launch is delayed, so the main looper is advanced two seconds before the started
        // intent is read and the finish is checked.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("com.chat.app", shadowOf(page).getNextStartedActivity().getComponent().getPackageName());
        assertTrue(page.isFinishing());
    }
}
