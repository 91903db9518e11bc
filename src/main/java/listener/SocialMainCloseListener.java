/*
 * Finishes the SocialMainActivity passed at construction on any click, whichever view raised it.
 */
package listener;

import android.view.View;

import com.welvelix.social.main.ui.activity.SocialMainActivity;

public class SocialMainCloseListener implements View.OnClickListener {
    public final SocialMainActivity activity;

    public SocialMainCloseListener(SocialMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        this.activity.finish();
    }
}
