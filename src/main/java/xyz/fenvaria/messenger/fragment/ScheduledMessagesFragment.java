package xyz.fenvaria.messenger.fragment;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.util.Rfc822Token;
import android.text.util.Rfc822Tokenizer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.android.ex.chips.BaseRecipientAdapter;
import com.android.ex.chips.RecipientEditTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.ads.debug.DispatchRunnable;
import app.listeners2.ChoiceDialogClickListener;
import app.listeners2.ListDialogClickListener;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.adapter.message.MultiScheduledMessageAdapter;
import xyz.fenvaria.messenger.fragment.bottom_sheet.EditScheduledMessageFragment;
import xyz.fenvaria.messenger.shared.data.model.ScheduledMessage;

/**
 * The scheduled messages page: a row for a new one (recipients as contact chips, the text, and
 * Schedule, which asks for the time of day) over the list of scheduled messages; a tap on one
 * offers to edit its text or delete it. The page keeps its messages while it lives.
 */
public class ScheduledMessagesFragment extends Fragment {

    private final List<ScheduledMessage> mMessages = new ArrayList<>();
    private MultiScheduledMessageAdapter mAdapter;
    private RecipientEditTextView mRecipientView;
    private EditText mTextView;
    private TextView mEmptyView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_scheduled_messages, container, false);
        mRecipientView = root.findViewById(R.id.recipient_view);
        mRecipientView.setTokenizer(new Rfc822Tokenizer());
        mRecipientView.setAdapter(new BaseRecipientAdapter(BaseRecipientAdapter.QUERY_TYPE_PHONE, requireContext()));
        mTextView = root.findViewById(R.id.et_scheduled_message_text);
        mEmptyView = root.findViewById(R.id.tv_scheduled_messages_empty);
        root.findViewById(R.id.tv_schedule_message).setOnClickListener(v -> scheduleMessage());

        mAdapter = new MultiScheduledMessageAdapter(this::showMessageChoices);
        RecyclerView list = root.findViewById(R.id.rv_scheduled_messages);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(mAdapter);
        refreshList();

        // Kind 22 of the dispatching runnable runs runRecipientTask once the field is laid out.
        mRecipientView.post(new DispatchRunnable(mRecipientView, this, 22));
        return root;
    }

    /** The recipient field takes the focus, with the keyboard, while the page is still shown. */
    public static void runRecipientTask(RecipientEditTextView recipientView, ScheduledMessagesFragment fragment) {
        if (!fragment.isAdded()) {
            return;
        }
        KeyboardUtils.showSoftInput(recipientView);
    }

    /** A choice for a scheduled message: 0 edits its text, 1 deletes it. */
    public static void onScheduledMessageClick(ScheduledMessagesFragment fragment, ScheduledMessage message,
                                               DialogInterface dialog, int which) {
        if (which == 0) {
            EditScheduledMessageFragment editor = EditScheduledMessageFragment.newInstance(message);
            editor.setOnScheduledMessageEditedListener(edited -> fragment.refreshList());
            editor.showSafely(fragment.requireActivity(), "EditScheduledMessageFragment");
        } else if (which == 1) {
            fragment.mMessages.remove(message);
            fragment.refreshList();
        }
        dialog.dismiss();
    }

    /** Cancel of the choice dialog. */
    public static void onListDialogClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void showMessageChoices(ScheduledMessage message) {
        new AlertDialog.Builder(requireContext())
                .setTitle(message.getTo())
                .setItems(new CharSequence[]{getString(R.string.edit), getString(R.string.delete)},
                        // Kind 2 of the choice listener routes the pick to onScheduledMessageClick.
                        new ChoiceDialogClickListener(this, message, 2))
                .setNegativeButton(R.string.cancel, ListDialogClickListener.dismissAction)
                .show();
    }

    /** Schedule: with recipients and text given, asks for the time; a time already past today means tomorrow. */
    private void scheduleMessage() {
        String to = recipients();
        String text = mTextView.getText().toString().trim();
        if (to.isEmpty() || text.isEmpty()) {
            return;
        }
        Calendar now = Calendar.getInstance();
        new TimePickerDialog(requireContext(), (picker, hourOfDay, minute) -> {
            Calendar sendAt = Calendar.getInstance();
            sendAt.set(Calendar.HOUR_OF_DAY, hourOfDay);
            sendAt.set(Calendar.MINUTE, minute);
            sendAt.set(Calendar.SECOND, 0);
            sendAt.set(Calendar.MILLISECOND, 0);
            if (sendAt.getTimeInMillis() <= System.currentTimeMillis()) {
                sendAt.add(Calendar.DAY_OF_MONTH, 1);
            }
            ScheduledMessage message = new ScheduledMessage();
            message.setTo(to);
            message.setData(text);
            message.setTimestamp(sendAt.getTimeInMillis());
            mMessages.add(message);
            mRecipientView.setText("");
            mTextView.setText("");
            refreshList();
        }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), android.text.format.DateFormat.is24HourFormat(requireContext())).show();
    }

    /** The addresses of the recipient field (its chips), comma separated. */
    private String recipients() {
        List<String> addresses = new ArrayList<>();
        for (Rfc822Token token : Rfc822Tokenizer.tokenize(mRecipientView.getText())) {
            String address = token.getAddress();
            if (!TextUtils.isEmpty(address)) {
                addresses.add(address.trim());
            }
        }
        return TextUtils.join(", ", addresses);
    }

    private void refreshList() {
        mAdapter.setMessages(mMessages);
        mEmptyView.setVisibility(mMessages.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
