package com.welvelix.ui.activity;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.welvelix.common.ui.dialog.ThinkDialogFragment;

import xyz.fenvaria.messenger.R;

/**
 * Tells the user that the store could not list the plans, so nothing can be bought now.
 */
public final class GpUnavailableDialog extends ThinkDialogFragment {
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Builder(requireContext())
                .setTitle(R.string.store_unavailable_title)
                .setMessage(R.string.store_unavailable_message)
                .setPositiveButton(R.string.ok, null)
                .create();
    }
}
