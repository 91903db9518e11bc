package xyz.fenvaria.messenger.shared.util;

import android.text.TextWatcher;

/** A TextWatcher that only hears the text after each change. */
public interface AfterTextChangedWatcher extends TextWatcher {
    @Override
    default void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    default void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
