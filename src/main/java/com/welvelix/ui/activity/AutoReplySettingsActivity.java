package com.welvelix.ui.activity;

import android.os.Bundle;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.welvelix.message.common.model.AutoReplyMode;

import java.util.ArrayList;
import java.util.List;

import app.ads.ActionDispatcher;
import app.autoreply.AutoReplyModeAdapter;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.databinding.ActivityAutoReplySettingsBinding;
import xyz.fenvaria.messenger.shared.data.Settings;

/**
 * Turns auto reply on or off and chooses its mode (driving, meeting, vacation). Tapping a mode
 * chooses it and turns auto reply on (see the mode adapter's click handler).
 */
public class AutoReplySettingsActivity extends AppCompatActivity {

    private static final String KEY_AUTO_REPLY_ENABLED = "auto_reply_enabled";

    private ActivityAutoReplySettingsBinding mBinding;
    private AutoReplyModeAdapter mModeAdapter;
    private final CompoundButton.OnCheckedChangeListener mEnableListener = (button, isChecked) -> {
        Settings.INSTANCE.setValue(this, KEY_AUTO_REPLY_ENABLED, isChecked);
        updateAutoReplyState(isChecked);
        refreshAutoReplyViews();
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ActivityAutoReplySettingsBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        mBinding.ivAutoReplySettingsBack.setOnClickListener(v -> finish());

        List<AutoReplyModeAdapter.ModeItem> items = new ArrayList<>();
        for (AutoReplyMode mode : AutoReplyMode.values()) {
            items.add(new AutoReplyModeAdapter.ModeItem(mode));
        }
        // The mode rows reach this screen through the dispatcher's target.
        mModeAdapter = new AutoReplyModeAdapter(items, new ActionDispatcher(this, 0), true);
        mModeAdapter.updateSelectedItem(Settings.INSTANCE.getCurrentAutoReplyModeType());
        mBinding.rvAutoReplySettingsMode.setLayoutManager(new LinearLayoutManager(this));
        mBinding.rvAutoReplySettingsMode.setAdapter(mModeAdapter);

        updateAutoReplyState(Settings.INSTANCE.isAutoReplyEnabled());
        refreshAutoReplyViews();
    }

    public ActivityAutoReplySettingsBinding getBinding() {
        return mBinding;
    }

    /** Shows auto reply as on or off. */
    public void updateAutoReplyState(boolean enabled) {
        mBinding.swAutoReplySettingsEnable.setOnCheckedChangeListener(null);
        mBinding.swAutoReplySettingsEnable.setChecked(enabled);
        mBinding.swAutoReplySettingsEnable.setOnCheckedChangeListener(mEnableListener);
    }

    /** Shows the stored state: on in which mode, or off. */
    public void refreshAutoReplyViews() {
        if (!Settings.INSTANCE.isAutoReplyEnabled()) {
            mBinding.tvAutoReplySettingsStatus.setText(R.string.auto_reply_status_off);
            return;
        }
        AutoReplyModeAdapter.ModeItem item = mModeAdapter.getSelectedItem();
        String modeName = item == null ? "" : getString(item.mode.getNameResId());
        mBinding.tvAutoReplySettingsStatus.setText(getString(R.string.auto_reply_status_on, modeName));
    }
}
