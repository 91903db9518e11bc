/*
 * Keeps the SocialMainActivity it was constructed with as an AppGridAdapter callback and overrides
 * no method here.
 */
package listener;

import com.welvelix.social.main.ui.activity.SocialMainActivity;

import app.usage.AppGridAdapter;

public class SocialMainCallback implements AppGridAdapter.Callback {
    public final SocialMainActivity activity;

    public SocialMainCallback(SocialMainActivity act) {
        this.activity = act;
    }
}
