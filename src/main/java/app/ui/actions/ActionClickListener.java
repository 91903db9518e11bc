/*
 * Routes a click to one of many handlers, chosen by the integer actionType given at construction,
 * and casts the stored target to the type that branch expects. Codes 0 to 9 handle the click
 * inline: clearing chat history, dismissing dialogs, forwarding list-item clicks, finishing
 * activities and starting a purchase. Codes 10 to 28 call a static handler on the target's class
 * with the clicked view. Any other code falls through to the conversation-list handler with the
 * target as a Context. The creator must pair each code with a target of the matching type, or the
 * cast in onClick throws ClassCastException.
 */
package app.ui.actions;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.applovin.impl.sdk.w_2;
import com.welvelix.chatai.record.ui.HistoryActivity;
import com.welvelix.common.ui.dialog.SafeDismissDialogFragment;
import com.welvelix.license.ui.activity.DemoLicenseUpgradeActivity;
import com.welvelix.messageone.feature.main.AppMainActivity;
import com.welvelix.ui.activity.ProLicenseUpgradeActivity;
import com.welvelix.ui.activity.ProPromotionActivity;
import com.welvelix.ui.activity.developer.DeveloperProSettingActivity;

import java.io.File;
import java.util.HashMap;

import common.AppContext;

import storage.ChatRecordFiles;


import xyz.fenvaria.messenger.activity.AccountPurchaseActivity;
import xyz.fenvaria.messenger.activity.BlockActivity;
import xyz.fenvaria.messenger.activity.ConversationBaseActivity;
import xyz.fenvaria.messenger.activity.compose.CreateConversationActivity;
import xyz.fenvaria.messenger.activity.share.QuickSharePage;
import xyz.fenvaria.messenger.adapter.conversation.MultipleFunctionAdapter;
import xyz.fenvaria.messenger.adapter.view_holder.ListViewHolder;
import xyz.fenvaria.messenger.adapter.view_holder.MessageViewHolder;
import xyz.fenvaria.messenger.api.implementation.LoginActivity;
import xyz.fenvaria.messenger.dialog.ForwardSendDialog;
import xyz.fenvaria.messenger.feature.bubble.dialog.ExitThemeSettingDialogFragment;
import xyz.fenvaria.messenger.feature.contact.ContactActivity;
import xyz.fenvaria.messenger.fragment.BlockKeywordFragment;
import xyz.fenvaria.messenger.fragment.CustomBlockedFragment;
import xyz.fenvaria.messenger.fragment.ListFragment;
import xyz.fenvaria.messenger.fragment.QuickResponseFragment;
import xyz.fenvaria.messenger.fragment.SearchFragment;
import xyz.fenvaria.messenger.fragment.SelectConversationFragment;
import xyz.fenvaria.messenger.fragment.bottom_sheet.EditScheduledMessageFragment;
import xyz.fenvaria.messenger.fragment.conversation.ConversationListFragment;

import prompt.PromptDialogFragment;

import appconfig.AppConfig;
import reset.InstallStatsAlertDialogFragment;
import analytics.Analytics;

/**
 * It unifies action callbacks to one.
 */
public final class ActionClickListener implements View.OnClickListener {


    /**
     * Selects the switch branch in onClick; it is fixed for the lifetime of the listener.
     */
    public final int actionType;
    /**
     * The object the chosen branch casts and acts on; its runtime type must match what that branch
     * expects for actionType.
     */
    public final Object target;

    /**
     * The target comes first and the code second, the reverse of the field order.
     */
    public ActionClickListener(Object target, int actionType) {
        this.actionType = actionType;
        this.target = target;
    }

    @Override
    public void onClick(View v) {

        // Each case casts target once to its own type; the object is never checked with
        // instanceof, so a mismatched pairing fails only when the click happens.
        switch (actionType) {
            case 0 : {
                ClearHistoryDialogFragment t0 = (ClearHistoryDialogFragment) target;
                // The listener is optional; without one, the history is left untouched but the
                // dialog's activity is still finished below.
                ClearHistoryDialogFragment.Listener d2 = t0.listener;
                if (d2 != null) {
                    // The listener is assumed to be this concrete type, and its field is read back
                    // as the HistoryActivity whose list is shown.
                    w_2 w2 = (w_2) d2;
                    HistoryActivity historyActivity = (HistoryActivity) w2.c;
                    // File.listFiles returns null when the "record" directory is missing or cannot
                    // be read, hence the null check before looping.
                    File[] files = new File(ChatRecordFiles.getStorageDir(AppContext.getContext()), "record").listFiles();
                    if (files != null && files.length > 0) {
                        for (File file : files) {
                            // Deletion goes through ChatRecordFiles by file name only, so the
                            // storage helper decides how a name maps to the stored record.
                            ChatRecordFiles.deleteRecord(file.getName());
                        }
                    }
                    // The in-memory list is cleared and the adapter notified even if no files
                    // existed, so the screen shows an empty history either way.
                    historyActivity.items.clear();
                    historyActivity.adapter.notifyDataSetChanged();
                }
                // Runs whether or not a listener was set, closing the activity that hosts the
                // dialog.
                Activity activity = t0.getActivity();
                if (activity != null) {
                    activity.finish();
                }
                break;
            }
            case 1 : {
                InstallStatsAlertDialogFragment t1 = (InstallStatsAlertDialogFragment) target;
                // The cancel event is sent before dismissal, and dismissAllowingStateLoss lets
                // this run even after the host activity has saved its state.
                Analytics.getInstance().sendEvent("CLK_CancelReset", null);
                t1.dismissAllowingStateLoss();
                break;
            }
            case 2 : {
                ((Runnable) target).run();
                break;
            }
            case 3 : {
                SafeDismissDialogFragment t3 = (SafeDismissDialogFragment) target;
                FragmentActivity activity = t3.getActivity();
                // A fragment that is detached has no activity, in which case the click is ignored
                // rather than dismissing.
                if (activity != null) {
                    t3.dismissSafely(activity);
                }
                break;
            }
            case 4 : {
                com.welvelix.common.ui.thinklist.ListItemView t4 = (com.welvelix.common.ui.thinklist.ListItemView) target;
                // Forwards the click as if the row itself were clicked, passing the row view, its
                // position and its view id.
                t4.itemClickListener.onItemClick(t4, t4.getPosition(), t4.getId());
                break;
            }
            case 5 : {
                DemoLicenseUpgradeActivity t5 = (DemoLicenseUpgradeActivity) target;
                t5.finish();
                break;
            }
            case 6 : {
                AppMainActivity t6 = (AppMainActivity) target;
                // Opens the upgrade screen from the main activity with the fixed source tag
                // "main_top_pro".
                ProLicenseUpgradeActivity.launch(t6,  "main_top_pro");
                break;
            }
            case 7 : {
                ProPromotionActivity t7 = (ProPromotionActivity) target;
                if (null != t7.selectedSku) {
                    // Debug-only trace of whether the chosen SKU is an introductory offer; the
                    // null guard stops this from failing before the error branch below.
                    ProPromotionActivity.logger.debug("is free trial " + t7.selectedSku.isIntroOffer());
                }
                // With no SKU selected, nothing is purchased and only an error is logged.
                if (t7.selectedSku == null) {
                    ProPromotionActivity.logger.error("mRecommendSku == null", null);
                } else {
                    String scene = t7.fromMedia;
                    // The analytics "scene" comes from fromMedia when it is non-empty. Otherwise
                    // it is "pro_promotion_old" or "pro_promotion_new" depending on isOldUser. For
                    // example, fromMedia "" with isOldUser true sends "pro_promotion_old".
                    if (scene != null && !scene.isEmpty()) {
                        Analytics analytics = Analytics.getInstance();
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("scene", t7.fromMedia);
                        map.put("install_days", ProLicenseUpgradeActivity.getInstallDays(t7));
                        map.put("launch_times", AppConfig.INSTANCE.getMainPageEnterCount(t7));
                        analytics.sendEvent("iab_purchase_start", map);
                    } else if (t7.isOldUser) {
                        Analytics analytics = Analytics.getInstance();
                        HashMap<String, Object> map2 = new HashMap<>();
                        map2.put("scene", "pro_promotion_old");
                        map2.put("install_days", ProLicenseUpgradeActivity.getInstallDays(t7));
                        map2.put("launch_times", AppConfig.INSTANCE.getMainPageEnterCount(t7));
                        analytics.sendEvent("iab_purchase_start", map2);
                    } else {
                        Analytics analytics = Analytics.getInstance();
                        HashMap<String, Object> map3 = new HashMap<>();
                        map3.put("scene", "pro_promotion_new");
                        map3.put("install_days", ProLicenseUpgradeActivity.getInstallDays(t7));
                        map3.put("launch_times", AppConfig.INSTANCE.getMainPageEnterCount(t7));
                        analytics.sendEvent("iab_purchase_start", map3);
                    }
                    // The purchase starts only after the iab_purchase_start event, and it runs for
                    // every non-null SKU whichever scene was reported.
                    t7.getPresenter().startPurchase(t7.selectedSku);
                }
                break;
            }
            case 8 : {
                DeveloperProSettingActivity t8 = (DeveloperProSettingActivity) target;
                t8.finish();
                break;
            }
            case 9 : {
                PromptDialogFragment t9 = (PromptDialogFragment) target;
                // Allows state loss so the prompt can close even if the activity has already saved
                // its instance state.
                t9.dismissAllowingStateLoss();
                break;
            }
            case 10 : {
                // Codes 10 to 28 all follow one pattern: the target is cast to the class whose
                // static handler is called, and the clicked view is passed along.
                AccountPurchaseActivity.onBackClick((AccountPurchaseActivity) target, v);
                break;
            }
            case 11 : {
                BlockActivity.onBlacklistShieldClick((BlockActivity) target, v);
                break;
            }
            case 12 : {
                ConversationBaseActivity.onMediaSelect((ConversationBaseActivity) target, v);
                break;
            }
            case 13 : {
                CreateConversationActivity.onMediaSelect((CreateConversationActivity) target, v);
                break;
            }
            case 14 : {
                QuickSharePage.onMediaSelect((QuickSharePage) target, v);
                break;
            }
            case 15 : {
                MultipleFunctionAdapter.ViewHolder.onMediaSelect((MultipleFunctionAdapter.ViewHolder) target, v);
                break;
            }
            case 16 : {
                ListViewHolder.onMediaSelect((ListViewHolder) target, v);
                break;
            }
            case 17 : {
                MessageViewHolder.onMediaSelect((MessageViewHolder) target, v);
                break;
            }
            case 18 : {
                LoginActivity.onMediaSelect((LoginActivity) target, v);
                break;
            }
            case 19 : {
                ForwardSendDialog.onMediaSelect((ForwardSendDialog) target, v);
                break;
            }
            case 20 : {
                ExitThemeSettingDialogFragment.onApplySetting((ExitThemeSettingDialogFragment) target, v);
                break;
            }
            case 21 : {
                ContactActivity.onAddContact((ContactActivity) target, v);
                break;
            }
            case 22 : {
                BlockKeywordFragment.onAddKeyword((BlockKeywordFragment) target, v);
                break;
            }
            case 23 : {
                CustomBlockedFragment.onDelete((CustomBlockedFragment) target, v);
                break;
            }
            case 24 : {
                ListFragment.onAddFolder((ListFragment) target, v);
                break;
            }
            case 25 : {
                QuickResponseFragment.onDelete((QuickResponseFragment) target, v);
                break;
            }
            case 26 : {
                SearchFragment.onMediaSelected((SearchFragment) target, v);
                break;
            }
            case 27 : {
                SelectConversationFragment.onMediaSelected((SelectConversationFragment) target, v);
                break;
            }
            case 28 : {
                EditScheduledMessageFragment.onMediaSelected((EditScheduledMessageFragment) target, v);
                break;
            }
            // Any code outside 0 to 28, for example 29 or -1, ends up here, so such a target must
            // be a Context.
            default : {
                ConversationListFragment.onMediaSelect((Context) target, v);
                break;
            }
        }
    }
}
