/*
 * Covers the social main page. The tests reach it from the main page's bottom module list, then
 * check the list of stored apps, the launch that goes through the count screen and bumps the
 * stored count, and the exit report shown on return. They also cover the long-press menu that
 * removes an app, the interstitial shown on entry, the notification toggle, the H5 game button
 * with its highlight dot, and the back button. Started screens are read back from the application
 * shadow, and the popup menu is found by walking every root window Robolectric holds.
 */
package com.welvelix.social.main.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.StandInLoads;
import com.welvelix.messageone.feature.main.AppMainActivity;
import com.welvelix.social.main.db.AppDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

import model.AppUsageRecord;
import xyz.fenvaria.messenger.AdsTestHelper;
import xyz.fenvaria.messenger.R;

public class SocialMainActivityTest extends SocialTestCase {
    /**
     * Each call removes one intent from the queue of started screens and returns null once the
     * queue is empty.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private ActivityController<SocialMainActivity> openFromMainPage() {
        AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        // The condition is always false, so this just lets the main page run for the full 1000 ms.
        idleUntil(() -> false, 1000);
        // Drops whatever the main page started while settling, so the next intent read is the one
        // the module click starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        RecyclerView modules = main.findViewById(R.id.rv_messenger_bottom_module);
        // The module at index 2 is expected to open the social page, as the next assertion checks.
        modules.getChildAt(2).performClick();
        Intent intent = nextStarted();
        assertEquals(SocialMainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SocialMainActivity.class, intent).setup();
    }

    @Test
    public void theSocialModuleListsTheAppsAndATapOpensOneThenTheExitReport() {
        installApp(RuntimeEnvironment.getApplication(), "com.chat.app", "Chat app");
        addToSocialPage(RuntimeEnvironment.getApplication(), "com.chat.app", "Chat app");
        ActivityController<SocialMainActivity> controller = openFromMainPage();
        SocialMainActivity page = controller.get();
        RecyclerView list = page.findViewById(R.id.rv_social_apps);
        // The result is not asserted; if the row never appears, the name check on the next line
        // fails.
        idleUntil(() -> list.getChildCount() == 1, 1000);
        assertEquals("Chat app", ((TextView) list.getChildAt(0).findViewById(R.id.tv_app_name)).getText().toString());
        ImageView icon = list.getChildAt(0).findViewById(R.id.iv_app_icon);
        // Icons load asynchronously, so up to 3000 ms are allowed for the row's drawable to be
        // set.
        assertTrue(idleUntil(() -> icon.getDrawable() != null, 3000));

        // A tap goes through StartCountActivity rather than straight to the app, passing count 1
        // for this first opening, and raises the stored launchCount to 1.
        list.getChildAt(0).performClick();
        Intent start = nextStarted();
        assertEquals(StartCountActivity.class.getName(), start.getComponent().getClassName());
        assertEquals("com.chat.app", start.getStringExtra("pkg_name"));
        assertEquals(1, start.getIntExtra("repeat_count", 0));
        AppUsageRecord record = new AppDatabase(page).getAppRecords().get(0);
        assertEquals(1, record.launchCount);

        // Leaving and coming back runs the page's restart path, which is expected to start
        // ExitReportActivity and refresh the row's launch count from the database.
        controller.pause().stop().restart().start().resume();
        assertEquals(ExitReportActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(idleUntil(() -> "1".equals(((TextView) list.getChildAt(0).findViewById(R.id.tv_launch_times)).getText().toString()), 1000));
    }

    @Test
    public void aLongPressOffersToTakeTheAppOffWithoutOpeningIt() {
        // installApp is not called here, so the row comes from the stored record alone.
        addToSocialPage(RuntimeEnvironment.getApplication(), "com.chat.app", "Chat app");
        SocialMainActivity page = Robolectric.buildActivity(SocialMainActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.rv_social_apps);
        idleUntil(() -> list.getChildCount() == 1, 1000);
        // Clears what setup started, so the null check below sees only what the long press starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        // performLongClick returns true only when a long-click listener handled the press, and no
        // screen may be started by it.
        assertTrue(list.getChildAt(0).performLongClick());
        assertNull(nextStarted());
        ListView menu = popupMenuList();
        // Item 0 of the popup is the entry that takes the app off: both the stored record and the
        // adapter's row must be gone afterwards.
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        assertTrue(new AppDatabase(page).getAppRecords().isEmpty());
        assertEquals(0, page.appAdapter.getItemCount());
    }

    @Test
    public void enteringThePageShowsItsInterstitial() {
        // The ad set-up from AdsTestHelper is done, and 500 ms are idled, before the page is
        // built, so the entry interstitial can load as the page opens.
        StandInLoads.fill = true;
        AdsTestHelper.passConsent();
        AdsTestHelper.idle(500);
        Robolectric.buildActivity(SocialMainActivity.class).setup();
        AdsTestHelper.openAdScreen(AdActivity.class);
        // The show is checked through the Firebase Analytics log: a th_ad_show event whose
        // parameters include scene=I_EnterSocial.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(log -> log.msg.startsWith("logEvent th_ad_show ") && log.msg.contains("scene=I_EnterSocial")));
    }

    @Test
    public void theNotificationToggleTheGamesButtonAndClose() {
        SocialMainActivity page = Robolectric.buildActivity(SocialMainActivity.class).setup().get();
        NotificationManager notifications = page.getSystemService(NotificationManager.class);
        // Turning the toggle on posts one notification and records in the "main" preferences that
        // it was ever enabled; turning it off cancels the notification.
        page.notificationToggle.performClick();
        assertTrue(page.notificationToggle.isChecked());
        assertEquals(1, shadowOf(notifications).size());
        assertTrue(page.getSharedPreferences("main", 0).getBoolean("if_notification_has_ever_enabled", false));
        page.notificationToggle.performClick();
        assertFalse(page.notificationToggle.isChecked());
        assertEquals(0, shadowOf(notifications).size());

        // The dot starts on; opening the game clears it on the button and writes false to
        // "is_h5_game_light".
        assertTrue(page.h5GameButton.showHighlightDot);
        page.h5GameButton.listener.onButtonClick(page.titleBar, page.h5GameButton, 0);
        Intent game = nextStarted();
        assertEquals(WebViewActivity.class.getName(), game.getComponent().getClassName());
        // The game URL is handed to WebViewActivity in EXTRA_TEXT.
        assertEquals(SocialMainActivity.H5_GAME_URL, game.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(page.h5GameButton.showHighlightDot);
        assertFalse(page.getSharedPreferences("main", 0).getBoolean("is_h5_game_light", true));

        page.titleBar.backButton.listener.onClick(page.titleBar);
        assertTrue(page.isFinishing());
    }

    @Test
    public void turningTheNotificationOnWhereTheSystemBlocksItOpensItsSetting() {
        // The manufacturer is set before the page is built and notifications are disabled in the
        // shadow, so turning the toggle on has to send the user to the system setting.
        ShadowBuild.setManufacturer("samsung");
        SocialMainActivity page = Robolectric.buildActivity(SocialMainActivity.class).setup().get();
        shadowOf(page.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        page.notificationToggle.performClick();
        // The first started screen is discarded; the settings intent is expected second.
        shadowOf(page).getNextStartedActivity();
        Intent setting = shadowOf(page).getNextStartedActivity();
        // APP_NOTIFICATION_SETTINGS with the APP_PACKAGE extra opens the platform's notification
        // settings for one app, here this app.
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", setting.getAction());
        assertEquals(page.getPackageName(), setting.getStringExtra("android.provider.extra.APP_PACKAGE"));
    }

    /** The list of the popup menu on screen. */
    private static ListView popupMenuList() {
        // The popup menu lives in its own window, outside the activity's view tree, so every root
        // view held by WindowManagerGlobal is searched and the first list found is returned.
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            ListView list = root instanceof ViewGroup ? findList((ViewGroup) root) : null;
            if (list != null) {
                return list;
            }
        }
        // Fails the test when no window holds a ListView.
        throw new AssertionError("no popup menu");
    }

    /**
     * Depth-first search over children in order: a ListView inside an earlier child group is
     * returned before later siblings are looked at; null when there is none.
     */
    private static ListView findList(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ListView) {
                return (ListView) child;
            }
            if (child instanceof ViewGroup && findList((ViewGroup) child) != null) {
                return findList((ViewGroup) child);
            }
        }
        return null;
    }
}
