package com.applovin.impl.mediation.debugger.ui.testmode;

import android.app.Activity;
import android.view.View;

/**
 * Click listener of the app's screens, picked by kind: 11 (the promotion page's close button)
 * leaves the screen as the back key does.
 */
public final class d_2 implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public d_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        ((Activity) target).onBackPressed();
    }
}
