/*
 * A full-screen dialog with one switch that controls whether the private entrance is hidden. The
 * switch starts from AppConfig's current value. Each toggle writes the boolean "is_private_box"
 * into the "app_config" preferences, notifies an optional listener and sends an analytics event.
 * Tapping the setting row forwards the tap to the switch. The back icon or a released back key
 * dismisses the dialog, because onStart turns off ordinary cancelling. When the top bar colour is
 * updated, its back icon and title are tinted white.
 */
package xyz.fenvaria.messenger.fragment.settings;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.viewmodel.CreationExtras;

import java.util.HashMap;
import java.util.Map;

import analytics.Analytics;
import appconfig.AppConfig;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.fragment.BaseAppDialogFragment;

public class PrivateHideSettingFragment extends BaseAppDialogFragment implements DialogInterface.OnKeyListener {
    private OnPrivateSwitchedListener listener;

    /**
     * Top bar
     */
    @Nullable
    private View vTopBar;
    @Nullable
    private ImageView ivBack;
    @Nullable
    private TextView tvTitle;

    /**
     * Creates the fragment with an empty arguments bundle; no options are passed in.
     */
    public static PrivateHideSettingFragment newInstance() {
        Bundle bundle = new Bundle();

        PrivateHideSettingFragment fragment = new PrivateHideSettingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        // Returns the empty extras instead of the defaults, so view-model factories that read this
        // fragment's default extras get none of its keys.
        return CreationExtras.Empty.INSTANCE;
    }

    @Override
    public View getTopBar() {
        return vTopBar;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_private_hide, container, false);
        initView(view);

        return view;
    }

    private void initView(View view) {
        View containerView = view.findViewById(R.id.rl_setting_container);
        Switch theSwitch = view.findViewById(R.id.toggle_button);
        // performClick toggles the switch, which fires the same checked-change listener as tapping
        // the switch itself, so a row tap also saves and reports.
        containerView.setOnClickListener(v -> clickSwitch(theSwitch, v));
        view.findViewById(R.id.iv_back).setOnClickListener(this::dismissFragment);
        // The initial state is set before the listener is attached, so opening the dialog does not
        // save a value, notify the listener or send an analytics event.
        theSwitch.setChecked(AppConfig.INSTANCE.isPrivateEntranceHidden(view.getContext()));
        theSwitch.setOnCheckedChangeListener(this::savePrivateBox);

        // These fields stay null until the view is created, so getTopBar and the tint update find
        // nothing to act on before then.
        vTopBar = view.findViewById(R.id.ll_private_hide_top_bar);
        ivBack = view.findViewById(R.id.iv_back);
        tvTitle = view.findViewById(R.id.tv_private_hide_title);
    }

    private void clickSwitch(Switch theSwitch, View v) {
        theSwitch.performClick();
    }

    private void dismissFragment(View v) {
        dismissAllowingStateLoss();
    }

    private void savePrivateBox(CompoundButton buttonView, boolean isChecked) {
        // apply updates the in-memory preferences at once and writes to disk in the background.
        // The listener below therefore already sees the new value if it reads these preferences.
        SharedPreferences prefs = buttonView.getContext().getSharedPreferences("app_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs == null ? null : prefs.edit();
        if (editor != null) {
            editor.putBoolean("is_private_box", isChecked);
            editor.apply();
        }

        // The listener is notified on every toggle, after the save and before the analytics event.
        if (listener!=null)listener.onPrivateSwitched();

        //本地统计埋点
        Map<String, Object> paramsMap = new HashMap<>();
        // The event records the new switch state, true when the entrance is now hidden.
        paramsMap.put("status", isChecked);
        Analytics.getInstance().sendEvent("CLK_HidePrivateBox", paramsMap);
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            // Without a window the method returns early, so neither the non-cancelable setting nor
            // the key listener is applied.
            if (window == null) {
                return;
            }

            //Not allow cancel
            dialog.setCancelable(false);
            // Because cancelling is off, this listener is what lets the back key close the dialog.
            dialog.setOnKeyListener(this);

            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            View decor = window.getDecorView();
            // A light status bar draws dark status icons over the window's own bar background.
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

            window.setGravity(Gravity.BOTTOM);
            // Filling the screen and removing the dim makes the dialog look like a full page, not
            // a floating box.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setDimAmount(0f);
        }
    }

    @Override
    public void onUpdateTopBarBgColor(int topBarBgColor) {
        super.onUpdateTopBarBgColor(topBarBgColor);
        if (ivBack != null) {
            // White is applied whatever colour value is passed in.
            ivBack.setColorFilter(Color.WHITE);
        }
        if (tvTitle != null) {
            tvTitle.setTextColor(Color.WHITE);
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the key-up event is acted on, so the preceding key-down does not dismiss the dialog
        // a second time. Returning true consumes the event; all other keys fall through.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            this.dismissAllowingStateLoss();
            return true;
        }

        return false;
    }

    public void setListener(OnPrivateSwitchedListener listener) {
        this.listener = listener;
    }

    public interface OnPrivateSwitchedListener{
        /**
         * Called when the private box setting is switched
         */
        void onPrivateSwitched();
    }
}
