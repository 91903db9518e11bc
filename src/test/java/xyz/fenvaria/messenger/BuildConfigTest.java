/*
 * Drives the settings page to the about screen and checks that the build's version name is shown
 * there. It then long-presses the first child of that page and confirms the dialog, expecting the
 * developer screen to start next.
 */
package xyz.fenvaria.messenger;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.welvelix.ui.activity.AboutActivity;
import com.welvelix.ui.activity.developer.DeveloperActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import xyz.fenvaria.messenger.fragment.settings.SettingsPageTestCase;

public class BuildConfigTest extends SettingsPageTestCase {

    @Test
    public void aboutScreenShowsTheBuildsVersionAndItsNameIsTheDeveloperDoor() {
        openSettings();
        clickText(R.string.about);
        // Robolectric records started activities instead of launching them, so the about screen is
        // built by hand from the intent that the settings activity recorded.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        idle();
        ViewGroup page = (ViewGroup) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        findText(page, BuildConfig.VERSION_NAME);

        // The long press on the first child of the content root is what opens the confirm dialog.
        page.getChildAt(0).performLongClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(DeveloperActivity.class.getName(),
                shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }
}
