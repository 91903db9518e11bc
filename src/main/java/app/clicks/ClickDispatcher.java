/*
 * Routes a View click to one of thirteen handlers chosen by the integer kind fixed at
 * construction, casting the stored target and payload to the types that branch expects. Most
 * branches forward straight to a static handler on the owning adapter, view holder or fragment,
 * passing the clicked view along. Four branches run their logic inline: starting an app update
 * from an update dialog, clearing a title bar's edit field, opening an auto-reply item for
 * editing, and launching the privacy policy page in an article viewer. The instance keeps no
 * mutable state of its own, so one object can serve repeated clicks.
 */
package app.clicks;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.facebook.internal.e_2;
import com.google.android.gms.tasks.Task;
import com.smaato.sdk.core.mvvm.model.imagead.ImageAdContentView;
import com.welvelix.common.appupdate.UpdateByGPController;
import com.welvelix.common.appupdate.model.LatestVersionInfo;
import com.welvelix.common.appupdate.model.UpdateMode;
import com.welvelix.common.ui.MarketHost;
import com.welvelix.common.ui.view.TitleBar;
import com.welvelix.message.common.model.MessageCoreConfig;

import base.DialogHelper;

import update.UpdateDialogFragment;
import update.UpdateManager;
import update.UpdateSuccessListener;

import java.lang.ref.WeakReference;
import java.util.Objects;

import com.google.android.play.core.appupdate.AppUpdateManagerFactory;

import app.util.CommonUtils;
import app.autoreply.AutoReplyMessageAdapter;
import logging.Logger3;

import listeners.UpdateFailureListener;

import xyz.fenvaria.android.article.ArticleIntent;
import xyz.fenvaria.messenger.adapter.MMSPreviewMediaAdapter;
import xyz.fenvaria.messenger.adapter.ScheduledMessagesAdapter;
import xyz.fenvaria.messenger.adapter.conversation.ConversationListAdapter;
import xyz.fenvaria.messenger.adapter.search.SearchListItemBinder;
import xyz.fenvaria.messenger.adapter.view_holder.ConversationViewHolder;
import xyz.fenvaria.messenger.feature.carbluetooth.scan.CarBluetoothAddFragment;
import xyz.fenvaria.messenger.feature.digitalmedia.panel.DigitalMediaPanelModuleAdapter;
import xyz.fenvaria.messenger.shared.adapter.SelectBlacklistTypeAdapter;
import xyz.fenvaria.messenger.shared.data.Settings;
import xyz.fenvaria.messenger.shared.data.model.Message;
import xyz.fenvaria.messenger.shared.data.model.ScheduledMessage;
import xyz.fenvaria.messenger.shared.emoji.view.EmojiViewHolder;
import xyz.fenvaria.messenger.shared.util.media.parsers.ArticleParser;

import article.ArticleFragment;

// Shared click listener; "kind" selects which handler receives the target and payload.
public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Values 0 through 11 have their own cases, and any other value, negative ones included, falls
     * to the emoji handler.
     */
    public final int kind;
    /**
     * Roles differ by kind: for kind 4 this is a Context, and for kind 10 it is the view holder
     * rather than the adapter.
     */
    public final Object target;
    public final Object payload;

    /**
     * Nothing checks the object types here, so a target or payload that does not match the kind
     * fails with a ClassCastException only when the view is clicked.
     */
    public ClickDispatcher(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        int k = this.kind;
        switch (k) {
        case 0:
ImageAdContentView.b(((ImageAdContentView) this.target), ((View.OnClickListener) this.payload), view);
            break;
        case 1:
        {
        UpdateDialogFragment lambdaOwner = ((UpdateDialogFragment) this.target);
        LatestVersionInfo info = ((LatestVersionInfo) this.payload);
        int i = UpdateDialogFragment.requestCode;
        Objects.requireNonNull(lambdaOwner);
        UpdateManager updateManager = UpdateManager.getInstance();
        DialogHelper activity = (DialogHelper) lambdaOwner.getActivity();
        boolean canUpdateDuringActivity = false;
        // When the manager is not ready or the fragment is detached, no update starts, but the
        // dismiss check below still runs.
        if (updateManager.isReady() && activity != null) {
            // Routing uses the manager's current version info, not the payload, which only decides
            // dismissal below.
            LatestVersionInfo info2 = updateManager.latestVersionInfo;
            UpdateMode updateMode = info2.updateMode;
            if (updateMode == UpdateMode.OpenUrl) {
                if (!TextUtils.isEmpty(info2.url)) {
                    // The market app is tried first, and a plain VIEW intent for the same URL is
                    // the fallback.
                    if (!MarketHost.tryOpenInMarket(activity, updateManager.latestVersionInfo.url, true)) {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(updateManager.latestVersionInfo.url));
                        // NEW_TASK is added so the browser opens in its own task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            activity.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // A device with no app for the URL gets only a log entry and no retry.
                            UpdateManager.logger.error("Exception when open url", e);
                        }
                    }
                } else {
                    // With no URL, the store page for this app's own package is opened instead.
                    MarketHost.openMarket(activity, activity.getApplicationContext().getPackageName(), "self", "update", null, true);
                }
            } else if (updateMode == UpdateMode.InAppUpdate) {
                // Foreground flag: a foreground in-app update gives true, otherwise it copies
                // forceUpdate when in-app updates are possible, and stays false when they are not.
                if (!info2.inAppForegroundUpdate) {
                    if (updateManager.canUpdateInApp()) {
                        canUpdateDuringActivity = updateManager.latestVersionInfo.forceUpdate;
                    }
                } else {
                    canUpdateDuringActivity = true;
                }
                UpdateByGPController controller = UpdateByGPController.getInstance();
                // This callback receives both the success and the failure results of the info
                // query below.
                UpdateManager.UpdateCallback updateCallback = updateManager.new UpdateCallback(activity);
                Objects.requireNonNull(controller);
                Logger3 logger = UpdateByGPController.logger;
                logger.info("==> checkAvailableUpdate, foregroundUpdate: " + canUpdateDuringActivity);
                // A finishing activity stops the check before the controller's fields are
                // replaced.
                if (activity.isFinishing()) {
                    logger.error("checkAvailableUpdate fail: activity is null or isFinishing, return.", null);
                } else {
                    // A weak reference stops the controller from keeping the activity alive after
                    // it is destroyed.
                    controller.activityRef = new WeakReference<>(activity);
                    controller.appUpdateManager = AppUpdateManagerFactory.create(activity);
                    Task task = controller.appUpdateManager.getAppUpdateInfo();
                    task.addOnSuccessListener(new UpdateSuccessListener(controller, canUpdateDuringActivity, updateCallback));
                    task.addOnFailureListener(new UpdateFailureListener(updateCallback, 1));
                }
            }
        }
        // A force update leaves the dialog showing, and any other update closes it whether or not
        // an update was started.
        if (!info.forceUpdate) {
            lambdaOwner.dismiss();
        }
            break;
        }
        case 2:
        {
        TitleBar.EditModeHolder editModeHolder = ((TitleBar.EditModeHolder) this.payload);
        int i = TitleBar.MODE_NORMAL;
        Objects.requireNonNull((TitleBar) this.target);
        // The text is cleared before the external listener runs, so that listener already sees an
        // empty field.
        editModeHolder.editText.setText(null);
        View.OnClickListener listener = ((TitleBar) this.target).clearClickListener;
        if (listener != null) {
            listener.onClick(view);
        }
            break;
        }
        case 3:
        
        AutoReplyMessageAdapter autoReplyMessageAdapter = ((AutoReplyMessageAdapter) this.target);
        Objects.requireNonNull(autoReplyMessageAdapter);
        int bindingAdapterPosition = ((AutoReplyMessageAdapter.MessageViewHolder) this.payload).getBindingAdapterPosition();
            // A stale holder can report a negative or out-of-range position, and the bounds check
            // skips such clicks instead of throwing.
            if (bindingAdapterPosition >= 0 && bindingAdapterPosition < autoReplyMessageAdapter.items.size()) {
                autoReplyMessageAdapter.listener.onEditItem ((AutoReplyMessageAdapter.MessageItem) autoReplyMessageAdapter.items.get(bindingAdapterPosition), bindingAdapterPosition);
            }
            break;
        case 4:
        {
        final android.content.Context context = (android.content.Context) this.target;
        final ArticleFragment fragment = (ArticleFragment) this.payload;
        int i = ArticleFragment.REQUEST_CODE;
        CommonUtils.checkNotNullParameter(context, "$context");
        CommonUtils.checkNotNullParameter(fragment, "this$0");
        xyz.fenvaria.android.article.ArticleIntent.Builder builder = new xyz.fenvaria.android.article.ArticleIntent.Builder(context, ArticleParser.Companion.getARTICLE_API_KEY());

        boolean isCurrentlyDarkTheme = false;
        FragmentActivity activity = fragment.getActivity();
        // A detached fragment has no activity, so the article uses the light theme even when dark
        // mode is set.
        if (activity != null && Settings.INSTANCE.isCurrentlyDarkTheme(activity)) {
            isCurrentlyDarkTheme = true;
        }
        // Dark mode passes theme 2 and light passes 1; the text size is one step above the medium
        // font setting, so 14 gives 15.
        ArticleIntent articleIntent = builder.setTheme(isCurrentlyDarkTheme ? 2 : 1).setTextSize(Settings.INSTANCE.getMediumFont() + 1).build();
        MessageCoreConfig messageCoreConfig = e_2.g;
        // The article viewer opens the privacy policy URL taken from the message config's
        // callback.
        if (messageCoreConfig != null) {
            articleIntent.launchUrl(context, Uri.parse(messageCoreConfig.getCallback().getPrivacyPolicyUrl()));
        } else {
            // An unset config raises an uninitialized-property error, so no page opens.
            CommonUtils.throwUninitializedProperty("mConfig");
            throw null;
        }
            break;
        }
        case 5:
// Kinds 5 through 11 forward the item or holder and the clicked view to the owner's static
// handler.
MMSPreviewMediaAdapter.dispatchItemClick(((MMSPreviewMediaAdapter) this.target), ((MMSPreviewMediaAdapter.PreviewMediaViewHolder) this.payload), view);
            break;
        case 6:
ScheduledMessagesAdapter.onScheduledMessageClick(((ScheduledMessagesAdapter) this.target), ((ScheduledMessage) this.payload), view);
            break;
        case 7:
SearchListItemBinder.onMessageClick(((SearchListItemBinder) this.target), ((Message) this.payload), view);
            break;
        case 8:
// For conversations the adapter travels as the payload and the holder as the target.
ConversationViewHolder.onConversationClick(((ConversationViewHolder) this.target), ((ConversationListAdapter) this.payload), view);
            break;
        case 9:
CarBluetoothAddFragment.onAddClick(((CarBluetoothAddFragment) this.target), ((String) this.payload), view);
            break;
        case 10:
// The holder is the target here and the adapter is the payload, the reverse of most other kinds.
DigitalMediaPanelModuleAdapter.onModuleClick(((DigitalMediaPanelModuleAdapter.ModuleViewHolder) this.target), ((DigitalMediaPanelModuleAdapter) this.payload), view);
            break;
        case 11:
SelectBlacklistTypeAdapter.SelectBlacklistTypeViewHolder.onTypeClick(((SelectBlacklistTypeAdapter) this.target), ((SelectBlacklistTypeAdapter.SelectBlacklistTypeViewHolder) this.payload), view);
            break;
        default:
// This branch also catches unknown kinds, so a bad kind shows up as a cast failure here.
EmojiViewHolder.onEmojiClick(((EmojiViewHolder) this.target), ((View) this.payload), view);
            break;
        }
    }
}
