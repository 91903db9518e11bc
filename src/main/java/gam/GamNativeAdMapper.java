package gam;

import android.net.Uri;
import android.view.View;

import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationNativeAdCallback;
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;
import com.google.android.gms.ads.nativead.AdChoicesView;
import com.google.android.gms.ads.nativead.NativeAd;

/** Hands a native ad loaded from Google Ad Manager to the mediation as a mapped ad. */
public class GamNativeAdMapper extends UnifiedNativeAdMapper {
    /** The view the ad is shown in. */
    public View adView;
    public AdChoicesView adChoicesView;
    public NativeAd nativeAd;
    public MediationAdLoadCallback<UnifiedNativeAdMapper, MediationNativeAdCallback> loadCallback;
    public MediationNativeAdCallback adCallback;

    /** A loaded ad's image in the form the mediation takes. */
    public static class ImageWrapper extends com.google.android.gms.ads.formats.NativeAd.Image {
        public final NativeAd.Image image;
        public final Uri uri;

        public ImageWrapper(NativeAd.Image image, Uri uri) {
            this.image = image;
            this.uri = uri;
        }
    }
}
