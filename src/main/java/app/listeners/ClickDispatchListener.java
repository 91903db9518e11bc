/*
 * Implements one View.OnClickListener shared by many screens: each instance holds a target object
 * and an integer type, and onClick casts the target to the class that the type selects, then runs
 * that class's click logic. Types 0 and 8 onward, including the default, forward the target and
 * the clicked view to a static handler on the target's class. Types 1 to 7 do their work inline:
 * switching a pager page, dismissing dialogs, requesting permissions, finishing an activity or
 * restarting background-save tasks. The pairing of type and target is fixed at construction, so a
 * mismatch only shows up as a ClassCastException when the click arrives.
 */
package app.listeners;

import android.app.Activity;
import android.view.View;

import com.blankj.utilcode.util.ThreadUtils;
import com.smaato.sdk.video.vast.vastplayer.VideoPlayerView;
import com.welvelix.message.common.model.ConversationBackgroundInfo;
import com.welvelix.ui.activity.ConversationBackgroundSettingsActivity;
import com.welvelix.ui.activity.ProLicenseUpgradeActivity;
import com.welvelix.ui.activity.developer.DeveloperActivity;

import app.settings.ui.ApplyGlobalBackgroundTask;
import app.settings.ui.SaveConversationBackgroundTask;
import dialogs.BatteryRequestDialogFragment;
import dialogs.InfoDialogFragment;
import logging.Logger3;
import util.PermissionUtils;
import app.samples.SampleTabAdapter;
import update.UpdateDialogFragment;

import xyz.fenvaria.messenger.activity.AccountPickSubscriptionActivity;
import xyz.fenvaria.messenger.activity.passcode.PasscodePage;
import xyz.fenvaria.messenger.adapter.folderManager.FolderItemManagerAdapter;
import xyz.fenvaria.messenger.dialog.ScheduleCancelDialog;
import xyz.fenvaria.messenger.feature.bubble.activity.MessageBubbleSettingActivity;
import xyz.fenvaria.messenger.feature.carbluetooth.manager.CarBluetoothGuideActivity;
import xyz.fenvaria.messenger.feature.carbluetooth.manager.CarBluetoothManagerActivity;
import xyz.fenvaria.messenger.feature.carbluetooth.scan.CarBluetoothEmptyFragment;
import xyz.fenvaria.messenger.feature.digitalmedia.search.DigitalMediaSearchDialogFragment;
import xyz.fenvaria.messenger.fragment.BlockContactFragment;
import xyz.fenvaria.messenger.fragment.NewContactListFragment;
import xyz.fenvaria.messenger.fragment.ScheduledMessagesEditFragment;
import xyz.fenvaria.messenger.fragment.conversation.ConversationListFragment;
import xyz.fenvaria.messenger.fragment.message.CreateNewMessageListFragment;
import xyz.fenvaria.messenger.fragment.message.MessageListFragment;
import xyz.fenvaria.messenger.fragment.message.send.SendMessageManager;
import xyz.fenvaria.messenger.shared.activity.QuickMessagePopupActivity;
import xyz.fenvaria.messenger.shared.ui.dialog.GroupMMSUpgradeDialogFragment;
import xyz.fenvaria.messenger.view.ScheduledMessageView;
import xyz.fenvaria.messenger.view.TemplateManagerView;

// Routes a click to one of several handlers, chosen by type.
public final class ClickDispatchListener implements View.OnClickListener {
    /**
     * The object the chosen branch acts on; its runtime class must match what that branch casts it
     * to.
     */
    public final Object target;
    /**
     * Selects the branch in onClick: 0 to 26 name specific handlers, and any other value falls
     * through to the TemplateManagerView default.
     */
    public final int type;

    public ClickDispatchListener(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                // Type 0 passes the target player and the clicked view on to a static method of
                // VideoPlayerView.
                VideoPlayerView.q((VideoPlayerView) this.target, view);
                return;
            case 1:
                // Type 1 is set by SampleTabAdapter's tab holders: the holder's adapter position
                // becomes the page index, so tapping the tab at position 2 shows page 2 of the
                // pager.
                SampleTabAdapter.TagViewHolder tagViewHolder = (SampleTabAdapter.TagViewHolder) this.target;
                tagViewHolder.getTabAdapter().viewPager.setCurrentItem(tagViewHolder.getBindingAdapterPosition());
                return;
            case 2:
                UpdateDialogFragment updateDialogFragment = (UpdateDialogFragment) this.target;
                updateDialogFragment.dismiss();
                return;
            case 3:
                ConversationBackgroundSettingsActivity conversationBackgroundSettingsActivity = (ConversationBackgroundSettingsActivity) this.target;
                // The chosen background is read from the view model once, so whichever path runs
                // below saves the same value.
                ConversationBackgroundInfo currentBackground = conversationBackgroundSettingsActivity.viewModel.getBackgroundInfo();
                ThreadUtils.Task<Integer> saveTask = conversationBackgroundSettingsActivity.saveBackgroundTask;
                // A pending per-conversation save is cancelled and its field cleared first, so the
                // activity holds at most one such task at a time.
                if (saveTask != null) {
                    saveTask.cancel();
                    conversationBackgroundSettingsActivity.saveBackgroundTask = null;
                }
                // A conversationId other than -1 saves the background for that conversation on an
                // IO thread and returns early; -1 falls through to the global path instead.
                if (conversationBackgroundSettingsActivity.conversationId != -1) {
                    SaveConversationBackgroundTask saveConversationBackgroundTask = new SaveConversationBackgroundTask(conversationBackgroundSettingsActivity, currentBackground);
                    // The task is stored before it starts so that a later click can find it and
                    // cancel it.
                    conversationBackgroundSettingsActivity.saveBackgroundTask = saveConversationBackgroundTask;
                    ThreadUtils.executeByIo(saveConversationBackgroundTask);
                    return;
                }
                ThreadUtils.Task applyTask = conversationBackgroundSettingsActivity.applyBackgroundTask;
                // The global path keeps its own task field and cancels its pending task in the
                // same way, independently of the per-conversation one.
                if (applyTask != null) {
                    applyTask.cancel();
                    conversationBackgroundSettingsActivity.applyBackgroundTask = null;
                }
                ApplyGlobalBackgroundTask applyGlobalBackgroundTask = new ApplyGlobalBackgroundTask(conversationBackgroundSettingsActivity, currentBackground);
                conversationBackgroundSettingsActivity.applyBackgroundTask = applyGlobalBackgroundTask;
                ThreadUtils.executeByIo(applyGlobalBackgroundTask);
                return;
            case 4:
                ProLicenseUpgradeActivity proLicenseUpgradeActivity = (ProLicenseUpgradeActivity) this.target;
                Logger3 log = ProLicenseUpgradeActivity.LOG;
                // Type 4 hands the upgrade activity to PermissionUtils to request permissions.
                PermissionUtils.request(proLicenseUpgradeActivity);
                return;
            case  5:
                // Type 5 closes the developer screen.
                Activity developerActivity = (DeveloperActivity) this.target;
                developerActivity.finish();
                return;
            case  6:
                BatteryRequestDialogFragment batteryDialog = (BatteryRequestDialogFragment) this.target;
                BatteryRequestDialogFragment.Callback callback = batteryDialog.callback;
                // The callback may be unset; in that case the dialog is still dismissed.
                if (callback != null) {
                    callback.onRequestBattery();
                }
                // dismissAllowingStateLoss lets the dismissal proceed even after the host has
                // saved its instance state, where dismiss would throw.
                batteryDialog.dismissAllowingStateLoss();
                return;
            case 7:
                InfoDialogFragment infoDialog = (InfoDialogFragment) this.target;
                infoDialog.dismissAllowingStateLoss();
                return;
            case  8:
                // From type 8 on, each case casts the target and passes it, with the clicked view,
                // to a static method of that same class.
                AccountPickSubscriptionActivity.onViewClick((AccountPickSubscriptionActivity) this.target, view);
                return;
            case  9:
                PasscodePage.onViewClick((PasscodePage) this.target, view);
                return;
            case  10:
                // Type 10 casts the target to the outer FolderItemManagerAdapter, not to
                // AddFolderItemViewHolder, whose static method receives it.
                FolderItemManagerAdapter.AddFolderItemViewHolder.onAddFolderClick((FolderItemManagerAdapter) this.target, view);
                return;
            case  11:
                ScheduleCancelDialog.onViewClick((ScheduleCancelDialog) this.target, view);
                return;
            case  12:
                MessageBubbleSettingActivity.onViewClick((MessageBubbleSettingActivity) this.target, view);
                return;
            case  13:
                CarBluetoothGuideActivity.onViewClick((CarBluetoothGuideActivity) this.target, view);
                return;
            case  14:
                CarBluetoothManagerActivity.onViewClick((CarBluetoothManagerActivity) this.target, view);
                return;
            case  15:
                // Type 15 uses a close-specific handler rather than the general onViewClick form
                // used by most other cases.
                CarBluetoothEmptyFragment.onCloseClick((CarBluetoothEmptyFragment) this.target, view);
                return;
            case  16:
                DigitalMediaSearchDialogFragment.onViewClick((DigitalMediaSearchDialogFragment) this.target, view);
                return;
            case  17:
                BlockContactFragment.onAddButtonClick((BlockContactFragment) this.target, view);
                return;
            case  18:
                NewContactListFragment.onViewClick((NewContactListFragment) this.target, view);
                return;
            case  19:
                ScheduledMessagesEditFragment.onViewClick((ScheduledMessagesEditFragment) this.target, view);
                return;
            case  20:
                ConversationListFragment.onViewClick((ConversationListFragment) this.target, view);
                return;
            case  21:
                CreateNewMessageListFragment.onViewClick((CreateNewMessageListFragment) this.target, view);
                return;
            case  22:
                MessageListFragment.onViewClick((MessageListFragment) this.target, view);
                return;
            case  23:
                SendMessageManager.onViewClick((SendMessageManager) this.target, view);
                return;
            case  24:
                QuickMessagePopupActivity.onViewClick((QuickMessagePopupActivity) this.target, view);
                return;
            case  25:
                GroupMMSUpgradeDialogFragment.onViewClick((GroupMMSUpgradeDialogFragment) this.target, view);
                return;
            case  26:
                ScheduledMessageView.onViewClick((ScheduledMessageView) this.target, view);
                return;
            default:
                // Any type not listed above, including negative values, lands here, so a wrong
                // type surfaces as a ClassCastException against TemplateManagerView rather than
                // being ignored.
                TemplateManagerView.onViewClick((TemplateManagerView) this.target, view);
                return;
        }
    }
}
