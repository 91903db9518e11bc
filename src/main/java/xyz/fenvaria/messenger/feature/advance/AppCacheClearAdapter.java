package xyz.fenvaria.messenger.feature.advance;

import android.view.View;

import xyz.fenvaria.messenger.shared.ui.adapter.MultiViewHolder;
import xyz.fenvaria.messenger.shared.util.listener.ListClickedListener;

/**
 * The click part of the app-cache clearing list: the listener a tapped row's position is
 * handed to. The list's rows are not part of this build.
 */
public class AppCacheClearAdapter {
    public final ListClickedListener listener;

    public AppCacheClearAdapter(ListClickedListener listener) {
        this.listener = listener;
    }

    /** A tap on a row hands its position to the listener. */
    public static void onResourceClick(ResourceViewHolder holder, AppCacheClearAdapter adapter, View view) {
        int position = holder.getBindingAdapterPosition();
        if (position >= 0) {
            adapter.listener.onClick(position);
        }
    }
    public static class ResourceViewHolder extends MultiViewHolder {
        public ResourceViewHolder(View itemView) {
            super(itemView);
        }

    }
}
