package xyz.fenvaria.messenger.fragment;

import android.view.View;

import com.welvelix.common.ui.dialog.ThinkDialogFragment;

import xyz.fenvaria.messenger.shared.data.Settings;

/**
 * A full-screen dialog page with its own top bar, which takes the app's primary colour when the
 * page starts.
 */
public abstract class BaseAppDialogFragment extends ThinkDialogFragment {

    public abstract View getTopBar();

    @Override
    public void onStart() {
        super.onStart();
        onUpdateTopBarBgColor(Settings.INSTANCE.getMainColorSet().getColor());
    }

    public void onUpdateTopBarBgColor(int topBarBgColor) {
        View topBar = getTopBar();
        if (topBar != null) {
            topBar.setBackgroundColor(topBarBgColor);
        }
    }
}
