/*
 * Routes one click to one of several handlers, chosen by the kind number fixed at construction.
 * Only kind 0 is handled inline: it maps the tapped auto-reply message row to its position and
 * calls the adapter's listener. The other kinds pass target, payload and the clicked view to
 * static handlers in other classes. target and payload are stored as Object, so their real types
 * must match the kind, or the cast fails when the click arrives.
 */
package app.autoreply;

import android.view.View;

import java.util.Objects;

import xyz.fenvaria.messenger.adapter.MediaGridAdapter;
import xyz.fenvaria.messenger.adapter.ScheduledMessagesAdapter;
import xyz.fenvaria.messenger.adapter.conversation.ConversationListAdapter;
import xyz.fenvaria.messenger.adapter.search.SearchListItemBinder;
import xyz.fenvaria.messenger.adapter.view_holder.ConversationViewHolder;
import xyz.fenvaria.messenger.adapter.view_holder.ImageViewHolder;
import xyz.fenvaria.messenger.feature.digitalmedia.sticker.category.StickerPanelCategoryAdapter;
import xyz.fenvaria.messenger.shared.data.model.Conversation;
import xyz.fenvaria.messenger.shared.data.model.ScheduledMessage;

// Shared click listener; kind selects which handler gets the target and payload.
public final class ClickHandler implements View.OnClickListener {
    public final int kind;

    public ClickHandler(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    public final Object target;

    public final Object payload;

    @Override
    public final void onClick(android.view.View view) {
        switch (this.kind) {

            case 0: {
                AutoReplyMessageAdapter outer0 = (AutoReplyMessageAdapter) this.target;
                AutoReplyMessageAdapter.MessageViewHolder holder = (AutoReplyMessageAdapter.MessageViewHolder) this.payload;
                // Throws at once if the listener was built without an adapter.
                Objects.requireNonNull(outer0);
                // This is -1 when the holder is not bound to a position, and the range check below
                // filters that case out.
                int pos = holder.getBindingAdapterPosition();
                if (pos >= 0 && pos < outer0.items.size()) {
                    outer0.listener.onSelectItem(((AutoReplyMessageAdapter.MessageItem) outer0.items.get(pos)), pos);
                }
                break;
            }
            case 1: {
                MediaGridAdapter.onImageClick((MediaGridAdapter) this.target, (ImageViewHolder) this.payload, view);
                break;
            }
            case 2: {
                ScheduledMessagesAdapter.onScheduledMessageClick((ScheduledMessagesAdapter) this.target, (ScheduledMessage) this.payload, view);
                break;
            }
            case 3: {
                xyz.fenvaria.messenger.adapter.search.SearchListItemBinder.onConversationClick((SearchListItemBinder) this.target, (Conversation) this.payload, view);
                break;
            }
            case 4: {
                ConversationViewHolder.onConversationClick((ConversationListAdapter) this.target, (ConversationViewHolder) this.payload, view);
                break;
            }
            // Any kind other than 0 to 4 lands here, with the holder as target and the adapter as
            // payload, the reverse of kind 4.
            default: {
                xyz.fenvaria.messenger.feature.digitalmedia.sticker.category.StickerPanelCategoryAdapter.onCategoryClick((xyz.fenvaria.messenger.feature.digitalmedia.sticker.category.StickerPanelCategoryAdapter.CategoryViewHolder) this.target, (StickerPanelCategoryAdapter) this.payload, view);
                break;
            }
        }
    }
}
