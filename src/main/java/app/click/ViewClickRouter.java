/*
 * Routes a click to one of thirty handlers using only a receiver object and an integer kind fixed
 * at construction. Kinds 0 through 9 do their work inline: an emoji selection, dialogs, finishing
 * activities, dismissing a popup and toggling a view. Kinds 10 through 28 cast the receiver and
 * forward it with the clicked view to a static handler on its class. Any other kind goes to the
 * attachment handler. The receiver must have the type its kind casts to, or the click throws
 * ClassCastException.
 */
package app.click;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;

import app.util.CommonUtils;
import chathistory.ChatFragment;
import com.smaato.sdk.nativead.view.NativeAdRendererImpl;
import com.welvelix.chatai.ui.activity.ChatAndMessageActivity;
import com.welvelix.common.ui.dialog.ProgressDialogFragment;
import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import com.welvelix.license.ui.activity.DemoLicenseUpgradeActivity;
import com.welvelix.ui.activity.NumberLocationForMessageActivity;
import com.twitter.sdk.android.tweetcomposer.ComposerView;

import dialog.DialogClickRouter;
import permission.PermissionDialogFragment;
import xyz.fenvaria.messenger.activity.AccountPickSubscriptionActivity;
import xyz.fenvaria.messenger.activity.AccountPurchaseActivity;
import xyz.fenvaria.messenger.activity.ContactDetailActivity;
import xyz.fenvaria.messenger.activity.MessageForwardActivity;
import xyz.fenvaria.messenger.activity.notification.ReplyLayoutInitializer;
import xyz.fenvaria.messenger.activity.passcode.PasscodePage;
import xyz.fenvaria.messenger.adapter.folderManager.FolderItemManagerAdapter;
import xyz.fenvaria.messenger.adapter.view_holder.ConversationNewViewHolder;
import xyz.fenvaria.messenger.adapter.view_holder.MessageViewHolder;
import xyz.fenvaria.messenger.api.implementation.LoginActivity;
import xyz.fenvaria.messenger.feature.autoreply.message.AutoReplyMessageActivity;
import xyz.fenvaria.messenger.feature.carbluetooth.notification.CarBluetoothFloatingWindowPermissionDialogFragment;
import xyz.fenvaria.messenger.fragment.BlacklistConversationFragment;
import xyz.fenvaria.messenger.fragment.ContactListFragment;
import xyz.fenvaria.messenger.fragment.PrivateContactListFragment;
import xyz.fenvaria.messenger.fragment.StarMessageDetailFragment;
import xyz.fenvaria.messenger.fragment.bottom_sheet.LinkLongClickFragment;
import xyz.fenvaria.messenger.fragment.ListFragment;
import xyz.fenvaria.messenger.fragment.message.MessageListFragment;
import xyz.fenvaria.messenger.fragment.message.attach.AttachmentInitializer;
import xyz.fenvaria.messenger.shared.R;

public final class ViewClickRouter implements View.OnClickListener {
    // Selects which handler runs for this listener instance.
    public final int kind;
    /**
     * Only receiver this router holds; unlike the other routers there is no second argument, so
     * every handler works from the receiver and the clicked view.
     */
    public final Object owner;

    public ViewClickRouter(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                EmojiPickerView pickerView = (EmojiPickerView) this.owner;
                CommonUtils.checkNotNullParameter(pickerView, "this$0");
                // The announcement is sent before the item check,
                // so it fires even when the click then fails.
                view.sendAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT);
                EmojiViewItem emojiViewItem = pickerView.emojiViewItem;
                // A missing item means the picker was never bound to an emoji; the helper raises
                // the uninitialized-property error.
                if (emojiViewItem == null) {
                    CommonUtils.throwUninitializedProperty("emojiViewItem");
                    // Never reached if the helper throws; the throw ends the branch for the
                    // compiler and would raise NullPointerException if the helper returned.
                    throw null;
                }
                // The picker's own click listener receives both the picker and the bound item, so
                // the selection logic stays in the picker.
                pickerView.emojiClickListener.invoke(pickerView, emojiViewItem);
                return;
            }
            case 1:
                NativeAdRendererImpl.a((NativeAdRendererImpl) this.owner, view);
                return;
            case 2: {
                ChatFragment fragment = (ChatFragment) this.owner;
                ChatAndMessageActivity.start(fragment.getActivity(), "", "chat_fragment");
                return;
            }
            case 3: {
                ProgressDialogFragment dialogFragment = (ProgressDialogFragment) this.owner;
                FragmentActivity activity = dialogFragment.getActivity();
                // getActivity is null once the fragment is detached; then the click does nothing
                // and no dialog is built.
                if (activity != null) {
                    ThinkDialogFragment.Builder builder = new ThinkDialogFragment.Builder(activity);
                    builder.setTitle(R.string.cancel);
                    builder.setMessage(xyz.fenvaria.messenger.R.string.th_cancel_confirm);
                    // Only the Yes button has a listener, built as a dialog router of kind 0 over
                    // this fragment; No is passed no listener.
                    builder.setPositiveButton(R.string.yes, new DialogClickRouter(dialogFragment, 0));
                    builder.setNegativeButton(R.string.no, null);
                    // The dialog is stored on the fragment before it is shown, replacing any
                    // earlier reference there.
                    dialogFragment.cancelConfirmDialog = builder.create();
                    dialogFragment.cancelConfirmDialog.setOwnerActivity(activity);
                    dialogFragment.cancelConfirmDialog.show();
                    return;
                }
                return;
            }
            case 4:
                ((DemoLicenseUpgradeActivity) this.owner).finish();
                return;
            case 5: {
                PopupWindow popupWindow = (PopupWindow) this.owner;
                // Dismisses the popup that owns this listener, so the same popup both hosts the
                // view and is closed by it.
                CommonUtils.checkNotNullParameter(popupWindow, "$this_apply");
                popupWindow.dismiss();
                return;
            }
            case 6: {
                NumberLocationForMessageActivity activity2 = (NumberLocationForMessageActivity) this.owner;
                CommonUtils.checkNotNullParameter(activity2, "this$0");
                activity2.finish();
                return;
            }
            case 7: {
                final PermissionDialogFragment permissionDialogFragment = (PermissionDialogFragment) this.owner;
                CommonUtils.checkNotNullParameter(permissionDialogFragment, "this$0");
                final PermissionDialogFragment.OnAllowListener onAllowListener = permissionDialogFragment.onAllowListener;
                // The allow callback is optional; the dialog is dismissed on this click whether or
                // not one was set.
                if (onAllowListener != null) {
                    onAllowListener.onAllow();
                }
                permissionDialogFragment.dismiss();
                return;
            }
            case 8:
                ((com.twitter.sdk.android.tweetcomposer.a_2.b) ((ComposerView) this.owner).l).this$0.a();
                return;
            case 9: {
                final com.twitter.sdk.android.tweetui.a_2 tweetComponent = (com.twitter.sdk.android.tweetui.a_2) this.owner;
                // Toggles the view between visible and gone.
                if (tweetComponent.d.getVisibility() == View.VISIBLE) {
                    // A view that is INVISIBLE is not VISIBLE, so it is
                    // made visible too.
                    tweetComponent.d.setVisibility(View.GONE);
                    return;
                }
                tweetComponent.d.setVisibility(View.VISIBLE);
                return;
            }
            case 10:
                AccountPickSubscriptionActivity.onViewClicked((AccountPickSubscriptionActivity) this.owner, view);
                return;
            case 11:
                AccountPurchaseActivity.onViewClicked((AccountPurchaseActivity) this.owner, view);
                return;
            case 12:
                ContactDetailActivity.onViewClicked((ContactDetailActivity) this.owner, view);
                return;
            case 13:
                MessageForwardActivity.onForwardViewClicked((MessageForwardActivity) this.owner, view);
                return;
            case 14:
                ReplyLayoutInitializer.onViewClicked((ReplyLayoutInitializer) this.owner, view);
                return;
            case 15:
                PasscodePage.onViewClick((PasscodePage) this.owner, view);
                return;
            case 16:
                FolderItemManagerAdapter.AddFolderItemViewHolder.onAddFolderClick((FolderItemManagerAdapter) this.owner, view);
                return;
            case 17:
                // The owner here is a plain View, not a holder, so the handler receives it as the
                // row view alongside the clicked view.
                ConversationNewViewHolder.onConversationViewClicked((View) this.owner, view);
                return;
            case 18:
                // Same handler as the argument router's kind 6, so both routers reach media
                // selection with the clicked view.
                MessageViewHolder.onMediaSelect((MessageViewHolder) this.owner, view);
                return;
            case 19:
                LoginActivity.onLoginViewClicked((LoginActivity) this.owner, view);
                return;
            case 20:
                AutoReplyMessageActivity.onAutoReplyViewClicked((AutoReplyMessageActivity) this.owner, view);
                return;
            case 21:
                CarBluetoothFloatingWindowPermissionDialogFragment.onPermissionViewClicked((CarBluetoothFloatingWindowPermissionDialogFragment) this.owner, view);
                return;
            case 22:
                BlacklistConversationFragment.onViewClicked((BlacklistConversationFragment) this.owner, view);
                return;
            case 23:
                ContactListFragment.onViewClicked((ContactListFragment) this.owner, view);
                return;
            case 24:
                PrivateContactListFragment.onPrivateContactViewClicked((PrivateContactListFragment) this.owner, view);
                return;
            case 25:
                StarMessageDetailFragment.onStarMessageViewClicked((StarMessageDetailFragment) this.owner, view);
                return;
            case 26:
                // The clicked view is passed twice, in the first and last positions, with the
                // fragment between them.
                LinkLongClickFragment.onOptionClick(view, (LinkLongClickFragment) this.owner, view);
                return;
            case 27:
                ListFragment.onFolderViewClicked((ListFragment) this.owner, view);
                return;
            case 28:
                MessageListFragment.onViewClicked((MessageListFragment) this.owner, view);
                return;
            default:
                // Handles kind 29 and every other value not matched above, including negatives.
                AttachmentInitializer.onAttachmentViewClicked((AttachmentInitializer) this.owner, view);
        }
    }
}
