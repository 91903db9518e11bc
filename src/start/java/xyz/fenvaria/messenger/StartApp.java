package xyz.fenvaria.messenger;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import accountserver.AccountServer;
import aiserver.AiServer;
import mediaserver.MediaServer;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import xyz.fenvaria.messenger.shared.data.Settings;

/**
 * The start command (see README): Robolectric creates the Application from the manifest, this starts the
 * launcher activity, lets its timers and handlers run, follows each activity that gets started and prints
 * each screen shown (its class and visible texts), saving a PNG of it under target/screens.
 * Run with: mvn -q test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestCase {
    private static final int MAX_SCREENS = 8;

    @Test
    public void start() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The device's message store (registered by AppTestCase) holds two received messages.
        long now = System.currentTimeMillis();
        receiveSms(app, "+15550101", "See you at the station at six.", now - 2 * 3_600_000L);
        receiveSms(app, "+15550102", "Your parcel is on its way.", now - 3_600_000L);
        // The GIF and sticker service is the local stand-in (stubs/mediaserver); the remote setting points at it.
        MediaServer media = MediaServer.start(java.nio.file.Files.createTempDirectory("media-server").toFile());
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(java.util.Collections.singletonMap("media_ServerUrl", media.getBaseUrl()));
        // So is the account server that mails passcode-recovery codes (stubs/accountserver).
        Settings.INSTANCE.setValue(app, app.getString(R.string.pref_account_server), AccountServer.start(), false);
        // And the AI chat service that answers questions (stubs/aiserver).
        Settings.INSTANCE.setValue(app, app.getString(R.string.pref_ai_server), AiServer.start(), false);
        System.out.println("[start] application: " + app.getClass().getName());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("the manifest names no launcher activity");
        }
        Intent next = launch.setClassName(app, found.get(0).activityInfo.name);
        List<Activity> shown = new ArrayList<>();
        for (int screen = 1; next != null && screen <= MAX_SCREENS; screen++) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            shown.add(activity);
            next = null;
            for (int tick = 0; tick < 20 && next == null; tick++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                next = shadowOf(app).getNextStartedActivity();
            }
            print(screen, activity);
        }
        if (next != null) {
            System.out.println("[start] stopped after " + MAX_SCREENS + " screens");
        }
    }

    private static void print(int screen, Activity activity) {
        System.out.println("[start] screen " + screen + ": " + activity.getClass().getName()
                + (activity.isFinishing() ? " (finishing)" : ""));
        View root = activity.getWindow().getDecorView();
        for (String text : visibleTexts(activity)) {
            System.out.println("[start]     " + text);
        }
        try {
            int width = Math.max(1, root.getWidth()), height = Math.max(1, root.getHeight());
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File dir = new File("target/screens");
            dir.mkdirs();
            File png = new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("[start]     saved " + png.getPath());
        } catch (Throwable t) {
            System.out.println("[start]     no picture: " + t);
        }
    }
}
