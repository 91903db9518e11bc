/*
 * Forwards each app click from OnlineAppAdapter, with its display name and package name, to the
 * static SocialAppActivity.handleAppClick along with the stored activity.
 */
package listener;

import com.welvelix.social.main.ui.activity.SocialAppActivity;

import app.usage.OnlineAppAdapter;

public class SocialAppActionListener implements OnlineAppAdapter.OnlineAppClickListener {
    public final SocialAppActivity activity;

    public SocialAppActionListener(SocialAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAppClick(String appName, String packageName) {
        SocialAppActivity.handleAppClick(this.activity, appName, packageName);
    }
}
