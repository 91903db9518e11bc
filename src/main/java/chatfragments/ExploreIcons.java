package chatfragments;

import android.content.Context;

import xyz.fenvaria.messenger.R;

/** Title and icons of the AI main page's explore tab. */
public class ExploreIcons extends ChatIcons {
    public ExploreIcons(Context context) {
        super(context, R.string.chat_ai_tab_explore);
    }
}
