package chatfragments;

import android.content.Context;

import app.tabs.TabActivityDelegate;
import xyz.fenvaria.messenger.R;

/** Title and icons of the AI main page's chat tab. */
public class ChatIcons implements TabActivityDelegate.TabIcons {
    private final Context context;
    private final int titleRes;

    public ChatIcons(Context context) {
        this(context, R.string.chat_ai_tab_chat);
    }

    /** The other tabs: the same icons, their own title. */
    protected ChatIcons(Context context, int titleRes) {
        this.context = context;
        this.titleRes = titleRes;
    }

    @Override
    public String getTitle() {
        return context.getString(titleRes);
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
