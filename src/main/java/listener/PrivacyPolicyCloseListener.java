/*
 * Finishes the PrivacyPolicyActivity passed at construction on any click, whichever view raised
 * it.
 */
package listener;

import android.view.View;

import com.welvelix.social.main.ui.activity.PrivacyPolicyActivity;

public class PrivacyPolicyCloseListener implements View.OnClickListener {
    public final PrivacyPolicyActivity activity;

    public PrivacyPolicyCloseListener(PrivacyPolicyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
