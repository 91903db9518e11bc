package update;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.welvelix.common.appupdate.model.LatestVersionInfo;
import com.welvelix.common.ui.dialog.ThinkDialogFragment;

import app.listeners.ClickDispatchListener;
import xyz.fenvaria.messenger.R;

/**
 * Tells about a new version (argument "versionInfo", a LatestVersionInfo). "Later" closes it;
 * it is hidden when the version is not skippable or the update is forced.
 */
public class UpdateDialogFragment extends ThinkDialogFragment {
    /** Request code of Play's in-app update flow started from this dialog. */
    public static final int requestCode = 1342;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        LatestVersionInfo info = requireArguments().getParcelable("versionInfo");
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_app_update, null);
        TextView version = view.findViewById(R.id.tv_update_version);
        TextView description = view.findViewById(R.id.tv_update_description);
        View later = view.findViewById(R.id.btn_update_later);
        if (info != null) {
            version.setText(info.versionName);
            description.setText(info.description);
            description.setVisibility(TextUtils.isEmpty(info.description) ? View.GONE : View.VISIBLE);
            later.setVisibility(!info.isSkippable() || info.isForceUpdate() ? View.GONE : View.VISIBLE);
        }
        later.setOnClickListener(new ClickDispatchListener(this, 2));
        return new AlertDialog.Builder(requireContext()).setView(view).create();
    }
}
