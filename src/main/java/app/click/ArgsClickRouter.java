/*
 * Routes a click to one of twelve handlers by holding a receiver, one extra value and an integer
 * kind chosen when the listener is built. On each click, onClick switches on kind, casts the
 * receiver and the extra value to the types that kind expects, and passes them with the clicked
 * view to that handler. Kind 1 is handled inline: it opens a URL with a view intent. The caller
 * must pair each kind with matching owner and arg types, or the casts throw ClassCastException at
 * click time rather than at construction.
 */
package app.click;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.PopupWindow;

import com.google.firebase.ml.naturallanguage.smartreply.SmartReplySuggestion;

import java.util.Objects;

import v7.FutureAwaits;
import xyz.fenvaria.messenger.adapter.ContactModuleAdapter;
import xyz.fenvaria.messenger.adapter.ScheduledMessagesAdapter;
import xyz.fenvaria.messenger.adapter.conversation.ConversationListAdapter;
import xyz.fenvaria.messenger.adapter.search.SearchListItemBinder;
import xyz.fenvaria.messenger.adapter.view_holder.ConversationViewHolder;
import xyz.fenvaria.messenger.adapter.view_holder.MessageViewHolder;
import xyz.fenvaria.messenger.feature.carbluetooth.manager.CarBluetoothAdapter;
import xyz.fenvaria.messenger.feature.digitalmedia.panel.DigitalMediaPanelFragment;
import xyz.fenvaria.messenger.feature.digitalmedia.sticker.list.store.StickerStoreAdapter;
import xyz.fenvaria.messenger.fragment.message.SmartReplyManager;
import xyz.fenvaria.messenger.shared.adapter.QuickMessageViewHolder;
import xyz.fenvaria.messenger.shared.data.model.Message;
import xyz.fenvaria.messenger.shared.data.model.ScheduledMessage;
import xyz.fenvaria.messenger.shared.databinding.FragmentDigitalMediaPanelBinding;

public final class ArgsClickRouter implements View.OnClickListener {
    // Selects which handler runs for this listener instance.
    public final int kind;
    /**
     * Receiver given to the selected handler as its first argument; it is read only when a click
     * arrives.
     */
    public final Object owner;
    /**
     * Extra value for the handler; kind 6 never reads it, and the default case unboxes it as Long,
     * so an Integer here fails the cast.
     */
    public final Object arg;

    /**
     * The constructor takes kind last, after owner and arg, even though kind is the first field
     * assigned.
     */
    public ArgsClickRouter(Object owner, Object arg, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.arg = arg;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                VariantPopupInit.onVariantClick((EmojiPickerView) this.owner, (PopupWindow) this.arg, view);
                return;
            case 1: {
                com.twitter.sdk.android.tweetui.a_2 tweetComponent = (com.twitter.sdk.android.tweetui.a_2) this.owner;
                String url = (String) this.arg;
                // Fails here with NullPointerException if the owner is null, before any URI is
                // parsed.
                Objects.requireNonNull(tweetComponent);
                Uri uri = Uri.parse(url);
                // The action string equals Intent.ACTION_VIEW, so the system chooses an app that
                // can display the parsed URI.
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                // The launch goes through FutureAwaits with the context reached through the owner
                // rather than calling startActivity on the owner directly.
                FutureAwaits.startActivitySafely(tweetComponent.d.getContext(), intent);
                return;
            }
            case 2:
                ContactModuleAdapter.ViewHolder.onSearchContactClicked((ContactModuleAdapter) this.owner, (ContactModuleAdapter.ViewHolder) this.arg, view);
                return;
            case 3:
                ScheduledMessagesAdapter.onScheduledMessageClick((ScheduledMessagesAdapter) this.owner, (ScheduledMessage) this.arg, view);
                return;
            case 4:
                SearchListItemBinder.onMessageClick((SearchListItemBinder) this.owner, (Message) this.arg, view);
                return;
            case 5:
                ConversationViewHolder.onConversationClick((ConversationViewHolder) this.owner, (ConversationListAdapter) this.arg, view);
                return;
            case 6:
                // Here the arg is the content View of the bubble; the clicked view passed last is
                // what the holder's content handler opens from.
                MessageViewHolder.onMediaSelect((MessageViewHolder) this.owner, view);
                return;
            case 7:
                CarBluetoothAdapter.onItemViewClick((CarBluetoothAdapter.CarBluetoothViewHolder) this.owner, (CarBluetoothAdapter) this.arg, view);
                return;
            case 8:
                DigitalMediaPanelFragment.onPanelViewClicked((DigitalMediaPanelFragment) this.owner, (FragmentDigitalMediaPanelBinding) this.arg, view);
                return;
            case 9:
                StickerStoreAdapter.onStoreItemClicked((StickerStoreAdapter.StoreViewHolder) this.owner, (StickerStoreAdapter) this.arg, view);
                return;
            case 10:
                SmartReplyManager.onSuggestionClicked((SmartReplyManager) this.owner, (SmartReplySuggestion) this.arg, view);
                return;
            default:
                // Covers kind 11 and every other value not matched above, including negatives.
                QuickMessageViewHolder.onQuickMessageClicked((QuickMessageViewHolder) this.owner, (Long) this.arg, view);
        }
    }
}
