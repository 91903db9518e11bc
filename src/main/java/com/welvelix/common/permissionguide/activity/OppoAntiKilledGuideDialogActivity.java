package com.welvelix.common.permissionguide.activity;

import androidx.appcompat.app.AppCompatActivity;

import com.welvelix.common.ui.dialog.ThinkDialogFragment;

/** Guide that shows how to keep the app from being stopped in the background on Oppo phones. */
public class OppoAntiKilledGuideDialogActivity extends AppCompatActivity {

    /** The guide's dialog; dialogType picks which guide panel it shows. */
    public static class GuideDialogFragment extends ThinkDialogFragment {
        public static int dialogType;
    }
}
