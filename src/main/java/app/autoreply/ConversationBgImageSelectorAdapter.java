/*
 * Shows a grid of conversation background choices, made of "add image" tiles (type 0) and image
 * tiles (type 1) whose pictures Glide loads from each entry's URI. Only one position is tracked as
 * selected, through `selectedPosition` together with the `selected` flag on each `ImageItem`.
 * Selecting by URL finds the matching index and hands it to the index-based `updateSelectedItem`,
 * which moves the flag and refreshes both affected rows. Every row's clicks go to a
 * `DispatchingClickListener` of type 0, which reads `items` and `listener` from this adapter at
 * click time.
 */
package app.autoreply;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.welvelix.message.common.model.ConversationBackgroundImageInfo;

import java.util.List;

import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.databinding.ItemConversationBgImageSelectorAddBinding;
import xyz.fenvaria.messenger.databinding.ItemConversationBgImageSelectorImageBinding;
import xyz.fenvaria.messenger.shared.ui.adapter.MultiViewHolder;

public class ConversationBgImageSelectorAdapter extends RecyclerView.Adapter {
    /**
     * Read by `DispatchingClickListener`, which indexes it with the clicked holder's binding
     * position, so this list and the rows on screen must stay in step.
     */
    public final List<ImageListItem> items;
    public final ImageSelectorListener listener;
    /**
     * -1 means no selection, and the first call to `updateSelectedItem(int)` then skips clearing
     * an old row. It can point at an add tile, because the index-based update moves it even when
     * the new item is not an `ImageItem`.
     */
    public int selectedPosition = -1;

    public ConversationBgImageSelectorAdapter(List<ImageListItem> items, ImageSelectorListener listener) {
        this.items = items;
        this.listener = listener;
    }

    /**
     * Linear search, and the first image whose URI equals the argument wins. If nothing matches,
     * or the URL is null or empty, the current selection stays as it is. Example: if the image at
     * index 3 has URI "a", calling with "a" ends in `updateSelectedItem(3)`.
     */
    public void updateSelectedItem(String imageUrl) {
        if (imageUrl != null && !imageUrl.isEmpty()) {
            int size = this.items.size();

            for (int i = 0; i < size; ++i) {
                ImageListItem item = this.items.get(i);
                // Add tiles carry no URI, so they can never match.
                if (item instanceof ImageItem) {
                    ImageItem imageItem = (ImageItem) item;
                    if (imageUrl.equals(imageItem.info.getUri())) {
                        this.updateSelectedItem(i);
                        return;
                    }
                }
            }

        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the item's own type code: 0 for the add tile, 1 for an image, the same
        // values `onCreateViewHolder` switches on.
        ImageListItem item = items.get(position);
        return item.getItemType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MultiViewHolder viewHolder = (MultiViewHolder) holder;
        ImageListItem item = items.get(position);
        // Only image rows need binding here, because the add tile shows the same layout at every
        // position.
        if (item.getItemType() == 1) {
            ImageViewHolder imageViewHolder = (ImageViewHolder) viewHolder;
            ImageItem imageItem = (ImageItem) item;
            // The placeholder drawable fills the view until the load finishes or fails.
            RequestBuilder<Drawable> requestBuilder = Glide.with(imageViewHolder.itemView).load(imageItem.info.getUri()).placeholder(R.drawable.ic_vector_conversation_bg_placeholder);
            DrawableTransitionOptions transitionOptions = new DrawableTransitionOptions();

            // 500 ms fade with cross-fading disabled
            transitionOptions.transition(new DrawableCrossFadeFactory.Builder(500).build());
            requestBuilder.transition(transitionOptions).into(imageViewHolder.binding.ivConversationBgImageSelectorImageItem);
            // Both the visible and the gone state are set on each bind, because a recycled holder
            // may still show the previous item's checkmark.
            imageViewHolder.binding.ivMsgBgImageSelectorImageItemSelected.setVisibility(imageItem.selected ? View.VISIBLE : View.GONE);
            imageViewHolder.binding.vConversationBgImageSelectorImageItemStatus.setSelected(imageItem.selected);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MultiViewHolder viewHolder;
        // Any type other than 0 gets the image layout, which matches the cast to `ImageViewHolder`
        // in `onBindViewHolder` for type 1.
        if (viewType != 0) {
            ItemConversationBgImageSelectorImageBinding binding = ItemConversationBgImageSelectorImageBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            viewHolder = new ImageViewHolder(binding);
        } else {
            ItemConversationBgImageSelectorAddBinding addBinding = ItemConversationBgImageSelectorAddBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            viewHolder = new AddImageViewHolder(addBinding);
        }

        // The listener keeps the holder, not a position, so the position is read when the click
        // happens and stays correct after items move.
        viewHolder.itemView.setOnClickListener(new DispatchingClickListener(this, viewHolder, 0));
        return viewHolder;
    }

    /**
     * Does nothing for an out-of-range index or for the position already selected. Example: with
     * `selectedPosition` 2 and a new position of 5, item 2's flag is cleared and row 2 is
     * notified, then item 5 is flagged and row 5 is notified, and finally `selectedPosition`
     * becomes 5.
     */
    public void updateSelectedItem(int newPosition) {
        if (newPosition >= 0 && newPosition < this.items.size() && this.selectedPosition != newPosition) {
            // The range check also covers the initial -1, so the first selection only touches the
            // new row.
            if (this.selectedPosition >= 0 && this.selectedPosition < this.items.size()) {
                ImageListItem item = this.items.get(this.selectedPosition);
                if (item instanceof ImageItem) {
                    ((ImageItem) item).selected = false;
                }

                this.notifyItemChanged(this.selectedPosition);
            }

            ImageListItem item = this.items.get(newPosition);
            if (item instanceof ImageItem) {
                ((ImageItem) item).selected = true;
            }

            this.notifyItemChanged(newPosition);
            this.selectedPosition = newPosition;
        }

    }

    public interface ImageListItem {
        int getItemType();
    }

    /**
     * An image choice. `info` supplies the URI used both to load the picture and to match in
     * `updateSelectedItem(String)`, and `selected` is changed in place by the adapter.
     */
    public static final class ImageItem implements ImageListItem {
        public final ConversationBackgroundImageInfo info;
        public final boolean enabled;
        public boolean selected = false;

        public ImageItem(ConversationBackgroundImageInfo info, boolean enabled, boolean selected) {
            this.info = info;
            this.enabled = enabled;
            this.selected = selected;
        }

        @Override
        public int getItemType() {
            return 1;
        }
    }

    public static final class AddImageItem implements ImageListItem {
        @Override
        public int getItemType() {
            return 0;
        }
    }

    public static final class AddImageViewHolder extends MultiViewHolder {
        public AddImageViewHolder(@NonNull ItemConversationBgImageSelectorAddBinding binding) {
            super(binding.getRoot());
        }
    }

    public static final class ImageViewHolder extends MultiViewHolder {
        public final ItemConversationBgImageSelectorImageBinding binding;

        public ImageViewHolder(@NonNull ItemConversationBgImageSelectorImageBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * It declares no methods, and `DispatchingClickListener` casts the instance to `MixedCallback`
     * to reach the activity held in its `target`.
     */
    public interface ImageSelectorListener {
    }
}
