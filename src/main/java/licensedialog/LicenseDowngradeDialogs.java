package licensedialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import com.welvelix.license.business.model.DowngradeType;

import xyz.fenvaria.messenger.R;

/**
 * Dialogs shown when the licence went back to free.
 */
public final class LicenseDowngradeDialogs {
    private LicenseDowngradeDialogs() {
    }

    /**
     * Tells the user the Pro licence ended: arguments "downgradeType" (a DowngradeType value) and
     * "paused_product_id" (the plan of a paused subscription).
     */
    public static final class LicenseDowngradeConfirmDialog extends ThinkDialogFragment {
        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Bundle args = getArguments();
            DowngradeType type = args == null ? null : DowngradeType.valueOf(args.getInt("downgradeType"));
            return new Builder(requireContext())
                    .setTitle(R.string.license_downgraded)
                    .setMessage(type == DowngradeType.SUBS_TO_FREE_PAUSED
                            ? R.string.license_downgraded_paused_message : R.string.license_downgraded_message)
                    .setPositiveButton(R.string.ok, null)
                    .create();
        }
    }
}
