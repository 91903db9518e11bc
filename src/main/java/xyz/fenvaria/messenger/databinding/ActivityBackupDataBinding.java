/*
 * Keeps direct references to the views of the backup and restore screen. Either inflate overload
 * produces a view tree, and the private constructor casts its root to LinearLayout and looks up
 * each child with findViewById. getRoot returns that root. No lookup is checked, so a field whose
 * id is absent from the layout stays null and fails only when used.
 */
package xyz.fenvaria.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;

import xyz.fenvaria.messenger.R;

/** Views of activity_backup_data (the backup and restore screen). */
public final class ActivityBackupDataBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final LinearLayout llBackupToolbar;
    public final ImageView ivBackupDataBack;
    public final TextView tvBackupDataTitle;
    public final TextView tvBackupTimestamp;
    public final LinearLayout llBackupStartBtn;
    public final LinearLayout llBackupRestoreBtn;
    public final FrameLayout flDottedLine;
    public final LinearLayout llBackupUpload;
    public final ImageView ivBackupIcon;
    public final TextView tvBackupStartTitle;
    public final ProgressBar pbBackupProgress;
    public final TextView tvBackupFinish;

    private ActivityBackupDataBinding(View root) {
        // The cast is the only check on the layout: a root of another type throws
        // ClassCastException here.
        rootView = (LinearLayout) root;
        llBackupToolbar = root.findViewById(R.id.ll_backup_toolbar);
        ivBackupDataBack = root.findViewById(R.id.iv_backup_data_back);
        tvBackupDataTitle = root.findViewById(R.id.tv_backup_data_title);
        tvBackupTimestamp = root.findViewById(R.id.tv_backup_timestamp);
        llBackupStartBtn = root.findViewById(R.id.ll_backup_start_btn);
        llBackupRestoreBtn = root.findViewById(R.id.ll_backup_restore_btn);
        flDottedLine = root.findViewById(R.id.fl_dotted_line);
        llBackupUpload = root.findViewById(R.id.ll_backup_upload);
        ivBackupIcon = root.findViewById(R.id.iv_backup_icon);
        tvBackupStartTitle = root.findViewById(R.id.tv_backup_start_title);
        pbBackupProgress = root.findViewById(R.id.pb_backup_progress);
        tvBackupFinish = root.findViewById(R.id.tv_backup_finish);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityBackupDataBinding inflate(LayoutInflater inflater) {
        // Shorthand for an unattached tree with no parent; see the three-argument form.
        return inflate(inflater, null, false);
    }

    public static ActivityBackupDataBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false returns the layout's root view rather than the parent, and
        // the constructor needs that root. The parent, when given, only supplies layout
        // parameters, and attaching is done by hand below. attachToParent true needs a non-null
        // parent, since addView is then called on it.
        View root = inflater.inflate(R.layout.activity_backup_data, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ActivityBackupDataBinding(root);
    }
}
