package com.google.android.material.textfield;

import android.app.Activity;
import android.view.View;

/**
 * Click listener of the app's screens, picked by kind: 5 (the licence upgrade screen's close
 * button) leaves the screen as the back key does.
 */
public final class c implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public c(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 5:
                ((Activity) target).onBackPressed();
                break;
            default:
                break;
        }
    }
}
