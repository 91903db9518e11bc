/*
 * Base activity that gives every screen built on it a white status bar with dark icons.
 */
package app.settings.ui;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import mvp.BasePresenterActivity;
import androidx.core.content.ContextCompat;
import mvp.Presenter;
import xyz.fenvaria.messenger.R;

public abstract class ThemedStatusBarActivityBase<P extends Presenter> extends BasePresenterActivity<P> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing the translucent flag and setting FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS are both
        // needed for setStatusBarColor to take effect.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        // The light-status-bar flag makes the status bar icons dark so they stay visible on white.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @Override
    public void onStop() {
        // Only calls the superclass.
        super.onStop();
    }
}
