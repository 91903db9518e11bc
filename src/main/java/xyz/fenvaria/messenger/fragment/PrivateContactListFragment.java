/*
 * Shows the stored private numbers and lets the user add more or open a conversation with one.
 * onCreateView fills a list layout shared with other pages, wires the header and calls
 * loadPrivates, which reads the numbers on an IO thread and hands them to the adapter on the main
 * thread. Adding starts with a chooser dialog, then goes either to a number-input dialog or to a
 * contact picker, and each path reloads the list once it reports back. The static handlers take
 * the fragment as their first argument, so they reach its adapter and context without being
 * instance methods.
 */
package xyz.fenvaria.messenger.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

import app.click.ViewClickRouter;
import app.ads.ActionDispatcher;
import app.ads.adapters.DispatchingCallback;
import app.util.CommonUtils;
import delegates.MultiCallback;
import swipe.ItemSelectListener;
import swipe.SelectedItem;
import swipe.SwipeItem;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.activity.NoLimitMessageListActivity;
import xyz.fenvaria.messenger.adapter.RowListAdapter;
import xyz.fenvaria.messenger.adapter.RowViewHolder;
import xyz.fenvaria.messenger.dialog.InputNumberDialog;
import xyz.fenvaria.messenger.dialog.PrivateSelectDialog;
import xyz.fenvaria.messenger.model.PattenModel;
import xyz.fenvaria.messenger.model.SelectType;
import xyz.fenvaria.messenger.shared.data.DataSource;
import xyz.fenvaria.messenger.shared.data.model.Private;

/**
 * The numbers in the private box: add one (from contacts or typed in); a tap opens the
 * conversation with the number.
 */
public class PrivateContactListFragment extends Fragment {

    /**
     * Built once with the fragment, so a recreated view reattaches the same adapter; every row tap
     * is handed to the DispatchingCallback built here as an onContactSelected call.
     */
    private final PrivateAdapter mAdapter = new PrivateAdapter(new DispatchingCallback(this, 0));
    /**
     * Empty-state text, switched on or off by loadPrivates after each load.
     */
    private TextView mEmptyView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is shared with other list pages, so this method sets the title, the empty
        // text and the action slot for this page; attachToRoot is false because the fragment
        // manager adds the returned view.
        View root = inflater.inflate(R.layout.fragment_screens_list, container, false);
        ((TextView) root.findViewById(R.id.tv_list_page_title)).setText(R.string.private_contacts);
        mEmptyView = root.findViewById(R.id.tv_list_page_empty);
        mEmptyView.setText(R.string.private_contacts_empty);
        // The shared action slot is used here as the Add button, so it is made visible and given
        // its label.
        TextView add = root.findViewById(R.id.tv_list_page_action);
        add.setVisibility(View.VISIBLE);
        add.setText(R.string.add);
        // Kind 24 of the view click router routes both to onPrivateContactViewClicked.
        ViewClickRouter router = new ViewClickRouter(this, 24);
        // One router serves both back and Add; the handler tells them apart only by view id.
        add.setOnClickListener(router);
        root.findViewById(R.id.iv_list_page_back).setOnClickListener(router);
        RecyclerView list = root.findViewById(R.id.rv_list_page);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(mAdapter);
        // Each new view starts a fresh read from the store rather than reusing rows from an
        // earlier view.
        loadPrivates();
        return root;
    }

    /** Add asks how to add a private number; back leaves the page. */
    public static void onPrivateContactViewClicked(PrivateContactListFragment fragment, View view) {
        // Any view other than back falls through to the add flow below.
        if (view.getId() == R.id.iv_list_page_back) {
            fragment.requireActivity().onBackPressed();
            return;
        }
        PrivateSelectDialog dialog = PrivateSelectDialog.newInstance(PrivateSelectDialog.ViewType.Private);
        // The dispatcher routes the chosen way to onPatternSelected.
        dialog.setListener(new ActionDispatcher(fragment, 0));
        dialog.showSafely(fragment.requireActivity(), "PrivateSelectDialog");
    }

    /** The way to add a private number was chosen: from contacts, or typed in. */
    public static void onPatternSelected(PrivateContactListFragment fragment, PattenModel model) {
        // Only PattenModel.Number leads to typing a number; every other value opens the contact
        // picker.
        if (model == PattenModel.Number) {
            InputNumberDialog dialog = InputNumberDialog.getInstance(InputNumberDialog.InputType.Private);
            // The dispatcher hands the typed number to addPrivateNumber.
            dialog.addListener(new MultiCallback(fragment, 0));
            dialog.showSafely(fragment.requireActivity(), "InputNumberDialog");
        } else {
            NewContactListFragment picker = NewContactListFragment.newInstance(SelectType.Private);
            // Nothing here writes the picked contacts; this fragment only reloads its list when
            // the picker calls back.
            picker.setListener(fragment::loadPrivates);
            picker.showSafely(fragment.requireActivity(), "NewContactListFragment");
        }
    }

    /** A dragged row was dropped: it is drawn again at position. */
    public static void handleItemMoved(PrivateContactListFragment fragment, SwipeItem first, SwipeItem second, int position) {
        // Only the row at position is redrawn; nothing in the adapter's items moves, so the order
        // stays as loaded.
        fragment.mAdapter.notifyItemChanged(position);
    }

    /** A private number was tapped: opens its conversation. */
    public static void handleContactSelected(PrivateContactListFragment fragment, SelectedItem item, int position) {
        // The cast relies on item being a row of PrivateAdapter, whose rows are all built as
        // PrivateItem in setPrivates.
        final String number = ((PrivateItem) item).privateItem.getPhoneNumber();
        // Unlike the other loaders here, this keeps the fragment's own context rather than the
        // application context, and onSuccess uses it to start the message list.
        final Context context = fragment.requireContext();
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Long>() {
            @Override
            public Long doInBackground() {
                // Finds the conversation for the number, creating one if there is none, on the IO
                // thread because it touches the store.
                return DataSource.INSTANCE.getOrCreateConversationId(context, number);
            }

            @Override
            public void onSuccess(Long conversationId) {
                // Runs on the main thread once the id is known, using the context captured before
                // the task started.
                NoLimitMessageListActivity.Companion.start(context, conversationId);
            }
        });
    }

    /** A number was typed in: it joins the private box. */
    public static void addPrivateNumber(PrivateContactListFragment fragment, final String number) {
        // Taken before the task starts, because requireContext throws once the fragment is
        // detached.
        final Context context = fragment.requireContext().getApplicationContext();
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() {
                // A new Private carrying only the typed number is stored; its other fields keep
                // their defaults.
                Private privateItem = new Private();
                privateItem.setPhoneNumber(number);
                CommonUtils.INSTANCE.addPrivate(context, privateItem);
                return null;
            }

            @Override
            public void onSuccess(Object result) {
                // loadPrivates returns early when the fragment has no context, so this reload is
                // skipped after a detach.
                fragment.loadPrivates();
            }
        });
    }

    /**
     * Reads every private number on an IO thread and pushes the result to the adapter and the
     * empty view on the main thread; it runs when the view is created and after each add.
     */
    private void loadPrivates() {
        // getContext rather than requireContext, so a late call after a detach ends here instead
        // of throwing.
        if (getContext() == null) {
            return;
        }
        final Context context = requireContext().getApplicationContext();
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<List<Private>>() {
            @Override
            public List<Private> doInBackground() {
                return DataSource.INSTANCE.getPrivateAsList(context);
            }

            @Override
            public void onSuccess(List<Private> privates) {
                // The fragment may have been removed while the read ran; the result is then
                // dropped.
                if (!isAdded()) {
                    return;
                }
                mAdapter.setPrivates(privates);
                // Zero numbers show the empty text; three numbers, for example, hide it.
                mEmptyView.setVisibility(privates.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    /** One private number as a selectable row. */
    private static class PrivateItem implements SelectedItem {
        /**
         * The stored record; both the row title and the tap handler read its phone number.
         */
        final Private privateItem;

        PrivateItem(Private privateItem) {
            this.privateItem = privateItem;
        }
    }

    /**
     * Wraps each Private in a PrivateItem, binds its number as the row title and passes taps to
     * the listener given at construction.
     */
    private static class PrivateAdapter extends RowListAdapter<PrivateItem> {
        private final ItemSelectListener mListener;

        PrivateAdapter(ItemSelectListener listener) {
            mListener = listener;
        }

        void setPrivates(List<Private> privates) {
            // A new list is built on each call, in the order the store returned.
            List<PrivateItem> items = new ArrayList<>();
            for (Private privateItem : privates) {
                items.add(new PrivateItem(privateItem));
            }
            setItems(items);
        }

        @Override
        public void onBindViewHolder(@NonNull RowViewHolder holder, int position) {
            PrivateItem item = mItems.get(position);
            holder.title.setText(item.privateItem.getPhoneNumber());
            // The position is read at click time rather than bind time, so a row that shifted
            // after binding reports where it is now; it is NO_POSITION (-1) if the row was removed
            // before the click.
            holder.itemView.setOnClickListener(v -> mListener.onContactSelected(item, holder.getBindingAdapterPosition()));
        }
    }
}
