/*
 * Shows the folders followed by one extra row that asks to add a folder, so there are always
 * folders.size() + 1 rows. Folder rows and the add row are told apart only by position: any
 * position at or past the folder count is the add row. setFolders replaces the whole list. A
 * folder row's tap reports its folder and the add row's tap asks for a new one, both through the
 * same listener, which may be null.
 */
package xyz.fenvaria.messenger.adapter.folderManager;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.listeners.ClickDispatchListener;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.adapter.RowViewHolder;
import xyz.fenvaria.messenger.shared.data.model.Folder;

/**
 * The conversation folders, with an "add folder" row at the end; the rows tell the listener which
 * folder was tapped or that a new one is wanted.
 */
public class FolderItemManagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnFolderItemListener {
        void onFolderClick(Folder folder);

        void onAddFolder();
    }

    private static final int TYPE_FOLDER = 0;
    private static final int TYPE_ADD = 1;

    /**
     * The adapter's own copy; changes to the list passed to setFolders after the call don't reach
     * it.
     */
    private final List<Folder> mFolders = new ArrayList<>();
    private final OnFolderItemListener mListener;

    public FolderItemManagerAdapter(OnFolderItemListener listener) {
        mListener = listener;
    }

    /**
     * Copies the entries, and refreshes everything because the add row's position moves with the
     * folder count.
     */
    public void setFolders(List<Folder> folders) {
        mFolders.clear();
        mFolders.addAll(folders);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // With 2 folders, positions 0 and 1 are folders and position 2 is the add row.
        return position < mFolders.size() ? TYPE_FOLDER : TYPE_ADD;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_ADD) {
            AddFolderItemViewHolder holder = new AddFolderItemViewHolder(RowViewHolder.inflate(parent));
            // The add row's title and click never change, so they are set once here and
            // onBindViewHolder skips this holder.
            holder.title.setText(R.string.add_folder);
            // Kind 10 of the click listener routes to onAddFolderClick.
            holder.itemView.setOnClickListener(new ClickDispatchListener(this, 10));
            return holder;
        }
        return new RowViewHolder(RowViewHolder.inflate(parent));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AddFolderItemViewHolder) {
            return;
        }
        // position is below mFolders.size() here, because getItemViewType gave this position the
        // folder type.
        Folder folder = mFolders.get(position);
        ((RowViewHolder) holder).title.setText(folder.getName());
        // Set again on every bind because holders are reused for other folders; the lambda keeps
        // the folder bound now.
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onFolderClick(folder);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One more than the folder count for the add row; with no folders this is 1, so only the
        // add row shows.
        return mFolders.size() + 1;
    }

    /** The last row, which adds a folder. */
    public static class AddFolderItemViewHolder extends RowViewHolder {
        public AddFolderItemViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Does nothing when the adapter was built with a null listener.
         */
        public static void onAddFolderClick(FolderItemManagerAdapter adapter, View view) {
            if (adapter.mListener != null) {
                adapter.mListener.onAddFolder();
            }
        }
    }
}
