/*
 * Checks the bottom banner of the main page with the remote flag on: a free user gets a visible
 * root and exactly one AdView in the card container, while a pro user gets a gone root and no
 * AdView.
 */
package app.ads.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.StandInLoads;
import com.welvelix.messageone.feature.main.AppMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import xyz.fenvaria.messenger.AdsTestHelper;
import xyz.fenvaria.messenger.AppTestCase;
import xyz.fenvaria.messenger.R;

public class AdmobBannerTest extends AppTestCase {
    /**
     * Runs before each test, so both cases load with fills on and the banner flag set, and only
     * the pro switch differs between them.
     */
    @Before
    public void bannerOnTheMainPageIsOn() {
        StandInLoads.fill = true;
        AdsTestHelper.remoteConfig("app_HomeBottomBannerAdEnabled", "true");
    }

    private AppMainActivity openMainPage() {
        AdsTestHelper.passConsent();
        AppMainActivity page = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        AdsTestHelper.idle(500);
        return page;
    }

    @Test
    public void freeUserSeesTheBannerAtTheBottomOfTheMainPage() {
        AppMainActivity page = openMainPage();

        ViewGroup container = page.findViewById(R.id.ads_bottom_card_container);
        assertEquals(View.VISIBLE, page.findViewById(R.id.view_ad_bottom_root_container).getVisibility());
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof AdView);
    }

    @Test
    public void proUserSeesNoBanner() throws Exception {
        // Made pro before the page is built, because openMainPage builds and idles the page in one
        // go.
        AdsTestHelper.makePro();
        AppMainActivity page = openMainPage();

        ViewGroup container = page.findViewById(R.id.ads_bottom_card_container);
        assertEquals(View.GONE, page.findViewById(R.id.view_ad_bottom_root_container).getVisibility());
        // The container may hold other children, so only an AdView among them fails the check.
        for (int i = 0; i < container.getChildCount(); i++) {
            assertTrue(!(container.getChildAt(i) instanceof AdView));
        }
    }
}
