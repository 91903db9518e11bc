/*
 * Covers the first run. A fresh main page starts the intro for a result, and the intro's button
 * hands over to the initial load screen. That screen requests the default SMS role and, whether
 * the role is granted or refused, clears the first-start setting and returns to the main page with
 * clear-top. The tests then check that synced conversations or the set-default card appear, that
 * remote flags make the intro request permissions, and that the footer link opens the policy page.
 */
package xyz.fenvaria.messenger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.role.RoleManager;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.welvelix.messageone.feature.main.AppMainActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import xyz.fenvaria.messenger.AppTestCase;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.shared.data.DataSource;
import xyz.fenvaria.messenger.shared.data.Settings;

public class GetStartActivityTest extends AppTestCase {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Shared entry: building the main page on a first run must start the intro for a result, and
     * the intro is then built from that recorded intent.
     */
    private GetStartActivity openFromFirstMainPage() {
        AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        ShadowActivity.IntentForResult intro = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(GetStartActivity.class.getName(), intro.intent.getComponent().getClassName());
        return Robolectric.buildActivity(GetStartActivity.class, intro.intent).setup().get();
    }

    @Test
    public void firstRunSetsTheAppAsDefaultThenShowsTheSyncedConversations() {
        // Stores an SMS dated one minute back (60_000 ms), whose text must later show on the main
        // page after the sync.
        receiveSms(app, "+15550101", "See you at six.", System.currentTimeMillis() - 60_000);
        GetStartActivity start = openFromFirstMainPage();
        start.findViewById(R.id.btn).performClick();
        // Once its button has started the load screen, the intro finishes itself.
        assertTrue(start.isFinishing());

        Intent load = shadowOf(app).getNextStartedActivity();
        InitialLoadActivity initial = Robolectric.buildActivity(InitialLoadActivity.class, load).setup().get();
        ShadowActivity.IntentForResult role = shadowOf(initial).getNextStartedActivityForResult();
        assertEquals(RoleManager.ACTION_REQUEST_ROLE, role.intent.getAction());
        // The role is granted before the result is delivered, so the load screen's RESULT_OK
        // handling runs with the app already the default.
        becomeDefaultSmsApp(app);
        shadowOf(initial).receiveResult(role.intent, Activity.RESULT_OK, null);
        // Waits until the load screen finishes, by which point first start must already be false.
        idleUntil(initial::isFinishing, 1_000);
        assertFalse(Settings.INSTANCE.getFirstStart());

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AppMainActivity.class.getName(), next.getComponent().getClassName());
        // The bitwise check tests the clear-top flag alone and ignores any other flags on the
        // intent.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        ActivityController<AppMainActivity> main = Robolectric.buildActivity(AppMainActivity.class, next).setup();
        // Three waits, in order: the store gains a conversation, the sync view hides, and the
        // message text is shown on the main page.
        assertTrue(idleUntil(() -> !DataSource.INSTANCE.getAllConversationsAsList(app).isEmpty(), 5_000));
        assertTrue(idleUntil(() -> main.get().findViewById(R.id.view_sync_data).getVisibility() != android.view.View.VISIBLE, 5_000));
        assertTrue(idleUntil(() -> visibleTexts(main.get()).contains("See you at six."), 5_000));
    }

    @Test
    public void refusingTheRoleStillEndsTheFirstRunWithTheCardOnTheMainPage() {
        // A cancelled role request must still finish the load screen and clear first start; the
        // main page then shows the set-default card.
        openFromFirstMainPage().findViewById(R.id.btn).performClick();
        InitialLoadActivity initial = Robolectric.buildActivity(InitialLoadActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowActivity.IntentForResult role = shadowOf(initial).getNextStartedActivityForResult();
        shadowOf(initial).receiveResult(role.intent, Activity.RESULT_CANCELED, null);
        idleUntil(initial::isFinishing, 1_000);
        assertFalse(Settings.INSTANCE.getFirstStart());
        AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals(android.view.View.VISIBLE, main.findViewById(R.id.view_set_default_message).getVisibility());
    }

    @Test
    public void remoteFlagsAskForSmsAndNotificationPermissionsEarly() {
        // With no flags set, the intro requests no permission at all.
        assertNull(shadowOf(openFromFirstMainPage()).getLastRequestedPermission());
        Map<String, Object> flags = new HashMap<>();
        flags.put("app_ShouldSetSmsPermissionBeforeLoadData", true);
        // Each openFromFirstMainPage call builds a fresh main page and intro, which read the
        // defaults set just before.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(flags);
        String[] asked = shadowOf(openFromFirstMainPage()).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.READ_SMS));
        flags.put("app_RequestNotificationPermissionInAdvance", true);
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(flags);
        asked = shadowOf(openFromFirstMainPage()).getLastRequestedPermission().requestedPermissions;
        // With both flags on, the last request asks for the notification permission only.
        assertEquals(Collections.singletonList(Manifest.permission.POST_NOTIFICATIONS), Arrays.asList(asked));
    }

    @Test
    public void privacyPolicyLinkOpensThePolicy() {
        GetStartActivity start = openFromFirstMainPage();
        TextView footer = start.findViewById(R.id.tv_description);
        Spanned text = (Spanned) footer.getText();
        // The footer's first clickable span is invoked directly; the started intent must be a view
        // intent carrying the policy address checked below.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(footer);
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://support.example/privacy_policy.html", view.getDataString());
    }
}
