/*
 * Packages a deferred call as a Runnable: run passes the stored target to one of seventeen static
 * handlers chosen by kind. The constructor accepts any Object, and each branch casts target to the
 * type its handler needs. A wrong pairing therefore shows up as a ClassCastException only when the
 * runnable executes, which may be long after construction. Both fields are final, so the handler
 * and the target are fixed when the instance is built.
 */
package app.listeners2;

import xyz.fenvaria.messenger.activity.main.MainResultHandler;
import xyz.fenvaria.messenger.activity.notification.ReplyLayoutInitializer;
import xyz.fenvaria.messenger.activity.share.QuickSharePage;
import xyz.fenvaria.messenger.adapter.view_holder.MessageViewHolder;
import xyz.fenvaria.messenger.api.implementation.Account;
import xyz.fenvaria.messenger.api.implementation.firebase.TokenUtil;
import xyz.fenvaria.messenger.feature.digitalmedia.gif.BaseGifSearchViewModel;
import xyz.fenvaria.messenger.fragment.ContactListFragment;
import xyz.fenvaria.messenger.fragment.NewContactListFragment;
import xyz.fenvaria.messenger.fragment.camera.Camera2BasicFragment;
import xyz.fenvaria.messenger.fragment.message.MessageListFragment;
import xyz.fenvaria.messenger.fragment.message.attach.AttachmentInitializer;
import xyz.fenvaria.messenger.fragment.message.send.SendMessageManager;
import xyz.fenvaria.messenger.fragment.settings.GlobalSettingFragment;
import xyz.fenvaria.messenger.fragment.settings.NumberLocationFragment;
import xyz.fenvaria.messenger.fragment.settings.ThemeSettingFragment;
import xyz.fenvaria.messenger.shared.view.HexColorPicker;
import xyz.fenvaria.messenger.view.ConversationFastScroller;


public final class FragmentActionRunnable implements Runnable {

    public final int kind;
    /**
     * Held as Object so one class can carry targets of unrelated types. Its actual type must match
     * the branch that kind selects.
     */
    public final Object target;

    public FragmentActionRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                MainResultHandler.refreshConversationMultiHelper((MainResultHandler) target);
                return;
            case 1:
                ReplyLayoutInitializer.runFragmentAction((ReplyLayoutInitializer) target);
                return;
            case 2:
                QuickSharePage.requestFocusDelayed((QuickSharePage) target);
                return;
            case 3:
                MessageViewHolder.runFragmentAction((MessageViewHolder) target);
                return;
            case 4:
                // Unlike most branches, the target type is not the class whose handler runs: an
                // Account is handed to TokenUtil's handler.
                TokenUtil.runFragmentAction((Account) target);
                return;
            case 5:
                // Target must be the failure action, not the view model.
                BaseGifSearchViewModel.notifyFailure((kotlin.jvm.functions.Function0<kotlin.Unit>) target);
                return;
            case 6:
                ContactListFragment.runPostedTask((ContactListFragment) target);
                return;
            case 7:
                NewContactListFragment.runPostedTask((NewContactListFragment) target);
                return;
            case 8:
                // The target is the nested CameraTask type, not the Camera2BasicFragment itself.
                Camera2BasicFragment.CameraTask.runFragmentAction((Camera2BasicFragment.CameraTask) target);
                return;
            case 9:
                // Kinds 9 and 10 call the same handlers that ViewActionRunnable uses for its kinds
                // 3 and 4. The default branch here also matches ViewActionRunnable's default.
                MessageListFragment.runViewAction((MessageListFragment) target);
                return;
            case 10:
                AttachmentInitializer.runViewAction((AttachmentInitializer) target);
                return;
            case 11:
                SendMessageManager.runFragmentAction((SendMessageManager) target);
                return;
            case 12:
                GlobalSettingFragment.onSettingsRefresh((GlobalSettingFragment) target);
                return;
            case 13:
                NumberLocationFragment.runFragmentAction((NumberLocationFragment) target);
                return;
            case 14:
                ThemeSettingFragment.forceUpdateFontSizePreview((ThemeSettingFragment) target);
                return;
            case 15:
                HexColorPicker.runFragmentAction((HexColorPicker) target);
                return;

            default:
                // Any kind from 16 upward, or any negative kind, reaches this branch and needs a
                // ConversationFastScroller target.
                ConversationFastScroller.runViewAction((ConversationFastScroller) target);
                return;
        }
    }
}
