package core;

import android.app.Activity;

import java.util.List;

import app.ads.debug.AdsUnitIdsConfig;
import encoder.Encoder;
import xyz.fenvaria.messenger.application.ApplicationDelegate;

/**
 * What the app flavour tells the messenger core about itself.
 */
public interface CoreConfigProvider {
    String getApplicationId();

    boolean isEnabled();

    String getPrivacyPolicyUrl();

    /** The ad unit ids used when remote config gives none. */
    AdsUnitIdsConfig getAdsUnitIdsConfig();

    Encoder getEncoder();

    /** The flavour's own delegates, run after the core ones. */
    List<ApplicationDelegate> getApplicationDelegates();

    boolean isApplyTopBarWithPrimaryColor();

    Class<? extends Activity> getMainPageClass();

    /** Whether the theme settings offer the quick entry switch; off unless the flavour turns it on. */
    default boolean isShowQuickEntryEnabled() {
        return false;
    }
}
