/*
 * Links a recipient field to a contact list. Each edit restarts a 300 ms timer on a main-thread
 * handler, and when it fires, showContactsDelayed searches on an IO thread and hands the results
 * to show. show fills mContacts and rebuilds the adapter from the same list, so a clicked row's
 * position indexes straight into mContacts. pick writes the number back with mFilling set.
 */
package xyz.fenvaria.messenger.activity.compose;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.activity.j_2;

import com.blankj.utilcode.util.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

import xyz.fenvaria.messenger.shared.data.DataSource;
import xyz.fenvaria.messenger.shared.data.model.Contact;
import xyz.fenvaria.messenger.shared.util.AfterTextChangedWatcher;

/**
 * Suggests contacts while a recipient is typed on the compose screen: a moment after the typing
 * stops, the contacts whose name or number contains the text are listed; picking one fills in its
 * number.
 */
public class ComposeContactsProvider {

    private static final long SEARCH_DELAY_MS = 300L;

    private final Activity mActivity;
    private final EditText mRecipientView;
    private final ListView mContactsView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Contact> mContacts = new ArrayList<>();
    /**
     * True only during pick's setText, so the watcher ignores that change.
     */
    private boolean mFilling;

    public ComposeContactsProvider(Activity activity, EditText recipientView, ListView contactsView) {
        mActivity = activity;
        mRecipientView = recipientView;
        mContactsView = contactsView;
        // The position matches mContacts because show builds the rows from that list in the same
        // order.
        mContactsView.setOnItemClickListener((parent, view, position, id) -> pick(mContacts.get(position)));
        mRecipientView.addTextChangedListener((AfterTextChangedWatcher) s -> {
            if (mFilling) {
                return;
            }
            // Dropping every pending callback restarts the delay on each keystroke: only the last
            // edit in a 300 ms quiet spell searches.
            mHandler.removeCallbacksAndMessages(null);
            // Kind 28 of the posted runnable runs showContactsDelayed.
            mHandler.postDelayed(new j_2(this, 28), SEARCH_DELAY_MS);
        });
    }

    /** Stops pending searches; call when the screen goes away. */
    public void release() {
        mHandler.removeCallbacksAndMessages(null);
    }

    public static void showContactsDelayed(ComposeContactsProvider provider) {
        final String query = provider.mRecipientView.getText().toString().trim();
        // An empty or whitespace-only field clears and hides the list without searching.
        if (TextUtils.isEmpty(query)) {
            provider.show(new ArrayList<>());
            return;
        }
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<List<Contact>>() {
            @Override
            public List<Contact> doInBackground() {
                return DataSource.INSTANCE.searchContactAsList(provider.mActivity, query);
            }

            @Override
            public void onSuccess(List<Contact> result) {
                // Results are dropped if the page is going away or the field has changed since the
                // query was read. For example, if "ann" is typed and then "anna" before the "ann"
                // search returns, only the later rows show.
                if (!provider.mActivity.isFinishing() && !provider.mActivity.isDestroyed()
                        && query.equals(provider.mRecipientView.getText().toString().trim())) {
                    provider.show(result);
                }
            }
        });
    }

    private void show(List<Contact> contacts) {
        mContacts.clear();
        mContacts.addAll(contacts);
        List<String> rows = new ArrayList<>();
        for (Contact contact : contacts) {
            rows.add((contact.getName() == null ? "" : contact.getName()) + "  " + contact.getPhoneNumber());
        }
        mContactsView.setAdapter(new ArrayAdapter<>(mActivity, android.R.layout.simple_list_item_1, rows));
        // INVISIBLE rather than GONE, so the empty list keeps its space in the layout.
        mContactsView.setVisibility(rows.isEmpty() ? View.INVISIBLE : View.VISIBLE);
    }

    private void pick(Contact contact) {
        mFilling = true;
        mRecipientView.setText(contact.getPhoneNumber());
        mRecipientView.setSelection(mRecipientView.length());
        mFilling = false;
        // Clearing the rows hides the list. The setText above started no search, because mFilling
        // was set.
        show(new ArrayList<>());
    }
}
