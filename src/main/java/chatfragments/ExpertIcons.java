package chatfragments;

import android.content.Context;

import app.tabs.TabActivityDelegate;
import xyz.fenvaria.messenger.R;

/** Title and icons of the AI main page's expert tab. */
public class ExpertIcons implements TabActivityDelegate.TabIcons {
    private final Context context;

    public ExpertIcons(Context context) {
        this.context = context;
    }

    @Override
    public String getTitle() {
        return context.getString(R.string.chat_ai_tab_expert);
    }

    @Override
    public int getSelectedIcon() {
        return R.drawable.shape_btn_primary;
    }

    @Override
    public int getUnselectedIcon() {
        return R.drawable.shape_btn_normal;
    }
}
