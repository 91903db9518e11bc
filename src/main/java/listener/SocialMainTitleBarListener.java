/*
 * On a title bar button press, opens the H5 game through the activity and then clears its
 * highlight. It stores is_h5_game_light as false in the private "main" preferences, hides the
 * button's highlight dot and refreshes the title bar so the change is drawn.
 */
package listener;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.welvelix.common.ui.view.TitleBar;
import com.welvelix.social.main.ui.activity.SocialMainActivity;

public class SocialMainTitleBarListener implements TitleBar.ButtonClickListener {
    public final SocialMainActivity activity;

    public SocialMainTitleBarListener(SocialMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(View view, TitleBar.TitleButton customView, int action) {
        this.activity.openH5Game();
        SharedPreferences preferences = this.activity.getSharedPreferences(
            "main", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = null;
        if (preferences == null) {
            editor = null;
        } else {
            editor = preferences.edit();
        }
        if (editor != null) {
            editor.putBoolean("is_h5_game_light", false);
            editor.apply();
        }
        // If the game button is null, only the stored flag and the title bar refresh take effect.
        if (this.activity.h5GameButton != null) {
            this.activity.h5GameButton.showHighlightDot = false;
        }
        this.activity.titleBar.refresh();
    }
}
