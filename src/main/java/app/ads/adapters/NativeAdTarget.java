/*
 * The load listener for the ads debug screen's test native ad. When the ad loads, it takes the
 * presenter that the activity holds in nativePresenter, reveals the container and has the
 * presenter draw the ad there. Show results go to a NativeAdLogger.
 */
package app.ads.adapters;

import android.view.View;
import android.view.ViewGroup;

import com.velvotra.core.AdsManager;
import com.velvotra.director.AdsDebugActivity;

import app.ads.debug.NativeAdLogger;
import delegates.NativeAdViewConfig;
import xyz.fenvaria.messenger.R;

/**
 * Where the ads debug screen's test native ad goes: once it has loaded, it is shown in the
 * container in place of the placeholder.
 */
public final class NativeAdTarget implements AdsManager.NativeAdLoadListener {
    public final AdsDebugActivity activity;
    public final ViewGroup container;
    public final String scene;

    public NativeAdTarget(AdsDebugActivity activity, ViewGroup container, String scene) {
        this.activity = activity;
        this.container = container;
        this.scene = scene;
    }

    @Override
    public void onNativeAdLoaded() {
        AdsManager.NativeAdPresenter presenter = activity.nativePresenter;
        // Without a presenter, or while the activity is finishing, the container's visibility is
        // left unchanged and nothing is shown.
        if (presenter == null || activity.isFinishing()) {
            return;
        }
        // The container is made visible before show is called.
        container.setVisibility(View.VISIBLE);
        // The layout and view ids of the test layout are passed in a NativeAdViewConfig, and a
        // NativeAdLogger on the activity receives the show result.
        presenter.show(container, new NativeAdViewConfig(R.layout.view_ads_native_3, R.id.v_mediaViewContainer,
                sms.messenger.mms.text.messaging.sns.R.id.iv_icon, sms.messenger.mms.text.messaging.sns.R.id.tv_title,
                sms.messenger.mms.text.messaging.sns.R.id.tv_body, sms.messenger.mms.text.messaging.sns.R.id.v_options,
                sms.messenger.mms.text.messaging.sns.R.id.btn_cta, null), scene, new NativeAdLogger(activity));
    }
}
