package permission;

import android.app.Activity;

import com.welvelix.common.permissionguide.activity.CommonGuideDialogActivity;

import logging.Logger3;

/** The guide of the app's permission pages (com.applovin.adview.a_2 kind 14). */
public final class AppPermissionGuide {
    public static final Logger3 LOG = Logger3.forClass(AppPermissionGuide.class);

    /** Shows the guide of the given type over the page the activity has opened. */
    public void openGuide(Activity activity, int guideType) {
        CommonGuideDialogActivity.startGuide(activity, guideType);
    }
}
