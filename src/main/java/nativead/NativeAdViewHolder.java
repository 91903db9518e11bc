package nativead;

import android.view.ViewGroup;

import com.velvotra.core.AdsManager;

/** Where a loaded native ad is shown: the ad's presenter and the container it fills. */
public class NativeAdViewHolder {
    public AdsManager.NativeAdPresenter nativeAd;
    public final ViewGroup adContainer;

    public NativeAdViewHolder(ViewGroup adContainer) {
        this.adContainer = adContainer;
    }
}
