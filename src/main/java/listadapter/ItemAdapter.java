package listadapter;

import android.view.View;

/** A list whose rows report taps by position. */
public final class ItemAdapter {
    private ItemAdapter() {
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
