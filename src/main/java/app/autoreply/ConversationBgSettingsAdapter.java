/*
 * Shows a list of colour choices for conversation and bubble backgrounds with four row kinds:
 * reset (0), colour swatch (1), pick-a-colour (2) and bubble colour (3). Each item's `getItemType`
 * drives both which layout is inflated and which casts are made when binding, so an item's class
 * and its type code must agree. Selection is single and is tracked by `selectedPosition` plus each
 * item's `setSelected`. It can be changed by index (`updateSelectedItem`), by matching colour
 * arrays (`selectItemByColors`) or dropped (`clearSelection`). `getSelectedItem` exposes only
 * swatch-type choices, and every holder gets a `ListClickListener` when it is created.
 */
package app.autoreply;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.List;

import xyz.fenvaria.messenger.databinding.ItemConversationBgSettingsColorBinding;
import xyz.fenvaria.messenger.databinding.ItemConversationBgSettingsResetBinding;
import xyz.fenvaria.messenger.databinding.ItemConversationBubbleBgSettingColorBinding;
import xyz.fenvaria.messenger.shared.databinding.ItemConversationBgSettingSelectColorBinding;
import xyz.fenvaria.messenger.shared.ui.adapter.MultiViewHolder;

public class ConversationBgSettingsAdapter extends RecyclerView.Adapter {
    public final List<ConversationBgSettingsItem> items;
    public final OnItemClickListener listener;
    /**
     * `NO_POSITION` (-1) means nothing is selected, and each method that reads this field checks
     * its range first.
     */
    public int selectedPosition = RecyclerView.NO_POSITION;

    public ConversationBgSettingsAdapter(List<ConversationBgSettingsItem> items, OnItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    /**
     * Ignores an out-of-range index or a reselection of the current row, and only logs in that
     * case. Example: from 1 to 4, item 1 is deselected and row 1 is notified, then item 4 is
     * selected and row 4 is notified, and `selectedPosition` becomes 4. Because `setSelected` is
     * on the interface, rows of every kind, reset included, can hold the selection.
     */
    public void updateSelectedItem(int newPosition) {
        if (newPosition >= 0 && newPosition < items.size() && selectedPosition != newPosition) {
            // Skipped while nothing is selected (-1), so the first selection touches only the new
            // row.
            if (selectedPosition >= 0 && selectedPosition < items.size()) {
                ConversationBgSettingsItem item = items.get(selectedPosition);
                Log.d("ConversationBackgroundSettingsAdapter", "updateSelectedItem: oldItem position " + selectedPosition);
                item.setSelected(false);
                notifyItemChanged(selectedPosition);
            }

            ConversationBgSettingsItem item = items.get(newPosition);
            Log.d("ConversationBackgroundSettingsAdapter", "updateSelectedItem: newItem position " + newPosition);
            item.setSelected(true);
            notifyItemChanged(newPosition);
            selectedPosition = newPosition;
        } else {
            Log.d("ConversationBackgroundSettingsAdapter", "updateSelectedItem: return");
        }
    }

    /**
     * Deselects and redraws the current row if the index is valid, then always resets the index,
     * so a stale out-of-range value is dropped as well.
     */
    public void clearSelection() {
        if (selectedPosition >= 0 && selectedPosition < items.size()) {
            ConversationBgSettingsItem item = items.get(selectedPosition);
            item.setSelected(false);
            notifyItemChanged(selectedPosition);
        }

        selectedPosition = RecyclerView.NO_POSITION;
    }

    /**
     * Called for every new holder from `onCreateViewHolder`, and passes the adapter, the holder
     * and code 0 to `ListClickListener`.
     */
    public void attachClickListener(@NonNull MultiViewHolder holder) {
        holder.itemView.setOnClickListener(new ListClickListener(this, holder, 0));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        ConversationBgSettingsItem item = this.items.get(position);
        return item.getItemType();
    }

    /**
     * `Arrays.equals` compares element by element, so a separately built array with the same
     * strings in the same order matches, and two null arrays match each other. `BubbleColorItem`
     * extends `ColorItemBase`, so bubble rows are searched too. The first match wins, and with no
     * match the selection is left as it is.
     */
    public void selectItemByColors(String[] colors) {
        int size = items.size();

        for (int i = 0; i < size; ++i) {
            ConversationBgSettingsItem item = items.get(i);
            if (item instanceof ColorItemBase && Arrays.equals(((ColorItemBase) item).colors, colors)) {
                this.updateSelectedItem(i);
                return;
            }
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MultiViewHolder viewHolder = (MultiViewHolder) holder;
        ConversationBgSettingsItem item = this.items.get(position);
        Log.d("ConversationBackgroundSettingsAdapter", "onBindViewHolder: ");
        // Cases 1 and `default` share one branch, so any unknown type code is bound as a plain
        // colour swatch.
        switch (item.getItemType()) {
            case 0:
                ResetViewHolder resetViewHolder = (ResetViewHolder) viewHolder;
                ResetItem resetItem = (ResetItem) item;
                resetViewHolder.binding.vConversationBgSettingsResetItemStatus.setSelected(resetItem.selected);
                break;
            case 1:
            default:
                ColorViewHolder colorViewHolder = (ColorViewHolder) viewHolder;
                // The cast is to `ColorItem`, so an item reaching this branch must be that class.
                // Bubble items have type 3 and go to their own case.
                ColorItemBase colorItem = (ColorItem) item;
                // The item's `Drawable` instance is set directly as the swatch background.
                colorViewHolder.binding.vConversationBgSettingsItemColor.setBackground(colorItem.drawable);
                colorViewHolder.binding.vConversationBgSettingsColorItemStatus.setSelected(colorItem.selected);
                break;
            case 2:
                SelectColorViewHolder selectColorViewHolder = (SelectColorViewHolder) viewHolder;
                SelectItem selectItem = (SelectItem) item;
                selectColorViewHolder.binding.vConversationBgSettingsResetItemStatus.setSelected(selectItem.selected);
                selectColorViewHolder.binding.ivBubbleSelectImage.setVisibility(selectItem.selected ? View.VISIBLE : View.GONE);
                break;
            case 3:
                BubbleColorViewHolder bubbleColorViewHolder = (BubbleColorViewHolder) viewHolder;
                BubbleColorItem bubbleColorItem = (BubbleColorItem) item;
                // Only the first entry of `colors` is drawn. `Color.parseColor` accepts forms such
                // as "#RRGGBB" or "#AARRGGBB" and throws `IllegalArgumentException` on any other
                // string.
                bubbleColorViewHolder.binding.vConversationBgSettingsItemColor.setBackgroundColor(Color.parseColor(bubbleColorItem.colors[0]));
                bubbleColorViewHolder.binding.vConversationBgSettingsColorItemStatus.setSelected(bubbleColorItem.selected);
                // The checkmark and the frame are switched both on and off on each bind, so
                // recycled holders do not keep the previous row's state.
                bubbleColorViewHolder.binding.ivBubbleSelectImage.setVisibility(bubbleColorItem.selected ? View.VISIBLE : View.GONE);
                bubbleColorViewHolder.binding.viewFrame.setVisibility(bubbleColorItem.selected ? View.VISIBLE : View.GONE);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MultiViewHolder viewHolder;
        // These cases use the same type codes as `onBindViewHolder`, and unknown codes fall back
        // to the colour layout.
        switch (viewType) {
            case 0:
                ItemConversationBgSettingsResetBinding resetBinding = ItemConversationBgSettingsResetBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                viewHolder = new ResetViewHolder(resetBinding);
                break;
            case 1:
            default:
                ItemConversationBgSettingsColorBinding binding = ItemConversationBgSettingsColorBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                viewHolder = new ColorViewHolder(binding);
                break;
            case 2:
                ItemConversationBgSettingSelectColorBinding selectColorBinding = ItemConversationBgSettingSelectColorBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                viewHolder = new SelectColorViewHolder(selectColorBinding);
                break;
            case 3:
                ItemConversationBubbleBgSettingColorBinding bubbleColorBinding = ItemConversationBubbleBgSettingColorBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                viewHolder = new BubbleColorViewHolder(bubbleColorBinding);
        }
        // Attached after the switch, so holders of all four kinds become clickable.
        attachClickListener(viewHolder);

        return viewHolder;
    }

    @Nullable
    public ConversationBgSettingsItem getSelectedItem() {
        if (selectedPosition >= 0 && selectedPosition < items.size()) {
            ConversationBgSettingsItem item = items.get(selectedPosition);
            if (1 != item.getItemType()) {
                if (3 != item.getItemType()) {
                    return null;
                }
                return item;
            } else {
                return item;
            }
        } else {
            return null;
        }
    }

    /**
     * Only `onItemClick` must be implemented, and the two other callbacks do nothing unless an
     * implementer overrides them.
     */
    public interface OnItemClickListener {
        void onItemClick(ConversationBgSettingsItem item, int position);

        default void onReceivedItemClick(ConversationBgSettingsItem item, int position) {
        }

        default void onSentItemClick(ConversationBgSettingsItem item, int position) {
        }
    }

    /**
     * The value of `getItemType` must be one of 0 to 3 and must match the concrete class, because
     * binding casts by this value.
     */
    public interface ConversationBgSettingsItem {
        int getItemType();

        void setSelected(boolean val);
    }

    public static final class ResetItem implements ConversationBgSettingsItem {
        public boolean selected;

        @Override
        public int getItemType() {
            return 0;
        }

        @Override
        public void setSelected(boolean val) {
            this.selected = val;
        }
    }

    public static final class SelectItem implements ConversationBgSettingsItem {
        public boolean selected;

        @Override
        public int getItemType() {
            return 2;
        }

        @Override
        public void setSelected(boolean val) {
            this.selected = val;
        }
    }

    public static final class ResetViewHolder extends MultiViewHolder {
        public final ItemConversationBgSettingsResetBinding binding;

        public ResetViewHolder(@NonNull ItemConversationBgSettingsResetBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }


    public static final class SelectColorViewHolder extends MultiViewHolder {
        public final ItemConversationBgSettingSelectColorBinding binding;

        public SelectColorViewHolder(@NonNull ItemConversationBgSettingSelectColorBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public static final class BubbleColorViewHolder extends MultiViewHolder {
        public final ItemConversationBubbleBgSettingColorBinding binding;

        public BubbleColorViewHolder(@NonNull ItemConversationBubbleBgSettingColorBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public static final class ColorViewHolder extends MultiViewHolder {
        public final ItemConversationBgSettingsColorBinding binding;

        public ColorViewHolder(@NonNull ItemConversationBgSettingsColorBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * A colour choice, type 1. `colors` is the key compared by `selectItemByColors`, and
     * `drawable` is what colour swatch rows display.
     */
    public static class ColorItemBase implements ConversationBgSettingsItem {
        public final String[] colors;
        public final Drawable drawable;
        public boolean selected;

        public ColorItemBase(String[] colors, Drawable drawable) {
            this.colors = colors;
            this.drawable = drawable;
        }

        @Override
        public int getItemType() {
            return 1;
        }

        @Override
        public void setSelected(boolean val) {
            this.selected = val;
        }
    }

    public static final class ColorItem extends ColorItemBase {
        public ColorItem(String[] colors, Drawable drawable) {
            super(colors, drawable);
        }
    }

    /**
     * Only the type code changes, to 3, so this item gets the bubble layout and its first colour
     * string is parsed for display, while colour matching still works through the base class.
     */
    public static final class BubbleColorItem extends ColorItemBase {
        public BubbleColorItem(String[] colors, Drawable drawable) {
            super(colors, drawable);
        }

        @Override
        public int getItemType() {
            return 3;
        }
    }
}
