package com.applovin.impl.mediation.debugger.ui.testmode;

import android.app.Activity;
import android.view.View;

import licenseview.DemoLicenseUpgradeView;

/**
 * Click listener of the app's screens, picked by kind: 4 leaves the screen as the back key does;
 * 9 asks the licence screen's presenter to restore a purchase the user already holds; 10 is the
 * add row of the auto-reply messages.
 */
public final class b implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public b(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 4:
                ((Activity) target).onBackPressed();
                break;
            case 9:
                ((DemoLicenseUpgradeView) target).getPresenter().onUpgradeClicked(true);
                break;
            case 10:
                ((app.autoreply.AutoReplyMessageAdapter) target).listener.onAddMessage();
                break;
            default:
                break;
        }
    }
}
