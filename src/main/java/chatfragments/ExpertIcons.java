package chatfragments;

import android.content.Context;

import xyz.fenvaria.messenger.R;

/** Title and icons of the AI main page's expert tab. */
public class ExpertIcons extends ChatIcons {
    public ExpertIcons(Context context) {
        super(context, R.string.chat_ai_tab_expert);
    }
}
