package chatfragments;

import android.content.Context;

import app.tabs.TabActivityDelegate;
import xyz.fenvaria.messenger.R;

/** Title and icons of the AI main page's chat tab. */
public class ChatIcons implements TabActivityDelegate.TabIcons {
    private final Context context;

    public ChatIcons(Context context) {
        this.context = context;
    }

    @Override
    public String getTitle() {
        return context.getString(R.string.chat_ai_tab_chat);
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
