package xyz.fenvaria.messenger.activity.passcode;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.listeners.ClickDispatchListener;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.shared.data.Settings;

/**
 * The keypad page that unlocks the private box: digits are checked against the saved passcode as
 * soon as enough are typed; the right code tells the host (a {@link Callback}), a wrong one clears
 * the entry.
 */
public class PasscodePage extends Fragment {

    /** Implemented by the host activity to hear that the passcode was entered right. */
    public interface Callback {
        void onPasscodeVerified();
    }

    private final StringBuilder mEntry = new StringBuilder();
    private TextView mTitleView;
    private TextView mDotsView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_passcode_page, container, false);
        mTitleView = root.findViewById(R.id.tv_passcode_page_title);
        mDotsView = root.findViewById(R.id.tv_passcode_page_dots);
        GridLayout keys = root.findViewById(R.id.gl_passcode_page_keys);
        // Kind 9 of the click listener routes each key to onViewClick.
        ClickDispatchListener listener = new ClickDispatchListener(this, 9);
        for (int i = 0; i < keys.getChildCount(); i++) {
            keys.getChildAt(i).setOnClickListener(listener);
        }
        return root;
    }

    public static void onViewClick(PasscodePage page, View view) {
        if (view.getId() == R.id.tv_passcode_key_delete) {
            if (page.mEntry.length() > 0) {
                page.mEntry.deleteCharAt(page.mEntry.length() - 1);
            }
        } else if (view instanceof TextView) {
            page.mEntry.append(((TextView) view).getText());
            page.mTitleView.setText(R.string.passcode_enter);
        }
        page.showEntry();
        page.checkEntry();
    }

    private void showEntry() {
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < mEntry.length(); i++) {
            dots.append('\u25CF');
        }
        mDotsView.setText(dots);
    }

    private void checkEntry() {
        String passcode = Settings.INSTANCE.getPrivateConversationsPasscode();
        if (TextUtils.isEmpty(passcode) || mEntry.length() < passcode.length()) {
            return;
        }
        if (passcode.contentEquals(mEntry)) {
            if (getActivity() instanceof Callback) {
                ((Callback) getActivity()).onPasscodeVerified();
            }
        } else {
            mTitleView.setText(R.string.passcode_wrong);
        }
        mEntry.setLength(0);
        showEntry();
    }
}
