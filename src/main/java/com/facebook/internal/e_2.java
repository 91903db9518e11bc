package com.facebook.internal;

import android.app.Activity;
import android.content.Intent;

import com.welvelix.message.common.model.MessageCoreConfig;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Holds the app's core config, set once by the Application before anything reads it.
 */
public final class e_2 {
    public static MessageCoreConfig g;

    private e_2() {
    }

    /** Opens the main page that the core config names; intentSetup may adjust the intent first. */
    public static void f(Activity activity, Function1<? super Intent, Unit> intentSetup) {
        Intent intent = new Intent(activity, g.getCallback().getMainPageClass());
        intentSetup.invoke(intent);
        activity.startActivity(intent);
    }
}
