/*
 * Routes clicks to many different handlers through one View.OnClickListener class. The int type
 * fixed at construction picks the action, and target is the object that action works on, cast to
 * whatever class that case expects. Most cases pass the target and the clicked view to a static
 * onViewClicked method of the target's class. The rest finish an activity, dismiss a window or
 * dialog, start an upgrade, open a screen, or resend a chat message. Both fields are final, so one
 * instance repeats the same action on every click.
 */
package app.ads.debug;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.velvotra.director.AdsDebugActivity;
import com.blankj.utilcode.util.NetworkUtils;
import com.smaato.sdk.interstitial.view.InterstitialAdActivity;
import com.welvelix.chatai.model.Message;
import com.welvelix.chatai.model.MessageType;
import com.welvelix.chatai.ui.activity.ChatAndMessageActivity;
import com.welvelix.license.ui.activity.DemoLicenseUpgradeActivity;
import com.welvelix.messageone.feature.main.AppMainActivity;
import com.welvelix.social.main.ui.activity.AppAddActivity;
import com.welvelix.social.main.ui.activity.SocialMainActivity;
import com.welvelix.ui.activity.ProPromotionActivity;
import com.welvelix.ui.activity.developer.MiscInfoDebugActivity;

import java.util.List;
import java.util.UUID;

import analytics.Analytics;
import chat.RetrySendCallback;
import dialog.AlertDialogFragment;
import license.LicenseUpgradeHelper;
import ui.ActionDialog;
import xyz.fenvaria.messenger.activity.AccountPurchaseActivity;
import xyz.fenvaria.messenger.activity.BlockActivity;
import xyz.fenvaria.messenger.activity.ConversationBaseActivity;
import xyz.fenvaria.messenger.activity.MMSPreviewActivity;
import xyz.fenvaria.messenger.activity.MessengerActivity;
import xyz.fenvaria.messenger.activity.SetSecurityActivity;
import xyz.fenvaria.messenger.adapter.conversation.PrivateSelectPatternAdapter;
import xyz.fenvaria.messenger.adapter.view_holder.ListViewHolder;
import xyz.fenvaria.messenger.api.implementation.LoginActivity;
import xyz.fenvaria.messenger.databinding.ActivityContactBinding;
import xyz.fenvaria.messenger.dialog.ForwardSendDialog;
import xyz.fenvaria.messenger.feature.advance.AppCacheClearDialogFragment;
import xyz.fenvaria.messenger.feature.bubble.dialog.ExitThemeSettingDialogFragment;
import xyz.fenvaria.messenger.feature.carbluetooth.notification.CarBluetoothDetectorActivity;
import xyz.fenvaria.messenger.feature.contact.ContactActivity;
import xyz.fenvaria.messenger.feature.digitalmedia.sticker.detail.StickerDetailFragment;
import xyz.fenvaria.messenger.fragment.BlockKeywordFragment;
import xyz.fenvaria.messenger.fragment.CustomBlockedFragment;
import xyz.fenvaria.messenger.fragment.MMSVideoPreviewFragment;
import xyz.fenvaria.messenger.fragment.QuickResponseFragment;

/**
 * Callers must pair each type with a target of the matching class. A mismatch shows up as a
 * ClassCastException only when the view is clicked, not when the listener is built.
 */
public final class DispatchClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick. Values 0 and 2 to 28 have their own branch, and every other
     * value, such as 1 or 29, reaches the default branch.
     */
    public final int type;
    /**
     * Held as Object and cast inside each branch, so the class it must have depends on type; for
     * example, type 4 needs a PopupWindow.
     */
    public final Object target;

    /**
     * Takes the target before the type and checks neither, so any pairing is accepted until
     * onClick casts the target.
     */
    public DispatchClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                ((AdsDebugActivity) this.target).finish();
                return;
            case 2:
                InterstitialAdActivity.a((InterstitialAdActivity) this.target, view);
                return;
            case 3:
                {
                // For type 3 the dialog is dismissed at the end whether or not a callback is set
                // or the resend ran, so a click always closes it.
                AlertDialogFragment alertDialogFragment = (AlertDialogFragment) this.target;
                AlertDialogFragment.DialogCallback callback = alertDialogFragment.callback;
                if (callback != null) {
                    // The callback is cast without a check, so this branch works only when the
                    // dialog was given a RetrySendCallback.
                    RetrySendCallback userNotNetworkDialogListener = (RetrySendCallback) callback;
                    ChatAndMessageActivity activity = (ChatAndMessageActivity) userNotNetworkDialogListener.activity;
                    String text = (String) userNotNetworkDialogListener.text;
                    int position = userNotNetworkDialogListener.position;
                    // Resend the message at this position once the network is back
                    if (NetworkUtils.isConnected() && text != null) {
                        List<Message> messages = activity.messages;
                        // The index is checked only against the upper bound. With 5 messages,
                        // position 2 passes, while position 5 is skipped and nothing is resent.
                        if (messages != null && position < messages.size()) {
                            Message message = activity.messages.get(position);
                            // The existing entry is rewritten in place as an outgoing message with
                            // a fresh random id and the current time, so no row is added and the
                            // list length stays the same.
                            message.setMessageType(MessageType.SELF);
                            message.setMsg(text);
                            message.setId(UUID.randomUUID().toString());
                            message.setSendDate(System.currentTimeMillis());
                            activity.adapter.notifyDataSetChanged();
                            // Scrolls to the last row (index 4 for 5 messages), not to the resent
                            // row, then hands that same Message object to sendMessage.
                            activity.recyclerView.scrollToPosition(activity.messages.size() - 1);
                            activity.sendMessage(message);
                        }
                    }
                }
                alertDialogFragment.dismissAllowingStateLoss();
                return;
                }
            case 4:
                ((PopupWindow) this.target).dismiss();
                return;
            case 5:
                LicenseUpgradeHelper.startUpgrade((DemoLicenseUpgradeActivity) this.target);
                return;
            case 6:
                {
                // The target is cast to AppMainActivity but used as a MessengerActivity, which
                // compiles only because the first extends the second. The CLK_MainPageSearch event
                // is sent before the search page opens.
                MessengerActivity activity = (AppMainActivity) this.target;
                Analytics.getInstance().sendEvent("CLK_MainPageSearch", null);
                activity.getNavController().showSearchPage();
                return;
                }
            case 7:
                {
                SocialMainActivity activity = (SocialMainActivity) this.target;
                // The intent is built from the activity's context field rather than from the
                // activity itself, and that same context starts it.
                Intent intent = new Intent(activity.context, AppAddActivity.class);
                activity.context.startActivity(intent);
                return;
                }
            case 8:
                // Types 5 and 8 start the same upgrade flow, from two different screens.
                LicenseUpgradeHelper.startUpgrade((ProPromotionActivity) this.target);
                return;
            case 9:
                ((MiscInfoDebugActivity) this.target).finish();
                return;
            case 10:
                {
                ActionDialog dialog = (ActionDialog) this.target;
                ActionDialog.OnActionListener listener = dialog.listener;
                // With no listener the click does nothing and the dialog stays open. It is
                // dismissed only after onAction returns.
                if (listener != null) {
                    listener.onAction();
                    dialog.dismiss();
                }
                return;
                }
            case 11:
                // Types 11 to 28 pass the target and the clicked view on unchanged, so the
                // receiving handler can tell from the view which child was pressed.
                AccountPurchaseActivity.onViewClicked(((AccountPurchaseActivity) this.target), view);
                return;
            case 12:
                BlockActivity.onViewClicked(((BlockActivity) this.target), view);
                return;
            case 13:
                ConversationBaseActivity.onViewClicked(((ConversationBaseActivity) this.target), view);
                return;
            case 14:
                MMSPreviewActivity.onViewClicked(((MMSPreviewActivity) this.target), view);
                return;
            case 15:
                MessengerActivity.onViewClicked((MessengerActivity) this.target, view);
                return;
            case 16:
                SetSecurityActivity.onViewClicked((SetSecurityActivity) this.target, view);
                return;
            case 17:
                PrivateSelectPatternAdapter.ViewHolder.onViewClicked((PrivateSelectPatternAdapter.ViewHolder) this.target, view);
                return;
            case 18:
                // Here the target is a plain View rather than a holder object.
                ListViewHolder.onViewClicked((View) this.target, view);
                return;
            case 19:
                LoginActivity.onViewClicked((LoginActivity) this.target, view);
                return;
            case 20:
                ForwardSendDialog.onViewClicked(((ForwardSendDialog) this.target), view);
                return;
            case 21:
                AppCacheClearDialogFragment.onViewClicked((AppCacheClearDialogFragment) this.target, view);
                return;
            case 22:
                ExitThemeSettingDialogFragment.onViewClicked((ExitThemeSettingDialogFragment) this.target, view);
                return;
            case 23:
                CarBluetoothDetectorActivity.onViewClicked(((CarBluetoothDetectorActivity) this.target), view);
                return;
            case 24:
                // Here the target is a view binding, not the activity.
                ContactActivity.onViewClicked((ActivityContactBinding) this.target, view);
                return;
            case 25:
                StickerDetailFragment.onViewClicked(((StickerDetailFragment) this.target), view);
                return;
            case 26:
                BlockKeywordFragment.onViewClicked(((BlockKeywordFragment) this.target), view);
                return;
            case 27:
                CustomBlockedFragment.onViewClicked(((CustomBlockedFragment) this.target), view);
                return;
            case 28:
                MMSVideoPreviewFragment.onViewClicked(((MMSVideoPreviewFragment) this.target), view);
                return;
            default:
                // Reached for type 1 and any value without a case, so the target must then be a
                // QuickResponseFragment.
                QuickResponseFragment.onViewClicked((QuickResponseFragment) this.target, view);
                return;
        }
    }
}
