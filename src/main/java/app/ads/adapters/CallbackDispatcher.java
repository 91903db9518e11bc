/*
 * One stateless adapter class implements many unrelated callback interfaces, so a caller can pass
 * a shared instance instead of defining its own listener. The int kind given to the constructor
 * matters only in the three methods that switch on it: d, apply and then. Every other method
 * ignores kind and forwards its argument to one fixed static target. Fourteen shared instances,
 * kinds 0 through 13, are exposed as constants.
 */
package app.ads.adapters;

import android.net.UrlQuerySanitizer;
import android.os.Bundle;
import android.util.JsonReader;

import com.velvotra.core.AdsConfig;
import com.velvotra.core.AdsManager;
import com.velvotra.core.model.AdType;
import com.applovin.impl.a7_2;
import com.applovin.impl.cl_2;
import com.applovin.impl.fe_2;
import com.applovin.impl.j8_2;
import com.applovin.impl.n8_2;
import com.applovin.impl.o2_2;
import com.applovin.impl.of_2;
import com.applovin.impl.tl_2;
import com.codekidlabs.storagechooser.StorageChooser;
import com.facebook.FacebookSdk;
import com.facebook.internal.FeatureManager;
import com.google.firebase.appcheck.internal.DefaultFirebaseAppCheck;
import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.messaging.FcmBroadcastProcessor;
import com.smaato.sdk.core.util.TextUtils;
import com.smaato.sdk.core.util.fi.Function;

import appevents.FeatureInitializer;
import deferred.DeferredHandlers;
import crashshield.CrashGuard;
import xyz.fenvaria.messenger.fragment.settings.MmsConfigurationSettingFragment;

public final class CallbackDispatcher implements AdsConfig.ListenerAction,
        a7_2.b,
        o2_2.a_2,
        AdmobHelper.Callback,
        n8_2,
        FeatureManager.a_2,
        com.google.android.gms.tasks.Continuation<Object, Object>,
        Deferred.DeferredHandler,
        CrashlyticsReportJsonTransform.a_2,
        Function,
        StorageChooser.c {

    public static final CallbackDispatcher KIND_0 = new CallbackDispatcher(0);

    public static final CallbackDispatcher KIND_1 = new CallbackDispatcher(1);

    public static final CallbackDispatcher KIND_2 = new CallbackDispatcher(2);

    /**
     * Kind 3 is the only kind whose apply sends its input to fe_2. In d and then it takes the
     * default branches.
     */
    public static final CallbackDispatcher APPLOVIN_FE_MAPPER = new CallbackDispatcher(3);

    public static final CallbackDispatcher KIND_4 = new CallbackDispatcher(4);

    /**
     * Kind 5 makes apply cast its input to tl_2 and pass it to the applovin sdk.ad class.
     */
    public static final CallbackDispatcher APPLOVIN_AD_MAPPER = new CallbackDispatcher(5);

    /**
     * Kind 6 is the only kind whose d forwards the flag instead of acting on FeatureInitializer.
     */
    public static final CallbackDispatcher FACEBOOK_SDK = new CallbackDispatcher(6);
    public static final CallbackDispatcher KIND_7 = new CallbackDispatcher(7);

    /**
     * Kind 8 is the only kind whose then goes to DefaultFirebaseAppCheck. Every other kind goes to
     * FcmBroadcastProcessor.
     */
    public static final CallbackDispatcher APP_CHECK = new CallbackDispatcher(8);

    public static final CallbackDispatcher KIND_9 = new CallbackDispatcher(9);
    public static final CallbackDispatcher KIND_10 = new CallbackDispatcher(10);

    public static final CallbackDispatcher KIND_11 = new CallbackDispatcher(11);
    public static final CallbackDispatcher KIND_12 = new CallbackDispatcher(12);

    public static final CallbackDispatcher KIND_13 = new CallbackDispatcher(13);
    /**
     * The kind is fixed at construction and read only by the switches in d, apply and then.
     */
    public final int kind;

    public CallbackDispatcher(final int kind) {
        this.kind = kind;
    }

    @Override
    public void d(final boolean flag) {
        // kind 6 passes the flag straight to FacebookSdk. Every other kind acts only on true: it
        // enables FeatureInitializer unless CrashGuard reports the class crashing. false does
        // nothing.
        switch (this.kind) {
            // Listing default first does not change the matching, because the switch matches by
            // value: kind 6 still reaches case 6.
            default: {
                if (flag) {
                    final FeatureInitializer initializer = FeatureInitializer.INSTANCE;
                    if (!CrashGuard.isCrashing(FeatureInitializer.class)) {
                        try {
                            // The static flag is set before enable() runs, so it stays true even
                            // when enable() throws and CrashGuard takes the Throwable.
                            FeatureInitializer.enabled = true;
                            initializer.enable();
                        } catch (final Throwable t) {
                            // Any Throwable from enabling is handed to CrashGuard and never reaches
                            // the caller.
                            CrashGuard.handleThrowable(t, FeatureInitializer.class);
                        }
                    }
                }
                break;
            }
            case 6: {
                FacebookSdk.b(flag);
            }
        }
    }

    @Override
    public void dispatch(final AdsManager.AdsListener listener) {
        // Every instance, whatever its kind, reports RewardedInterstitial and passes no scene.
        listener.onAdTypeEvent(AdType.RewardedInterstitial);
    }

    @Override
    public o2_2 a(final Bundle bundle) {
        return cl_2.d(bundle);
    }

    @Override
    public void startMonitoring() {
        a7_2.b.f();
    }

    @Override
    public void a(final String s) {
        MmsConfigurationSettingFragment.onPathSelected(s);
    }

    @Override
    public j8_2[] a() {
        return of_2.h();
    }

    @Override
    public Object apply(final Object o) {
        switch (this.kind) {
            // Every kind except 3 and 5 expects a ParameterValuePair. Any other input type fails
            // the cast with a ClassCastException.
            default: {
                return TextUtils.b((UrlQuerySanitizer.ParameterValuePair) o);
            }
            // Kinds 3 and 5 both expect a tl_2 and differ only in which applovin method receives
            // it.
            case 3: {
                return fe_2.v((tl_2) o);
            }
            case 5: {
                return com.applovin.impl.sdk.ad.b.P((tl_2) o);
            }
        }
    }

    @Override
    public Object b(final JsonReader jsonReader) {
        return CrashlyticsReportJsonTransform.d(jsonReader);
    }

    @Override
    public void handle(final Provider provider) {
        Deferred.DeferredHandler<Object> handler = DeferredHandlers.HANDLER;
    }

    @Override
    public Object then(final com.google.android.gms.tasks.Task task) {
        switch (this.kind) {
            default: {
                // The Task is passed through unchanged. Whatever the target returns becomes the
                // continuation's result.
                return FcmBroadcastProcessor.d(task);
            }
            case 8: {
                return DefaultFirebaseAppCheck.c(task);
            }
        }
    }
}
