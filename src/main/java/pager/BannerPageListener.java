/*
 * Whenever the pager settles on a page, shows the title of the banner type at that page's position
 * in the title view.
 */
package pager;

import android.app.Activity;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.welvelix.ui.view.ProLicenseBannerType;

/**
 * Shows the title of the banner page in view above the plans.
 */
public final class BannerPageListener extends ViewPager2.OnPageChangeCallback {
    public final Activity activity;
    public final TextView titleView;

    public BannerPageListener(Activity activity, TextView titleView) {
        this.activity = activity;
        this.titleView = titleView;
    }

    @Override
    public void onPageSelected(int position) {
        // Skips the update when there is no title view or the activity is finishing.
        if (titleView != null && !activity.isFinishing()) {
            // The position indexes ProLicenseBannerType's values directly, so the pages must
            // follow that enum's order and count.
            titleView.setText(ProLicenseBannerType.values()[position].titleRes);
        }
    }
}
