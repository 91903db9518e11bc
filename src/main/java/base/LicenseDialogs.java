package base;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.welvelix.common.ui.dialog.ThinkDialogFragment;

import xyz.fenvaria.messenger.R;

/**
 * Dialogs of the licence screens.
 */
public final class LicenseDialogs {
    private LicenseDialogs() {
    }

    /**
     * Tells the user that the store account already owns the plan; the argument "account" names
     * that account when it is known.
     */
    public static final class AlreadyPurchasedDialog extends ThinkDialogFragment {
        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            String account = getArguments() == null ? null : getArguments().getString("account");
            Builder builder = new Builder(requireContext())
                    .setTitle(R.string.already_purchased_title)
                    .setPositiveButton(R.string.ok, null);
            if (account == null) {
                builder.setMessage(R.string.already_purchased_message);
            } else {
                builder.message = getString(R.string.already_purchased_message_account, account);
            }
            return builder.create();
        }
    }
}
