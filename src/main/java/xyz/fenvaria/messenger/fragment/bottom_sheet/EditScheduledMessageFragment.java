/*
 * Builds, in code, a bottom sheet holding an EditText filled with a scheduled message's text and a
 * Save link. The message comes from newInstance and lives only in a field, so it must be set
 * before the view is created. Save goes through the action listener to onMediaSelected, which
 * writes the trimmed text back into that same message object and hands it to the listener set by
 * setOnScheduledMessageEditedListener.
 */
package xyz.fenvaria.messenger.fragment.bottom_sheet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.ui.actions.ActionClickListener;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.shared.data.model.ScheduledMessage;

/**
 * Edits the text of a scheduled message in a bottom sheet; Save changes the message and tells
 * the listener.
 */
public class EditScheduledMessageFragment extends BottomSheetDialogFragment {

    public interface OnScheduledMessageEditedListener {
        void onScheduledMessageEdited(ScheduledMessage message);
    }

    private ScheduledMessage mMessage;
    /**
     * Optional; when it is null, Save still changes the message but nobody is told.
     */
    private OnScheduledMessageEditedListener mListener;
    private EditText mTextView;

    public static EditScheduledMessageFragment newInstance(ScheduledMessage message) {
        EditScheduledMessageFragment fragment = new EditScheduledMessageFragment();
        fragment.mMessage = message;
        return fragment;
    }

    public void setOnScheduledMessageEditedListener(OnScheduledMessageEditedListener listener) {
        mListener = listener;
    }

    public void showSafely(FragmentActivity activity, String tag) {
        // Skips showing when the activity is finishing or its state is already saved, since
        // committing the show after onSaveInstanceState throws IllegalStateException.
        if (!activity.isFinishing() && !activity.getSupportFragmentManager().isStateSaved()) {
            show(activity.getSupportFragmentManager(), tag);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mMessage == null) {
            // Recreated without its message (after process death): nothing to edit.
            dismissAllowingStateLoss();
            return new View(requireContext());
        }
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels: on a density 2.0 screen this gives round(32.0) = 32 px, used on all
        // four sides of the sheet and above Save.
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        mTextView = new EditText(requireContext());
        mTextView.setText(mMessage.getData());
        root.addView(mTextView);
        TextView save = new TextView(requireContext());
        save.setText(R.string.save);
        save.setPadding(0, padding, 0, 0);
        save.setTextColor(ContextCompat.getColor(requireContext(), R.color.screens_accent));
        // Kind 28 of the action listener routes to onMediaSelected.
        save.setOnClickListener(new ActionClickListener(this, 28));
        root.addView(save);
        return root;
    }

    /** Save: keeps the edited text. */
    public static void onMediaSelected(EditScheduledMessageFragment fragment, View view) {
        // Blank input, such as spaces only, trims to empty and leaves the message unchanged with
        // the listener uncalled, but the sheet still closes.
        String text = fragment.mTextView.getText().toString().trim();
        if (!text.isEmpty()) {
            fragment.mMessage.setData(text);
            if (fragment.mListener != null) {
                fragment.mListener.onScheduledMessageEdited(fragment.mMessage);
            }
        }
        fragment.dismissAllowingStateLoss();
    }
}
