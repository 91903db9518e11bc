// Stand-in for Smaato's image ad view (not available here): a tap on the ad's content goes to the given listener.
package com.smaato.sdk.core.mvvm.model.imagead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class ImageAdContentView extends FrameLayout {
    public ImageAdContentView(Context context) {
        super(context);
    }

    public static void b(ImageAdContentView view, View.OnClickListener listener, View clicked) {
        listener.onClick(clicked);
    }
}
