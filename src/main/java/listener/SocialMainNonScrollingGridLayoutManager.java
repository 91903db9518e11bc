/*
 * Grid layout manager with the given span count that always reports vertical scrolling as
 * impossible. A RecyclerView that uses it does not scroll vertically on its own.
 */
package listener;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

import com.welvelix.social.main.ui.activity.SocialAppActivity;

public class SocialMainNonScrollingGridLayoutManager extends GridLayoutManager {
    public SocialMainNonScrollingGridLayoutManager(SocialAppActivity activity, Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
