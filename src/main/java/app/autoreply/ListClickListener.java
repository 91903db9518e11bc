/*
 * Routes one click to one of several handlers, chosen by the kind number fixed at construction.
 * Kind 0 is handled inline for ConversationBgSettingsAdapter rows: the holder's current position
 * is checked against the adapter's items, and a non-null item is passed with its position to the
 * adapter's listener. Every other kind forwards target, payload and the clicked view to a static
 * handler in another class. The stored Object fields must match the types each kind casts to, or
 * the cast fails on click.
 */
package app.autoreply;

import android.view.View;

import java.util.Objects;

import xyz.fenvaria.messenger.adapter.BlacklistAdapter;
import xyz.fenvaria.messenger.adapter.PrivateContactListAdapter;
import xyz.fenvaria.messenger.adapter.conversation.ConversationListAdapter;
import xyz.fenvaria.messenger.adapter.view_holder.ConversationNewViewHolder;
import xyz.fenvaria.messenger.adapter.view_holder.ListViewHolder;
import xyz.fenvaria.messenger.feature.advance.AppCacheClearAdapter;
import xyz.fenvaria.messenger.feature.digitalmedia.sticker.category.StickerPanelPictureAdapter;
import xyz.fenvaria.messenger.feature.digitalmedia.sticker.list.mine.StickerMineAdapter;
import xyz.fenvaria.messenger.shared.ui.adapter.MultiViewHolder;

// Shared click listener; kind selects which handler gets the target and payload.
public final class ListClickListener implements android.view.View.OnClickListener {
    public final int kind;

    public ListClickListener(Object target, Object payload, int kind) {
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
                ConversationBgSettingsAdapter outer0 = (ConversationBgSettingsAdapter) this.target;
                MultiViewHolder holder = (MultiViewHolder) this.payload;
                Objects.requireNonNull(outer0);
                // Read at click time; an unbound holder gives -1, which the range check rejects.
                int pos = holder.getBindingAdapterPosition();
                if (pos >= 0 && pos < outer0.items.size()) {
                    ConversationBgSettingsAdapter.ConversationBgSettingsItem item = (ConversationBgSettingsAdapter.ConversationBgSettingsItem) outer0.items.get(pos);
                    // Null rows are ignored rather than reported to the listener.
                    if (item != null) {
                        outer0.listener.onItemClick(item, pos);
                    }
                }
                break;
            }
            case 1: {
                BlacklistAdapter.onItemClick((BlacklistAdapter) this.target, (ListViewHolder) this.payload, view);
                break;
            }
            case 2: {
                PrivateContactListAdapter.onItemClick((PrivateContactListAdapter) this.target, (ListViewHolder) this.payload, view);
                break;
            }
            case 3: {
                // For kinds 3 to 5 and the default, target is the view holder and payload the
                // adapter, the reverse of kinds 1 and 2.
                xyz.fenvaria.messenger.adapter.view_holder.ConversationNewViewHolder.onConversationClick((ConversationNewViewHolder) this.target, (ConversationListAdapter) this.payload, view);
                break;
            }
            case 4: {
                AppCacheClearAdapter.onResourceClick((AppCacheClearAdapter.ResourceViewHolder) this.target, (AppCacheClearAdapter) this.payload, view);
                break;
            }
            case 5: {
                StickerPanelPictureAdapter.onPictureClick((StickerPanelPictureAdapter.PictureViewHolder) this.target, (StickerPanelPictureAdapter) this.payload, view);
                break;
            }
            // Every kind other than 0 to 5 ends up here.
            default: {
                StickerMineAdapter.onItemViewClick((StickerMineAdapter.StickerViewHolder) this.target, (StickerMineAdapter) this.payload, view);
                break;
            }
        }
    }
}
