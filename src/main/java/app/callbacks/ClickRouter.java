/*
 * Routes a view click to one of thirty branches chosen by a selector. The constructor stores a
 * target object and that selector, and onClick switches on the selector. Each branch casts the
 * target to the type it expects, then either calls a static handler with the target and the
 * clicked view or acts on the target directly. Both fields are final, so an instance always takes
 * the same branch. The target's type is checked only when a click arrives, so a target that does
 * not fit its kind throws ClassCastException on the first click, not at construction.
 */
package app.callbacks;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.inmobi.media.O6;
import com.inmobi.media.k2_2;
import com.welvelix.common.permissionguide.activity.PermissionRequestAutoCloseActivity;
import com.welvelix.ui.activity.ProPromotionActivity;
import com.twitter.sdk.android.tweetui.a_2;
import com.twitter.sdk.android.tweetui.internal.VideoControlView;
import com.twitter.sdk.android.tweetui.internal.VideoView;

import licenseview.DemoLicenseUpgradeView;

import app.ui.actions.ScreenshotDialogFragment;

import contract.LicensePresenter;
import configdialog.ConfigDialogFragment;

import xyz.fenvaria.messenger.activity.AccountPickSubscriptionActivity;
import xyz.fenvaria.messenger.activity.AccountPurchaseActivity;
import xyz.fenvaria.messenger.activity.ContactDetailActivity;
import xyz.fenvaria.messenger.activity.GetStartActivity;
import xyz.fenvaria.messenger.activity.MessengerActivity;
import xyz.fenvaria.messenger.activity.PasscodeLockActivity;
import xyz.fenvaria.messenger.activity.SetSecurityActivity;
import xyz.fenvaria.messenger.activity.notification.ReplyLayoutInitializer;
import xyz.fenvaria.messenger.activity.share.QuickSharePage;
import xyz.fenvaria.messenger.adapter.conversation.PrivateSelectPatternAdapter;
import xyz.fenvaria.messenger.adapter.message.MultiScheduledMessageAdapter;
import xyz.fenvaria.messenger.databinding.ActivityContactBinding;
import xyz.fenvaria.messenger.feature.carbluetooth.manager.BluetoothEnableDialogFragment;
import xyz.fenvaria.messenger.feature.carbluetooth.manager.CarBluetoothManagerActivity;
import xyz.fenvaria.messenger.feature.contact.ContactActivity;
import xyz.fenvaria.messenger.fragment.BlacklistConversationFragment;
import xyz.fenvaria.messenger.fragment.ContactListFragment;
import xyz.fenvaria.messenger.fragment.CustomBlockedFragment;
import xyz.fenvaria.messenger.fragment.MMSVideoPreviewFragment;
import xyz.fenvaria.messenger.fragment.QuickResponseFragment;
import xyz.fenvaria.messenger.fragment.SearchFragment;
import xyz.fenvaria.messenger.fragment.folderManager.AddConversationFragment;
import xyz.fenvaria.messenger.fragment.message.MessageListFragment;

/** Click listener that forwards to the handler selected by {@code kind}. */
public final class ClickRouter implements View.OnClickListener {
    /**
     * Selects the handler in onClick; any value outside 0 to 28, including a negative one, falls
     * to the default branch.
     */
    public final int kind;
    /**
     * Object the chosen branch acts on; its required type depends on kind, e.g. kind 5 needs a
     * ConfigDialogFragment and kind 21 an ActivityContactBinding.
     */
    public final Object target;

    /**
     * Arguments come target first, selector second; neither is checked here.
     */
    public ClickRouter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Every branch ends in return, so exactly one handler runs per click.
        switch (kind) {
            case 0:
                // Kinds 0 and 1 pass the cast target and the clicked view to static helpers on the
                // cast types.
                O6.a((O6) target, view);
                return;
            case 1:
                k2_2.a((k2_2) target, view);
                return;
            case 2:
                {
                    // Kinds 2 and 3 ignore the clicked view and only close the target: a dialog
                    // here, an activity in the next branch.
                    DialogFragment dialog = (ScreenshotDialogFragment) target;
                    dialog.dismiss();
                    return;
                }
            case 3:
                {
                    Activity activity = (PermissionRequestAutoCloseActivity) target;
                    activity.finish();
                    return;
                }
            case 4:
                {
                    // The cast requires ProPromotionActivity to be a DemoLicenseUpgradeView, and
                    // its presenter must be a LicensePresenter; the upgrade click is reported with
                    // the flag true.
                    DemoLicenseUpgradeView upgradeView = (ProPromotionActivity) target;
                    ((LicensePresenter) upgradeView.getPresenter()).onUpgradeClicked(true);
                    return;
                }
            case 5:
                {
                    ConfigDialogFragment dialog = (ConfigDialogFragment) target;
                    // The compound XOR flips the dialog's stored flag and yields the new value,
                    // e.g. false becomes true, so the field and the icon end up in step.
                    boolean selected = dialog.selected ^= true;
                    ImageView selectIcon = dialog.selectIcon;
                    // With no icon bound only the flag flips; the next click still reads and flips
                    // the stored value.
                    if (selectIcon != null) {
                        selectIcon.setSelected(selected);
                    }
                    return;
                }
            case 6:
                {
                    a_2 playerHolder = (a_2) target;
                    // Pauses when playing and starts otherwise, so each click swaps between
                    // the two calls.
                    if (playerHolder.a.isPlaying()) {
                        playerHolder.a.pause();
                    } else {
                        playerHolder.a.start();
                    }
                    return;
                }
            case 7:
                {
                    VideoControlView controlView = (VideoControlView) target;
                    // Field b is cast to VideoView on each of its three uses; whether pause() or
                    // start() runs depends on the state read here.
                    if (((VideoView) controlView.b).isPlaying()) {
                        ((VideoView) controlView.b).pause();
                    } else {
                        ((VideoView) controlView.b).start();
                    }
                    // Runs after either branch, so it sees the state left by pause() or start().
                    controlView.c();
                    return;
                }
            case 8:
                // Kinds 8 through 28 share one pattern: a static onViewClicked on the named class
                // receives the cast target and the clicked view.
                AccountPickSubscriptionActivity.onViewClicked((AccountPickSubscriptionActivity) target, view);
                return;
            case 9:
                AccountPurchaseActivity.onViewClicked((AccountPurchaseActivity) target, view);
                return;
            case 10:
                ContactDetailActivity.onViewClicked((ContactDetailActivity) target, view);
                return;
            case 11:
                GetStartActivity.onViewClicked((GetStartActivity) target, view);
                return;
            case 12:
                MessengerActivity.onViewClicked((MessengerActivity) target, view);
                return;
            case 13:
                PasscodeLockActivity.onViewClicked((PasscodeLockActivity) target, view);
                return;
            case 14:
                SetSecurityActivity.onViewClicked((SetSecurityActivity) target, view);
                return;
            case 15:
                ReplyLayoutInitializer.onViewClicked((ReplyLayoutInitializer) target, view);
                return;
            case 16:
                QuickSharePage.onViewClicked((QuickSharePage) target, view);
                return;
            case 17:
                // Unlike its neighbours, this branch casts the target to a plain View, so the
                // adapter's handler receives two views: the stored one and the clicked one.
                PrivateSelectPatternAdapter.ViewHolder.onViewClicked((View) target, view);
                return;
            case 18:
                // Here the target is the view holder itself, cast to the nested
                // MultiScheduledMessageAdapter.ViewHolder type.
                MultiScheduledMessageAdapter.ViewHolder.onViewClicked((MultiScheduledMessageAdapter.ViewHolder) target, view);
                return;
            case 19:
                BluetoothEnableDialogFragment.onViewClicked((BluetoothEnableDialogFragment) target, view);
                return;
            case 20:
                CarBluetoothManagerActivity.onViewClicked((CarBluetoothManagerActivity) target, view);
                return;
            case 21:
                // The target is the screen's view binding, not the ContactActivity, so code
                // building this router with kind 21 must pass an ActivityContactBinding.
                ContactActivity.onViewClicked((ActivityContactBinding) target, view);
                return;
            case 22:
                BlacklistConversationFragment.onViewClicked((BlacklistConversationFragment) target, view);
                return;
            case 23:
                ContactListFragment.onViewClicked((ContactListFragment) target, view);
                return;
            case 24:
                CustomBlockedFragment.onViewClicked((CustomBlockedFragment) target, view);
                return;
            case 25:
                MMSVideoPreviewFragment.onViewClicked((MMSVideoPreviewFragment) target, view);
                return;
            case 26:
                QuickResponseFragment.onViewClicked((QuickResponseFragment) target, view);
                return;
            case 27:
                SearchFragment.onViewClicked((SearchFragment) target, view);
                return;
            case 28:
                AddConversationFragment.onViewClicked((AddConversationFragment) target, view);
                return;
            default:
                // Any kind outside 0 to 28 needs a MessageListFragment target here; with another
                // target type this cast throws instead of the click being skipped.
                MessageListFragment.onViewClicked((MessageListFragment) target, view);
                return;
        }
    }
}
