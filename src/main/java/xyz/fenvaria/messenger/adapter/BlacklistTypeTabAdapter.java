package xyz.fenvaria.messenger.adapter;

import android.view.View;

import xyz.fenvaria.messenger.shared.adapter.SelectBlacklistTypeAdapter;
import xyz.fenvaria.messenger.shared.util.listener.ListClickedListener;

/**
 * The click part of the block list's type tabs: as the block type choice, a tapped row's
 * position goes to the listener. The list's rows are not part of this build.
 */
public class BlacklistTypeTabAdapter extends SelectBlacklistTypeAdapter {
    public BlacklistTypeTabAdapter(ListClickedListener listener) {
        super(listener);
    }

    public static class BlacklistTabViewHolder extends SelectBlacklistTypeViewHolder {
        public BlacklistTabViewHolder(View itemView) {
            super(itemView);
        }

        public static void onTabClick(BlacklistTypeTabAdapter adapter, BlacklistTabViewHolder holder, View view) {
            onTypeClick(adapter, holder, view);
        }
    }
}
