/*
 * Walks from the developer screen's "Ads" row into AdsDebugActivity and checks its info text and
 * actions. These are showing a banner and a native ad, loading an AdMob native ad directly,
 * clearing both, toggling the always-show and enabled switches, and closing. Rows are located by
 * their visible text: findRow searches the view tree for a ThinkItem containing a TextView with
 * exactly that text. tap clicks the row and idles so the action's results are in place before the
 * assertions.
 */
package com.velvotra.director;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.StandInLoads;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.velvotra.core.model.AdType;
import com.welvelix.ui.activity.developer.DeveloperActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import thinkitem.ThinkItem;
import xyz.fenvaria.messenger.AdsTestHelper;
import xyz.fenvaria.messenger.AppTestCase;
import xyz.fenvaria.messenger.R;

public class AdsDebugActivityTest extends AppTestCase {
    /** Taps the row (a menu item or a switch) titled title. */
    private static void tap(View root, String title) {
        ThinkItem row = findRow(root, title);
        // Fails with the missing row's title instead of a NullPointerException on the click.
        assertNotNull("no row " + title, row);
        row.performClick();
        // Half a second of idle lets work posted by the click, such as ad loads, run.
        AdsTestHelper.idle(500);
    }

    /**
     * Depth-first over children in order, returning the first match; a ThinkItem whose text
     * differs is still searched inside.
     */
    private static ThinkItem findRow(View view, String title) {
        if (view instanceof ThinkItem && hasText(view, title)) {
            return (ThinkItem) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ThinkItem found = findRow(((ViewGroup) view).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView) {
            // contentEquals compares the characters of any CharSequence, so styled text still
            // matches.
            return text.contentEquals(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void developerMenuOpensTheAdsStateAndItsTestAds() {
        // Loads are filled and consent passed before the debug screen opens, so its info reports
        // the ads as ready.
        StandInLoads.fill = true;
        AdsTestHelper.passConsent();
        Activity developer = Robolectric.buildActivity(DeveloperActivity.class).setup().get();
        tap(developer.getWindow().getDecorView(), "Ads");
        Intent opened = shadowOf(developer).getNextStartedActivity();
        assertEquals(AdsDebugActivity.class.getName(), opened.getComponent().getClassName());
        // The debug screen is built from the exact intent the developer screen started.
        AdsDebugActivity screen = Robolectric.buildActivity(AdsDebugActivity.class, opened).setup().get();
        AdsTestHelper.idle(100);
        View root = screen.getWindow().getDecorView();

        String info = ((TextView) screen.findViewById(R.id.tv_ads_info)).getText().toString();
        assertTrue(info, info.contains("Mediation: admob"));
        assertTrue(info, info.contains("interstitial='YOUR_AD_UNIT_ID_1'"));
        assertTrue(info, info.contains("Ads ready: true"));

        tap(root, "Show banner");
        ViewGroup banner = screen.findViewById(R.id.banner_ad_container);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(banner.getChildAt(0) instanceof AdView);

        tap(root, "Show native ad");
        ViewGroup nativeAd = screen.findViewById(R.id.native_ad_container);
        assertEquals(View.VISIBLE, nativeAd.getVisibility());
        // The native container's title uses the tv_title id from the
        // sms.messenger.mms.text.messaging.sns R class, not the app's own R.
        assertEquals("Test Ad", ((TextView) nativeAd.findViewById(sms.messenger.mms.text.messaging.sns.R.id.tv_title))
                .getText().toString());

        tap(root, "Load AdMob native directly");
        assertTrue(nativeAd.getChildAt(0) instanceof NativeAdView);
        assertEquals("Test Ad", ((TextView) nativeAd.findViewById(R.id.ad_headline)).getText().toString());

        tap(root, "Clear ads");
        // Clearing empties the banner container and hides the native container.
        assertEquals(0, banner.getChildCount());
        assertEquals(View.GONE, nativeAd.getVisibility());

        tap(root, "Always show ads");
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("ad_config", Context.MODE_PRIVATE)
                .getBoolean("is_always_show_ads_enabled", false));
        // After always-show is switched on, tapping "Ads enabled" still makes shouldShowAd false,
        // so the enabled switch outranks always-show.
        tap(root, "Ads enabled");
        assertFalse(AdDirector.shouldShowAd(screen, AdType.Interstitial, "I_Main"));

        screen.findViewById(R.id.tv_close).performClick();
        assertTrue(screen.isFinishing());
    }
}
