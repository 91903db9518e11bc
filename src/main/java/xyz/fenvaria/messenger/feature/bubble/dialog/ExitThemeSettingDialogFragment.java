package xyz.fenvaria.messenger.feature.bubble.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import com.welvelix.ui.activity.ConversationBackgroundSettingsActivity;

import app.ads.debug.DispatchClickListener;
import app.ui.actions.ActionClickListener;
import xyz.fenvaria.messenger.R;

/**
 * Asks, when the background settings screen is left with a change not saved, whether to apply it:
 * Apply saves it as the screen's Save does, Exit leaves without saving.
 */
public class ExitThemeSettingDialogFragment extends ThinkDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_exit_theme_setting, container, false);
        // Kind 22 of the dispatch listener routes Exit to onViewClicked, kind 20 of the action
        // listener routes Apply to onApplySetting.
        view.findViewById(R.id.tv_exit_theme_setting_exit).setOnClickListener(new DispatchClickListener(this, 22));
        view.findViewById(R.id.tv_exit_theme_setting_apply).setOnClickListener(new ActionClickListener(this, 20));
        return view;
    }

    public static void onViewClicked(ExitThemeSettingDialogFragment target, View view) {
        target.dismissAllowingStateLoss();
        target.requireActivity().finish();
    }

    public static void onApplySetting(ExitThemeSettingDialogFragment target, View view) {
        ConversationBackgroundSettingsActivity host = (ConversationBackgroundSettingsActivity) target.requireActivity();
        target.dismissAllowingStateLoss();
        host.getBinding().tvConversationBackgroundSettingsSave.performClick();
    }
}
