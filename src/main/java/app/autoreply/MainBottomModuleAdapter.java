/*
 * Shows the main screen's bottom module bar, using one layout for every module. Binding fills the
 * icon, the title taken from a string resource, an optional selected look and a numeric badge. The
 * first module's badge gets a different background from the others. Each holder's clicks go to an
 * `ActionClickListener` built with this adapter, the holder and code 0.
 */
package app.autoreply;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.databinding.ItemMainBottomModuleBinding;

public class MainBottomModuleAdapter extends RecyclerView.Adapter {
    public final List<ModuleItem> modules;
    public final BottomModuleListener listener;
    public int selectedPosition = RecyclerView.NO_POSITION;

    public MainBottomModuleAdapter(List<ModuleItem> modules, BottomModuleListener listener) {
        this.modules = modules;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.modules.size();
    }

    @Override
    @SuppressLint("UseCompatLoadingForDrawables")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ModuleViewHolder viewHolder = (ModuleViewHolder) holder;
        ModuleItem item = this.modules.get(position);
        // A null entry binds nothing, so the holder keeps whatever it showed last.
        if (item != null) {
            viewHolder.binding.ivMainBottomModuleItemIcon.setImageResource(item.iconRes);
            // `title` is an `int`, so `setText` treats it as a string resource ID, not as text.
            viewHolder.binding.tvMainBottomModuleItemName.setText(item.title);
            // The selected state is applied only to modules that opt in. For the others the icon
            // and name are left as they are.
            if (item.showSelection) {
                viewHolder.binding.ivMainBottomModuleItemIcon.setSelected(item.selected);
                viewHolder.binding.tvMainBottomModuleItemName.setSelected(item.selected);
            }

            // Text is written only for a positive count, and zero or a negative count hides the
            // badge further down.
            if (item.badgeCount > 0) {
                viewHolder.binding.tvMainBottomModuleItemBadge.setText(String.valueOf(item.badgeCount));
            }

            // Position 0 uses the selector badge background, and every other position uses the
            // grey shape.
            if (position == 0) {
                viewHolder.binding.tvMainBottomModuleItemBadge.setBackgroundDrawable(viewHolder.itemView.getContext().getDrawable(R.drawable.selector_main_bottom_module_badge_bg));
            } else {
                viewHolder.binding.tvMainBottomModuleItemBadge.setBackgroundDrawable(viewHolder.itemView.getContext().getDrawable(R.drawable.shape_main_bottom_module_bg_grey));
            }

            // Visibility is set on every bind, so a recycled holder whose module has no badge
            // hides the stale one.
            viewHolder.binding.tvMainBottomModuleItemBadge.setVisibility(item.badgeCount > 0 ? View.VISIBLE : View.GONE);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemMainBottomModuleBinding binding = ItemMainBottomModuleBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        RecyclerView.ViewHolder holder = new ModuleViewHolder(binding);
        holder.itemView.setOnClickListener(new ActionClickListener(this, holder, 0));
        return holder;
    }

    public interface BottomModuleListener {
    }

    public static final class ModuleViewHolder extends RecyclerView.ViewHolder {
        public final ItemMainBottomModuleBinding binding;

        public ModuleViewHolder(@NonNull ItemMainBottomModuleBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * One module entry. `iconRes` and `title` are resource IDs, `badgeCount` starts at 0 (badge
     * hidden), and `selected` only has an effect when `showSelection` is true.
     */
    public static final class ModuleItem {
        public final int iconRes;
        public final int title;
        public final boolean showSelection;
        public boolean selected;
        public int badgeCount = 0;

        public ModuleItem(int iconRes, int title, boolean showSelection) {
            this.iconRes = iconRes;
            this.title = title;
            this.showSelection = showSelection;
        }
    }
}
