package com.welvelix.messageone.feature.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import xyz.fenvaria.messenger.AppTestCase;

/** Base of the main page's tests: opens the page as the splash does and follows what it starts. */
public abstract class MainPageTestCase extends AppTestCase {
    protected ActivityController<AppMainActivity> controller;
    protected AppMainActivity page;

    /** Opens the main page and lets it settle; the set-up screen it opens on a first start is passed over. */
    protected AppMainActivity openMainPage() {
        controller = Robolectric.buildActivity(AppMainActivity.class).setup();
        page = controller.get();
        idle(1000);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return page;
    }

    protected static void idle(long ms) {
        idleUntil(() -> false, ms);
    }

    /** The screen started next, or null. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Lets ms pass while the window is drawn each frame, which steps drawn animations (the drawer's). */
    protected static void drawFrames(Activity activity, long ms) {
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        for (long t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.getWindow().getDecorView().draw(new Canvas(bitmap));
        }
    }
}
