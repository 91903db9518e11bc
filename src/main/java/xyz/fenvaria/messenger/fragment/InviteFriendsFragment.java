/*
 * onCreateView sets up the shared list layout and starts a plain thread whose runnable calls
 * runWithHandler with a main-looper handler. runWithHandler reads every contact through an empty
 * search and posts the result back to the main thread. There it fills the adapter and shows the
 * empty text when there are no contacts. Each row shows a name and number, and a tap builds a
 * text-message compose intent addressed to that number. The intent carries an invitation holding a
 * store link made from the app's package name.
 */
package xyz.fenvaria.messenger.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.ads.debug.DispatchRunnable;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.adapter.RowListAdapter;
import xyz.fenvaria.messenger.adapter.RowViewHolder;
import xyz.fenvaria.messenger.shared.data.DataSource;
import xyz.fenvaria.messenger.shared.data.model.Contact;

/**
 * Invites friends to the app: lists the contacts; a tap opens a text message to the contact with
 * the invitation, for the user to send.
 */
public class InviteFriendsFragment extends Fragment {

    private final InviteAdapter mAdapter = new InviteAdapter();
    private TextView mEmptyView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_screens_list, container, false);
        ((TextView) root.findViewById(R.id.tv_list_page_title)).setText(R.string.invite_friends);
        mEmptyView = root.findViewById(R.id.tv_list_page_empty);
        mEmptyView.setText(R.string.empty_conversation_tip_no_contact);
        root.findViewById(R.id.iv_list_page_back).setOnClickListener(v -> requireActivity().onBackPressed());
        RecyclerView list = root.findViewById(R.id.rv_list_page);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(mAdapter);
        // Kind 21 of the dispatching runnable runs runWithHandler on a worker thread.
        new Thread(new DispatchRunnable(this, new Handler(Looper.getMainLooper()), 21)).start();
        return root;
    }

    /** Reads the contacts off the main thread and shows them through the handler. */
    public static void runWithHandler(InviteFriendsFragment fragment, Handler handler) {
        android.content.Context context = fragment.getContext();
        // The thread may run after the fragment lost its context; then nothing is loaded and the
        // list stays empty.
        if (context == null) {
            return;
        }
        List<Contact> contacts = DataSource.INSTANCE.searchContactAsList(context.getApplicationContext(), "");
        handler.post(() -> {
            // The update is dropped if the fragment was removed while the contacts were read, so a
            // gone fragment's views are not touched.
            if (fragment.isAdded()) {
                fragment.mAdapter.setItems(contacts);
                fragment.mEmptyView.setVisibility(contacts.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    private static class InviteAdapter extends RowListAdapter<Contact> {
        @Override
        public void onBindViewHolder(@NonNull RowViewHolder holder, int position) {
            Contact contact = mItems.get(position);
            holder.setNameAndNumber(contact.getName(), contact.getPhoneNumber());
            holder.itemView.setOnClickListener(v -> {
                // The link is built on each tap from the running app's package name.
                String link = "https://play.google.com/store/apps/details?id=" + v.getContext().getPackageName();
                // Uri.encode turns characters such as "+" or spaces into escapes, so the number
                // survives as the smsto address. The sms_body extra carries the draft text to the
                // messaging app.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + Uri.encode(contact.getPhoneNumber())))
                        .putExtra("sms_body", v.getContext().getString(R.string.invite_message, link));
                v.getContext().startActivity(intent);
            });
        }
    }
}
