/*
 * Grid layout manager with the given span count that always reports vertical scrolling as
 * impossible. A RecyclerView that uses it therefore will not scroll vertically by itself.
 */
package listener;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

import com.welvelix.social.main.ui.activity.SocialAppActivity;

public class SocialAppNonScrollingGridLayoutManager extends GridLayoutManager {
    public SocialAppNonScrollingGridLayoutManager(SocialAppActivity activity, Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
