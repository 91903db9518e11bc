/*
 * Shows a list of auto-reply modes with one selected mode, dimmed and disabled when enabled is
 * false. Each row's click goes through SettingsClickListener kind 0, which resolves the row
 * position and drives selectPosition. selectPosition and updateSelectedItem keep ModeItem.selected
 * and selectedPosition in step, and they rebind only the rows that changed.
 */
package app.autoreply;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.message.common.model.AutoReplyMode;

import java.util.List;

import xyz.fenvaria.messenger.databinding.ItemAutoReplySettingsModeBinding;

public class AutoReplyModeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list is kept as is, not copied, so outside changes to it show up here and need
     * a notify call.
     */
    public final List<ModeItem> items;
    public final ModeSelectionListener listener;
    public int selectedPosition = -1;
    /**
     * Applied only in onBindViewHolder, so after changing it the rows must be rebound before the
     * change takes effect.
     */
    public boolean enabled;

    public AutoReplyModeAdapter(List<ModeItem> items, ModeSelectionListener listener, boolean enabled) {
        this.items = items;
        this.listener = listener;
        this.enabled = enabled;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        ModeViewHolder modeViewHolder = (ModeViewHolder) holder;
        ModeItem modeItem = this.items.get(pos);
        if (modeItem != null) {
            modeViewHolder.binding.ivAutoReplySettingsModeItemIcon
                    .setImageResource(modeItem.mode.getIconResId());
            modeViewHolder.binding.tvAutoReplySettingsModeItemName.setText(modeItem.mode.getNameResId());
            modeViewHolder.binding.getRoot().setEnabled(this.enabled);
            // Disabled rows are drawn at alpha 0.5 as well as being disabled, and enabled rows at
            // 1.0.
            modeViewHolder.binding.getRoot().setAlpha(this.enabled ? 1.0F : 0.5F);
            modeViewHolder.binding.ivAutoReplySettingsModeItemStatus.setSelected(modeItem.selected);
        }
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemAutoReplySettingsModeBinding binding = ItemAutoReplySettingsModeBinding
                .inflate(LayoutInflater.from(parent.getContext()), parent, false);
        ModeViewHolder modeViewHolder = new ModeViewHolder(binding);
        modeViewHolder.binding.getRoot()
                .setOnClickListener(new SettingsClickListener(this, modeViewHolder, 0));
        return modeViewHolder;
    }

    public ModeItem getSelectedItem() {
        if (this.selectedPosition >= 0 && this.selectedPosition < this.items.size()) {
            return this.items.get(this.selectedPosition);
        }

        return null;
    }

    // Returns true only when the selection actually moved to a new position.
    public boolean selectPosition(int position) {
        if (position >= 0 && position < this.items.size() && position != this.selectedPosition) {
            if (this.selectedPosition >= 0 && this.selectedPosition < this.items.size()) {
                ModeItem oldItem = this.items.get(this.selectedPosition);
                // The old row is cleared and rebound before the new one is set, so no two rows
                // carry the selected flag as long as all flags start out false.
                oldItem.selected = false;
                this.notifyItemChanged(this.selectedPosition);
            }

            ModeItem curItem = this.items.get(position);
            curItem.selected = true;
            this.notifyItemChanged(position);
            this.selectedPosition = position;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Selects the first mode whose type equals modeType; no match leaves the selection alone.
     * modeType must not be null while the list has rows, because equals is called on it.
     */
    public void updateSelectedItem(String modeType) {
        int count = this.items.size();

        for (int i = 0; i < count; ++i) {
            ModeItem item = this.items.get(i);
            if (item != null && modeType.equals(item.mode.getType())) {
                this.selectPosition(i);
                break;
            }
        }
    }

    public static final class ModeItem {
        public final AutoReplyMode mode;
        public boolean selected;

        public ModeItem(AutoReplyMode mode) {
            this.mode = mode;
        }
    }

    /**
     * Declares no methods; SettingsClickListener casts the instance to ActionDispatcher to reach
     * its target activity.
     */
    public interface ModeSelectionListener {
    }

    public static final class ModeViewHolder extends RecyclerView.ViewHolder {
        public final ItemAutoReplySettingsModeBinding binding;

        public ModeViewHolder(ItemAutoReplySettingsModeBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
