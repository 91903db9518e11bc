package xyz.fenvaria.messenger.feature.digitalmedia.panel;

import android.view.View;

import xyz.fenvaria.messenger.shared.ui.adapter.MultiViewHolder;
import xyz.fenvaria.messenger.shared.util.listener.ListClickedListener;

/**
 * The click part of the digital media panel's module tabs: the listener a tapped row's position is
 * handed to. The list's rows are not part of this build.
 */
public class DigitalMediaPanelModuleAdapter {
    public final ListClickedListener listener;

    public DigitalMediaPanelModuleAdapter(ListClickedListener listener) {
        this.listener = listener;
    }

    /** A tap on a row hands its position to the listener. */
    public static void onModuleClick(ModuleViewHolder holder, DigitalMediaPanelModuleAdapter adapter, View view) {
        int position = holder.getBindingAdapterPosition();
        if (position >= 0) {
            adapter.listener.onClick(position);
        }
    }
    public static class ModuleViewHolder extends MultiViewHolder {
        public ModuleViewHolder(View itemView) {
            super(itemView);
        }

    }
}
