/*
 * Shows the privacy text as HTML-formatted content in a dialog with an agree button, and reports
 * taps to an optional OnAgreeClickListener. onCreateView inflates the layout and wires both
 * clicks. onStart then sizes the dialog window and clears its background.
 */
package xyz.fenvaria.messenger.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.viewmodel.CreationExtras;

import xyz.fenvaria.messenger.R;

public class PrivacyDetailDialogFragment extends DialogFragment {

    /**
     * Set through setListener and may be null; each callback checks it first, so with no listener
     * the text tap does nothing and the agree button only dismisses.
     */
    private OnAgreeClickListener listener;

    private void initView(View view) {
        final TextView tvContent = view.findViewById(R.id.tv_content);
        // The string resource is parsed as HTML, so any markup in it becomes styled text.
        tvContent.setText(Html.fromHtml(getString(R.string.privacy_content)));
        tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPrivacyClick();
                }
            }
        });
        final TextView tvButton = view.findViewById(R.id.tv_agree);
        tvButton.setOnClickListener(this::onAgreeButtonClick);
    }

    private void onAgreeButtonClick(View view) {
        // Dismissal comes first, so the dialog is already closing when onAgreeClick runs.
        dismiss();
        if (listener != null) {
            listener.onAgreeClick();
        }
    }

    public static PrivacyDetailDialogFragment newInstance() {
        return new PrivacyDetailDialogFragment();
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_privacy, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // getDialog is null when the fragment is not shown as a dialog, and the window may be
        // null; either case keeps the default sizing.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window == null) {
                return;
            }
            // Width is 85% of the screen width, truncated to int; for 1080 that gives 918. Height follows
            // the content.
            window.setLayout((int) (0.85f * com.blankj.utilcode.util.ScreenUtils.getScreenWidth()), ViewGroup.LayoutParams.WRAP_CONTENT);
            // A transparent window background leaves only the inflated layout's own background
            // visible.
            window.setBackgroundDrawableResource(R.color.transparent);
        }
    }

    public void setListener(OnAgreeClickListener listener) {
        this.listener = listener;
    }

    /**
     * onAgreeClick fires from the agree button after dismissal; onPrivacyClick fires from a tap on
     * the privacy text while the dialog stays open.
     */
    public interface OnAgreeClickListener {
        void onAgreeClick();
        void onPrivacyClick();
    }
}
