/*
 * Drives a horizontal tab strip with one tab per folder and a single trailing add tab. The
 * selected tab is tracked as a position in mCurrentSelectedIndex. Each selection change also
 * records the old position in mLastSelectedIndex so both rows can be rebound. Taps, long presses
 * and the programmatic clickFolder methods all report to the one listener, and only folder
 * selections move the highlight.
 */
package xyz.fenvaria.messenger.adapter.conversation;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.stream.IntStream;

import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.shared.data.model.Folder;

public class ConversationTabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnConversationTabListener {
        void onFolderTabClick(Folder folder, int position);

        void onFolderTabLongClick(Folder folder, String title);

        void onAddTabLongClick();

        void onAddTabClick();
    }

    private static final int TYPE_TAB = 1;
    private static final int TYPE_ADD_TAB = 2;

    /**
     * This is a position, not a folder id. It starts at 0, so the first tab is highlighted.
     * updateData does not reset it.
     */
    private int mCurrentSelectedIndex = 0;
    private int mLastSelectedIndex = 0;

    private final OnConversationTabListener mOnTabListener;
    private List<Folder> mFolderList;

    public ConversationTabAdapter(@NonNull List<Folder> folderList,
                                  OnConversationTabListener listener) {
        mFolderList = folderList;
        mOnTabListener = listener;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void updateData(List<Folder> folderList) {
        mFolderList = folderList;
        Log.d("ConversationTabAdapter", "mFolderList size = " + mFolderList.size());
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions below the folder count are folder tabs, and the one after is the add tab.
        // Example: 3 folders gives getItemCount 4, with position 3 as the add tab.
        if (position < mFolderList.size()) {
            return TYPE_TAB;
        } else {
            return TYPE_ADD_TAB;
        }
    }

    @Override
    public int getItemCount() {
        return mFolderList.size() + 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TabViewHolder) {
            final TabViewHolder tabViewHolder = (TabViewHolder) holder;
            tabViewHolder.tvTab.setText(mFolderList.get(position).getName());
            // The highlight comes only from comparing against mCurrentSelectedIndex. The add tab
            // can also show as selected if that index equals its position.
            tabViewHolder.tvTab.setSelected(position == mCurrentSelectedIndex);
        } else {
            ((AddTabViewHolder) holder).tvAddTab.setSelected(position == mCurrentSelectedIndex);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type picks the layout: folder tabs and the add tab each inflate their own
        // layout and holder class.
        if (viewType == TYPE_TAB) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_select_conversation_tab, parent, false);
            return new TabViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_unselect_conversation_tab, parent, false);
            return new AddTabViewHolder(view);
        }
    }

    /**
     * This is an inner class, so its handlers can read and update the adapter's selection fields
     * and folder list directly.
     */
    public class TabViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvTab;

        public TabViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTab = itemView.findViewById(R.id.tvTab);
            itemView.setOnClickListener(this::handleClick);
            itemView.setOnLongClickListener(this::handleLongClick);
        }

        private void handleClick(View view) {
            // A tap is ignored while the holder is unbound or when its tab is already selected, so
            // the listener does not fire again for the current folder.
            if (getBindingAdapterPosition() == RecyclerView.NO_POSITION
                    || mCurrentSelectedIndex == getBindingAdapterPosition()) {
                return;
            }
            Folder folder = mFolderList.get(getBindingAdapterPosition());
            // Folders with a null name are not selectable, and the selection stays where it was.
            if (folder == null || folder.getName() == null) return;
            mLastSelectedIndex = mCurrentSelectedIndex;
            mCurrentSelectedIndex = getBindingAdapterPosition();
            // The listener hears about the change before the old and new rows are rebound with the
            // moved highlight.
            mOnTabListener.onFolderTabClick(folder, mCurrentSelectedIndex);
            notifyItemChanged(mLastSelectedIndex);
            notifyItemChanged(mCurrentSelectedIndex);
        }

        private boolean handleLongClick(View v) {
            // Long presses are always reported as consumed, even when ignored, so the view's
            // ordinary click does not also fire for the same press.
            if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) return true;
            Folder folder = mFolderList.get(getBindingAdapterPosition());
            if (folder == null || folder.getName() == null) return true;
            mOnTabListener.onFolderTabLongClick(folder, folder.getName());
            return true;
        }
    }

    public class AddTabViewHolder extends RecyclerView.ViewHolder {
        private final ImageView tvAddTab;

        public AddTabViewHolder(@NonNull View itemView) {
            super(itemView);
            tvAddTab = itemView.findViewById(R.id.tvAddTab);
            itemView.setOnClickListener(this::handleClick);
            itemView.setOnLongClickListener(this::handleLongClick);
        }

        /**
         * The add tab never changes the highlighted position. It only reports to the listener.
         */
        private void handleClick(View view) {
            mOnTabListener.onAddTabClick();
        }

        private boolean handleLongClick(View view) {
            mOnTabListener.onAddTabLongClick();
            return true;
        }
    }

    /**
     * Folders are matched by id, not by object identity.
     */
    private boolean matchesFolder(Folder folder, int index) {
        return folder.getId() == mFolderList.get(index).getId();
    }


    public void clickFolderItem(Folder folder) {
        // This finds the first position whose folder id matches, or -1 if none does.
        int position = IntStream.range(0, mFolderList.size())
                .filter(i -> matchesFolder(folder, i))
                .findFirst()
                .orElse(-1);

        Log.d("ConversationTabAdapter", "position = " + position);
        // Unlike a tap, this has no early return, so the listener fires even when the folder is
        // already selected. With no match, the index becomes -1, no tab compares equal in
        // onBindViewHolder, and the listener receives -1.
        mLastSelectedIndex = mCurrentSelectedIndex;
        mCurrentSelectedIndex = position;
        notifyItemChanged(mLastSelectedIndex);
        notifyItemChanged(mCurrentSelectedIndex);
        mOnTabListener.onFolderTabClick(folder, mCurrentSelectedIndex);
    }

    /**
     * The index must be a valid folder position, because mFolderList.get(index) is called with it
     * after both rows are notified.
     */
    public void clickFolderIndex(int index) {
        mLastSelectedIndex = mCurrentSelectedIndex;
        mCurrentSelectedIndex = index;
        notifyItemChanged(mLastSelectedIndex);
        notifyItemChanged(mCurrentSelectedIndex);
        mOnTabListener.onFolderTabClick(mFolderList.get(index), mCurrentSelectedIndex);
    }

}
