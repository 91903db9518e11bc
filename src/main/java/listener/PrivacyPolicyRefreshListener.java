/*
 * Swipe-to-refresh listener for PrivacyPolicyActivity whose onRefresh performs no action, so a
 * pull reloads nothing.
 */
package listener;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welvelix.social.main.ui.activity.PrivacyPolicyActivity;

public class PrivacyPolicyRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public PrivacyPolicyRefreshListener(PrivacyPolicyActivity activity) {
    }

    @Override
	public void onRefresh() {
        // do nothing
    }
}
