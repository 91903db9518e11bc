/*
 * Base for the settings-page tests: it reaches pages through the app's own navigation, then taps
 * views by their visible text. openSettings builds the main page, runs its drawer's settings item
 * and builds SettingsActivity from the started intent, storing it in settings. clickText and the
 * subclasses use that field, and openPage and startedPreferencePage build on it. clickText and
 * clickPreference idle the main looper after each tap, so dialogs, fragment transactions and saves
 * have run before a test asserts.
 */
package xyz.fenvaria.messenger.fragment.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welvelix.messageone.feature.main.AppMainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import xyz.fenvaria.messenger.AppTestCase;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.activity.SettingsActivity;
import xyz.fenvaria.messenger.shared.data.Settings;

/** Opens the settings as the user does: the main page's drawer, then a row of the settings list. */
public abstract class SettingsPageTestCase extends AppTestCase {

    /**
     * The settings screen built by the last open call; clickText searches only this screen's
     * window.
     */
    protected SettingsActivity settings;

    protected SettingsActivity openSettings() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The first-start flag is stored as false before the main page is built, so the page is
        // created with that value in place.
        Settings.INSTANCE.setValue(app, app.getString(R.string.pref_first_start), false);
        AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        main.getNavView().getMenu().performIdentifierAction(R.id.drawer_settings, 0);
        idle();
        // Earlier intents in the application's started queue, such as those from the main page's
        // start-up, are skipped until one naming SettingsActivity comes up.
        Intent next = shadowOf(app).getNextStartedActivity();
        while (next != null && !SettingsActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(app).getNextStartedActivity();
        }
        settings = Robolectric.buildActivity(SettingsActivity.class, next).setup().get();
        return settings;
    }

    /** Opens the settings, then the page behind the row titled titleRes. */
    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T openPage(int titleRes, Class<T> type) {
        openSettings();
        clickText(titleRes);
        Fragment page = settings.getSupportFragmentManager().findFragmentById(R.id.fl_settings_container);
        assertEquals(type, page.getClass());
        return (T) page;
    }

    /** The settings screen the app started last, and the preference page it shows. */
    @SuppressWarnings({"unchecked", "deprecation"})
    protected <T extends PreferenceFragment> T startedPreferencePage(Class<T> type) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (!SettingsActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        settings = Robolectric.buildActivity(SettingsActivity.class, next).setup().get();
        idle();
        // Read through the framework fragment manager, because PreferenceFragment is a framework
        // fragment and the support manager does not hold it.
        android.app.Fragment page = settings.getFragmentManager().findFragmentById(R.id.fl_settings_container);
        assertEquals(type, page.getClass());
        return (T) page;
    }

    /** Taps the row of the preference, as the user does in the page's list. */
    @SuppressWarnings("deprecation")
    protected static void clickPreference(PreferenceFragment page, int keyRes) {
        Preference target = page.findPreference(page.getString(keyRes));
        ListView list = page.getView().findViewById(android.R.id.list);
        // The root adapter lists every row, category headers included, in the order the ListView
        // shows them, so the target's index here is its list position; the match is by identity.
        ListAdapter rows = page.getPreferenceScreen().getRootAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            if (rows.getItem(i) == target) {
                list.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no row for " + page.getString(keyRes));
    }

    protected void clickText(int textRes) {
        // Searches the whole window for the string, clicks the nearest clickable view that holds
        // it, then idles so that posted work runs.
        findText(settings.getWindow().getDecorView(), settings.getString(textRes)).performClick();
        idle();
    }

    /** The settings row (or any clickable parent) showing this text. */
    protected static View findText(View root, String text) {
        View found = find(root, text);
        if (found == null) {
            throw new AssertionError("no view shows " + text);
        }
        // Climbs from the matching text to the first clickable ancestor, so a tap on a title
        // reaches its row; if no ancestor is clickable, the walk stops at the view whose parent is
        // not a View.
        while (!found.isClickable() && found.getParent() instanceof View) {
            found = (View) found.getParent();
        }
        return found;
    }

    private static View find(View view, String text) {
        // contentEquals compares the characters of any CharSequence, so styled text matches too;
        // children are searched depth-first in order, and the first match wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static void idle() {
        // Runs the tasks already due on the main looper without advancing its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
