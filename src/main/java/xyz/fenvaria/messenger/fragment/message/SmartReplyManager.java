package xyz.fenvaria.messenger.fragment.message;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.firebase.ml.naturallanguage.smartreply.SmartReplySuggestion;

import java.util.List;

import xyz.fenvaria.messenger.R;

/**
 * Shows suggested replies as chips above the message box; a tap on a chip puts its text in the
 * box.
 */
public class SmartReplyManager {

    private final ViewGroup mContainer;
    private final EditText mEntryView;

    public SmartReplyManager(ViewGroup container, EditText entryView) {
        mContainer = container;
        mEntryView = entryView;
    }

    /** Replaces the shown suggestions; an empty list hides the strip. */
    public static void applyReplies(List replies, SmartReplyManager manager) {
        manager.mContainer.removeAllViews();
        int padding = Math.round(8 * manager.mContainer.getResources().getDisplayMetrics().density);
        for (Object reply : replies) {
            final String text = String.valueOf(reply);
            TextView chip = new TextView(manager.mContainer.getContext());
            chip.setText(text);
            chip.setPadding(padding, padding, padding, padding);
            chip.setTextColor(ContextCompat.getColor(chip.getContext(), R.color.screens_accent));
            chip.setOnClickListener(v -> putReply(manager, text));
            manager.mContainer.addView(chip);
        }
        manager.mContainer.setVisibility(replies.isEmpty() ? ViewGroup.GONE : ViewGroup.VISIBLE);
    }

    /** A tapped suggestion goes into the message box. */
    public static void onSuggestionClicked(SmartReplyManager manager, SmartReplySuggestion suggestion, View view) {
        putReply(manager, suggestion.getText());
    }

    private static void putReply(SmartReplyManager manager, String text) {
        manager.mEntryView.setText(text);
        manager.mEntryView.setSelection(text.length());
    }

    /** No dialog of this reply bar routes its buttons here in this build; the dialog closes itself. */
    public static void onSmartReplyDialogClick(SmartReplyManager manager, DialogInterface dialog, int which) {
    }
}
