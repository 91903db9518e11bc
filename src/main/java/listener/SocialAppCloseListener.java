/*
 * Finishes the SocialAppActivity passed at construction on any click, whichever view raised it.
 */
package listener;

import android.view.View;

import com.welvelix.social.main.ui.activity.SocialAppActivity;

public class SocialAppCloseListener implements View.OnClickListener {
    public final SocialAppActivity activity;

    public SocialAppCloseListener(SocialAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        this.activity.finish();
    }
}
