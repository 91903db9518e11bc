/*
 * A base for presenter-backed activities that, right after the presenter base's own onCreate,
 * makes the status bar translucent and gives it the color from getAppStatusBarColor.
 */
package xyz.fenvaria.messenger.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import androidx.core.content.ContextCompat;
import mvp.BasePresenterActivity;
import mvp.Presenter;

import xyz.fenvaria.messenger.R;

public abstract class PCBaseActivity<P extends Presenter> extends BasePresenterActivity<P> {

    /**
     * Subclasses override this to pick the status bar color; setImmerseStyle reads it once.
     */
    public int getAppStatusBarColor() {
        return ContextCompat.getColor(this, R.color.transparent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An UnsatisfiedLinkError from the window setup is caught and recorded as a non-fatal
        // IllegalStateException with a fixed message, so the activity still starts.
        try {
            setImmerseStyle();

            com.blankj.utilcode.util.BarUtils.transparentStatusBar(getWindow());

        } catch (UnsatisfiedLinkError e) {
            FirebaseCrashlytics.getInstance().recordException(new IllegalStateException("setStatusBarStyle with exception"));
        }
    }

    public void setStatusBarShowMode() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    private void setImmerseStyle() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(getAppStatusBarColor());
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        // Called last, so a subclass override of setStatusBarShowMode has the final say on the
        // visibility flags.
        setStatusBarShowMode();
    }
}
