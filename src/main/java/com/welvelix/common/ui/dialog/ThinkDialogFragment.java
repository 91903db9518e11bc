package com.welvelix.common.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Base of the app's dialog fragments: shows itself only while the host can take a fragment
 * transaction, and builds plain alert dialogs through {@link Builder}.
 */
public class ThinkDialogFragment extends AppCompatDialogFragment {

    /**
     * Shows this dialog under the tag, unless the activity is missing, finishing, destroyed or has
     * already saved its state (showing then would throw).
     */
    public void showSafely(FragmentActivity activity, String tag) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (fragmentManager.isStateSaved()) {
            return;
        }
        show(fragmentManager, tag);
    }

    /**
     * A dialog fragment that talks back to its host activity of type T.
     */
    public static class ActivityDialogFragment<T extends FragmentActivity> extends ThinkDialogFragment {
        @SuppressWarnings("unchecked")
        public T getHostActivity() {
            return (T) getActivity();
        }
    }

    /**
     * Builds an alert dialog: title (hidden when titleVisibility is View.GONE), message or a
     * custom view, and up to two buttons.
     */
    public static class Builder {
        private final Context context;
        public CharSequence title;
        public CharSequence message;
        public View customView;
        public int titleVisibility = View.VISIBLE;
        private CharSequence positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(int titleRes) {
            this.title = context.getString(titleRes);
            return this;
        }

        public Builder setMessage(int messageRes) {
            this.message = context.getString(messageRes);
            return this;
        }

        public Builder setPositiveButton(int textRes, DialogInterface.OnClickListener listener) {
            this.positiveText = context.getString(textRes);
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textRes, DialogInterface.OnClickListener listener) {
            this.negativeText = context.getString(textRes);
            this.negativeListener = listener;
            return this;
        }

        public AlertDialog create() {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            if (titleVisibility != View.GONE && title != null) {
                builder.setTitle(title);
            }
            if (message != null) {
                builder.setMessage(message);
            }
            if (customView != null) {
                builder.setView(customView);
            }
            if (positiveText != null) {
                builder.setPositiveButton(positiveText, positiveListener);
            }
            if (negativeText != null) {
                builder.setNegativeButton(negativeText, negativeListener);
            }
            return builder.create();
        }

        /**
         * Fills a custom panel view of a guide dialog.
         */
        public interface ViewBinder {
            void bindPanelView(View view);
        }
    }
}
