/*
 * Sets a remote latest-version entry with code 99999 and name 9.9, then opens the main page and
 * checks that its update dialog shows that name. It then checks that tapping the later button
 * removes the fragment and hides the dialog.
 */
package update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.TextView;

import com.welvelix.messageone.feature.main.AppMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import xyz.fenvaria.messenger.AdsTestHelper;
import xyz.fenvaria.messenger.AppTestCase;
import xyz.fenvaria.messenger.R;

public class UpdateDialogFragmentTest extends AppTestCase {
    @Test
    public void theMainPageOffersANewerVersionAndLaterClosesTheOffer() {
        AdsTestHelper.remoteConfig("com_LatestVersionInfo", "{\"version_code\":99999,\"version_name\":\"9.9\"}");
        AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        Dialog offer = dialogOf(main, "UpdateDialogFragment");
        assertEquals("9.9", ((TextView) offer.findViewById(R.id.tv_update_version)).getText().toString());
        offer.findViewById(R.id.btn_update_later).performClick();
        // The fragment is removed by a fragment transaction, so the looper must run before the tag
        // lookup returns null.
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("UpdateDialogFragment") == null);
        assertFalse(offer.isShowing());
    }
}
