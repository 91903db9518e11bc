/*
 * A settings screen built on a view binding that reads and writes the Settings singleton. The mode
 * list, the message list and the switches report through listener objects that receive this
 * activity and can reach it through its public getters and methods. Messages for the current mode
 * come from AutoReplyMessageViewModel as LiveData, are mapped to adapter items and handed to
 * AutoReplyListObserver. Added or edited messages are written to DataSource on an IO thread, and
 * then the list is reloaded or patched. The activity is registered on EventBus from onCreate to
 * onDestroy so that car Bluetooth changes redraw the status.
 */
package com.welvelix.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ThreadUtils;
import com.welvelix.message.common.model.AutoReplyMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import app.ads.ActionDispatcher;
import app.autoreply.AutoReplyMessageAdapter;
import app.autoreply.AutoReplyModeAdapter;
import app.settings.ui.AutoReplyBackPressCallback;
import app.settings.ui.AutoReplyItemActionListener;
import app.settings.ui.AutoReplyListObserver;
import app.settings.ui.AutoReplyModeCheckListener;
import app.settings.ui.BannerAdCallback;
import app.settings.ui.InterstitialAdListener;
import app.settings.ui.ReplyContactCheckListener;
import dialog.AutoReplyEditDialog;
import interstitial.InterstitialAdHelper;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.api.entity.AutoReplyBody;
import xyz.fenvaria.messenger.constants.AdScenes;
import xyz.fenvaria.messenger.databinding.ActivityAutoReplySettingsBinding;
import xyz.fenvaria.messenger.feature.autoreply.message.AutoReplyMessageViewModel;
import xyz.fenvaria.messenger.shared.data.DataSource;
import xyz.fenvaria.messenger.shared.data.Settings;
import xyz.fenvaria.messenger.shared.data.model.AutoReply;
import xyz.fenvaria.messenger.utils.BannerAdHelper;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import xyz.fenvaria.messenger.shared.data.event.CarBluetoothConnectedStateChangeEvent;

/**
 * Turns auto reply on or off, chooses its mode (driving, meeting, vacation) and the message sent
 * in that mode (up to 5 per mode; tapping a mode chooses it and turns auto reply on), and whether
 * only contacts get replies. Leaving may show an interstitial; a banner may show at the bottom.
 */
public class AutoReplySettingsActivity extends AppCompatActivity implements AutoReplyEditDialog.Listener {

    private static final String KEY_AUTO_REPLY_ENABLED = "auto_reply_enabled";

    private ActivityAutoReplySettingsBinding mBinding;
    private AutoReplyModeAdapter mModeAdapter;
    private AutoReplyMessageViewModel mViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ActivityAutoReplySettingsBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        // The back arrow goes through the dispatcher, so it takes the same path as system back,
        // which is the callback registered on the next line.
        mBinding.ivAutoReplySettingsBack.setOnClickListener(v -> getOnBackPressedDispatcher().onBackPressed());
        // The callback is registered with this activity as its lifecycle owner, so it is dropped
        // when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new AutoReplyBackPressCallback(this, true));

        List<AutoReplyModeAdapter.ModeItem> items = new ArrayList<>();
        // There is one row per AutoReplyMode constant, in declaration order, so a new constant
        // gets a row without any change here.
        for (AutoReplyMode mode : AutoReplyMode.values()) {
            items.add(new AutoReplyModeAdapter.ModeItem(mode));
        }
        // The mode rows reach this screen through the dispatcher's target.
        mModeAdapter = new AutoReplyModeAdapter(items, new ActionDispatcher(this, 0), true);
        // The stored mode type string picks the selected row before the adapter is attached.
        mModeAdapter.updateSelectedItem(Settings.INSTANCE.getCurrentAutoReplyModeType());
        mBinding.rvAutoReplySettingsMode.setLayoutManager(new LinearLayoutManager(this));
        mBinding.rvAutoReplySettingsMode.setAdapter(mModeAdapter);

        // The switch takes its stored value before its listener is attached, so restoring the
        // value does not fire the listener.
        mBinding.swAutoReplySettingsOnlyContact.setChecked(Settings.INSTANCE.isOnlyReplyContactEnabled());
        mBinding.swAutoReplySettingsOnlyContact.setOnCheckedChangeListener(new ReplyContactCheckListener(this));

        mViewModel = new ViewModelProvider(this).get(AutoReplyMessageViewModel.class);
        mBinding.rvAutoReplySettingsMessage.setLayoutManager(new LinearLayoutManager(this));
        // The list starts empty, and the observer below fills it once the view model's LiveData
        // delivers.
        mBinding.rvAutoReplySettingsMessage.setAdapter(new AutoReplyMessageAdapter(Collections.emptyList(), true,
                new AutoReplyItemActionListener(this)));
        // Edit mode shows each message's delete and edit icons.
        mBinding.tvAutoReplySettingsMessageEdit.setOnClickListener(v -> {
            AutoReplyMessageAdapter adapter = (AutoReplyMessageAdapter) mBinding.rvAutoReplySettingsMessage.getAdapter();
            adapter.toggleEditMode();
            // editMode is read after the toggle, so the label shows "done" while editing and
            // "edit" otherwise.
            mBinding.tvAutoReplySettingsMessageEdit.setText(adapter.editMode ? R.string.done : R.string.edit);
        });
        // Each new list from the view model is wrapped into adapter items on the main thread and
        // passed to the observer. Observing with this activity as owner stops delivery after it is
        // destroyed.
        Transformations.map(mViewModel.getAutoReplies(), list -> {
            List<AutoReplyMessageAdapter.MessageItem> messages = new ArrayList<>();
            for (AutoReply autoReply : list) {
                messages.add(new AutoReplyMessageAdapter.MessageItem(autoReply));
            }
            return messages;
        }).observe(this, new AutoReplyListObserver(this));

        // This first call also attaches the switch listener, and it sets the switch before the
        // status text is computed.
        updateAutoReplyState(Settings.INSTANCE.isAutoReplyEnabled());
        refreshAutoReplyViews();
        BannerAdHelper.loadAndShow(this, mBinding.flAutoReplySettingsBanner, AdScenes.B_AUTO_REPLY_SETTING_BOTTOM,
                new BannerAdCallback(this));
        // Registration is paired with unregister in onDestroy. Without that pairing, EventBus
        // would keep a reference to the destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public ActivityAutoReplySettingsBinding getBinding() {
        return mBinding;
    }

    public AutoReplyMessageViewModel getViewModel() {
        return mViewModel;
    }

    public void showLoading(boolean show) {
        mBinding.pbAutoReplySettingsLoading.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Shows auto reply as on or off. */
    public void updateAutoReplyState(boolean enabled) {
        // The listener is detached first so that a programmatic setChecked does not fire
        // AutoReplyModeCheckListener as if the user had pressed the switch.
        mBinding.swAutoReplySettingsEnable.setOnCheckedChangeListener(null);
        mBinding.swAutoReplySettingsEnable.setChecked(enabled);
        mBinding.swAutoReplySettingsEnable.setOnCheckedChangeListener(new AutoReplyModeCheckListener(this));
    }

    /** The master switch was turned: stores it. */
    public void onAutoReplySwitchChanged(boolean enabled, boolean pressed) {
        // The value is stored before the redraw, so refreshAutoReplyViews sees the new state.
        Settings.INSTANCE.setValue(this, KEY_AUTO_REPLY_ENABLED, enabled);
        refreshAutoReplyViews();
    }

    /** A car's Bluetooth connected or went away: the page shows the state again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBluetoothStateChange(CarBluetoothConnectedStateChangeEvent event) {
        refreshAutoReplyViews();
    }

    /**
     * Shows the stored state: on in which mode (driving while a connected car turned it on), or off;
     * and the messages of the chosen mode.
     */
    public void refreshAutoReplyViews() {
        String mode = Settings.INSTANCE.getCurrentAutoReplyModeType();
        // Messages are requested only when none have loaded yet or the stored mode differs from
        // the view model's mode. Switching from meeting to vacation reloads the list, while a
        // plain on/off change does not.
        if (mViewModel.getAutoReplies().getValue() == null || !mode.equals(mViewModel.getModeType())) {
            mViewModel.setModeType(mode);
            showLoading(true);
            mViewModel.requestMessages(this);
        }
        // A connected car's driving mode replies while its temporary flag is on (AutoReplyHelper.replyFor).
        boolean driving = Settings.INSTANCE.isTempDrivingModeEnabled();
        // The status reads off only when both flags are false. The temporary driving flag shows
        // "on" even with the master switch off.
        if (!driving && !Settings.INSTANCE.isAutoReplyEnabled()) {
            mBinding.tvAutoReplySettingsStatus.setText(R.string.auto_reply_status_off);
            return;
        }
        AutoReplyModeAdapter.ModeItem item = mModeAdapter.getSelectedItem();
        // When driving is true, the name comes from DRIVE whatever row is selected. Otherwise it
        // is the selected row's mode name, or an empty string when no row is selected.
        String modeName = driving ? getString(AutoReplyMode.DRIVE.getNameResId())
                : item == null ? "" : getString(item.mode.getNameResId());
        mBinding.tvAutoReplySettingsStatus.setText(getString(R.string.auto_reply_status_on, modeName));
    }

    /** Leaving: the exit interstitial shows first when one may. */
    public void showExitInterstitialAdIfNeeded() {
        // When no ad may show, the screen closes at once.
        if (!InterstitialAdHelper.shouldShow(this, AdScenes.I_EXIT_AUTO_REPLY)) {
            finish();
            return;
        }
        InterstitialAdListener listener = new InterstitialAdListener(this);
        // finish runs only in onAdClosed, so the screen stays open until the ad callback ends. It
        // finishes whether adShown is true or false.
        InterstitialAdHelper.show(this, AdScenes.I_EXIT_AUTO_REPLY, new InterstitialAdHelper.ShowCallback() {
            @Override
            public void onAdShowed() {
                listener.onAdShowed();
            }

            @Override
            public void onAdClosed(boolean adShown) {
                listener.onAdClosed(adShown);
                finish();
            }
        });
    }

    @Override
    public void onConfirmAddAutoReplyMessage(String message) {
        // The mode is read on the main thread before the write is queued, so the message belongs
        // to the mode shown when OK was pressed.
        String mode = mViewModel.getModeType();
        // A new row is sent with id 0. A returned row id above 0 counts as saved, and then the
        // whole list is requested again so the new entry appears.
        saveMessage(() -> DataSource.INSTANCE.insertAutoReply(this,
                new AutoReply(new AutoReplyBody(0L, mode, "", message)), false) > 0L, () -> mViewModel.requestMessages(this));
    }

    @Override
    public void onConfirmEditAutoReplyMessage(long id, String message) {
        String mode = mViewModel.getModeType();
        // An edit counts as saved when the returned count is above 0. Instead of reloading, only
        // the adapter's item with that id is updated.
        saveMessage(() -> DataSource.INSTANCE.updateAutoReply(this,
                new AutoReply(new AutoReplyBody(id, mode, "", message)), false) > 0,
                () -> ((AutoReplyMessageAdapter) mBinding.rvAutoReplySettingsMessage.getAdapter()).updateResponse(id, message));
    }

    /** Runs the database write off the main thread, then onSaved, or a toast when nothing was written. */
    private void saveMessage(Callable<Boolean> write, Runnable onSaved) {
        // The write runs on the ThreadUtils IO pool. onSuccess runs on the main thread, which lets
        // the toast and onSaved touch views.
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Boolean>() {
            @Override
            public Boolean doInBackground() throws Exception {
                return write.call();
            }

            @Override
            public void onSuccess(Boolean saved) {
                if (saved) {
                    onSaved.run();
                } else {
                    Toast.makeText(AutoReplySettingsActivity.this, R.string.failed_to_save, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
