/*
 * Carries up to four objects into a dialog click and passes them, cast per kind, to one of three
 * static handlers together with the dialog and which values. The role of each slot changes with
 * kind, so callers must fill first, second, third and owner in the order the chosen handler
 * expects.
 */
package app.preferences;

import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.FragmentActivity;

import thinkitem.ThinkItem;
import xyz.fenvaria.messenger.fragment.settings.ChatSettingsFragment;
import xyz.fenvaria.messenger.fragment.settings.MoreFeatureSettingsFragment;
import xyz.fenvaria.messenger.view.preference.NotificationActionsPreference;

public final class SpinnerDialogClickListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object owner;

    /**
     * third is declared as ViewGroup. Kinds 1 and 2 cast it further to Spinner, and kind 0 casts
     * it to ThinkItem.
     */
    public SpinnerDialogClickListener(Object first,
            Object second,
            ViewGroup third,
            Object owner,
            int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                // Third must be the signature row here, and second the activity.
                ChatSettingsFragment.onInputDialogClick((EditText) first, (FragmentActivity) second, (ThinkItem) third, (ChatSettingsFragment) owner, dialog, which);
                return;
            case 1:
                MoreFeatureSettingsFragment.onSpinnerDialogClick((String[]) first, (Spinner) second, (Spinner) third, (MoreFeatureSettingsFragment) owner, dialog, which);
                return;

            default:
                // In the default branch, owner holds a third Spinner and first holds the
                // NotificationActionsPreference. In kind 1, by contrast, owner is the fragment.
                NotificationActionsPreference.onSpinnerDialogClick((NotificationActionsPreference) first, (Spinner) second, (Spinner) third, (Spinner) owner, dialog, which);
                return;
        }
    }
}
