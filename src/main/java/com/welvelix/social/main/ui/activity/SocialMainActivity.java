package com.welvelix.social.main.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.ads.debug.DispatchClickListener;
import xyz.fenvaria.messenger.R;

/**
 * The social page opened from the main bottom bar: the add button opens AppAddActivity, and the
 * sponsor area is shown once its loading dialog is gone.
 */
public class SocialMainActivity extends AppCompatActivity {
    public Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_social_main);
        findViewById(R.id.iv_social_add).setOnClickListener(new DispatchClickListener(this, 7));
    }

    /** Dismisses the dialog shown under the tag, if it is there. */
    public void dismissDialogFragmentSafely(String tag) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).dismissAllowingStateLoss();
        }
    }

    public void showSponsorContent() {
        findViewById(R.id.fl_social_sponsor_container).setVisibility(View.VISIBLE);
    }
}
