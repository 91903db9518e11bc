package nativead;

import android.view.View;

import com.velvotra.core.AdsManager;

/** Hides the holder's container again when the native ad cannot be shown. */
public class NativeAdCallback implements AdsManager.NativeAdShowCallback {
    public final NativeAdViewHolder holder;

    public NativeAdCallback(NativeAdViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onAdFailedToShow() {
        holder.adContainer.setVisibility(View.GONE);
    }
}
