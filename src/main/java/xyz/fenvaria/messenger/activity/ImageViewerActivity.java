/*
 * Shows the picture named by the string extra through Glide, or the one named by the intent's data
 * URI when the extra is missing. One main-thread Handler drives the hiding of the system bars.
 * scheduleHide clears anything pending and posts the hide 1.5 seconds later, so each tap restarts
 * the wait. onDestroy clears the handler so no hide runs on a closed screen.
 */
package xyz.fenvaria.messenger.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.activity.i_2;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.bumptech.glide.Glide;

import xyz.fenvaria.messenger.R;

/**
 * Shows one picture full screen. The system bars hide shortly after it opens; a tap brings them
 * back, and they hide again after a moment.
 */
public class ImageViewerActivity extends AppCompatActivity {

    private static final String EXTRA_IMAGE_URI = "image_uri";
    private static final long HIDE_DELAY_MS = 1500L;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static void start(Context context, String imageUri) {
        context.startActivity(new Intent(context, ImageViewerActivity.class).putExtra(EXTRA_IMAGE_URI, imageUri));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);
        ImageView imageView = findViewById(R.id.iv_image_viewer);
        String uri = getIntent().getStringExtra(EXTRA_IMAGE_URI);
        if (uri == null && getIntent().getData() != null) {
            uri = getIntent().getData().toString();
        }
        Glide.with(this).load(uri).into(imageView);
        // A tap anywhere shows the bars and restarts the hide timer.
        findViewById(R.id.fl_image_viewer_root).setOnClickListener(v -> {
            systemBars().show(WindowInsetsCompat.Type.systemBars());
            scheduleHide();
        });
        scheduleHide();
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void scheduleHide() {
        // Clearing first keeps at most one hide pending.
        mHandler.removeCallbacksAndMessages(null);
        // Kind 22 of the posted runnable runs hideSystemUiDelayed.
        mHandler.postDelayed(new i_2(this, 22), HIDE_DELAY_MS);
    }

    private WindowInsetsControllerCompat systemBars() {
        return WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
    }

    public static void hideSystemUiDelayed(ImageViewerActivity activity) {
        // Drops a hide that was posted just before the screen closed.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        WindowInsetsControllerCompat controller = activity.systemBars();
        // Once hidden, a swipe shows the bars only for a while instead of bringing them back for
        // good.
        controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        controller.hide(WindowInsetsCompat.Type.systemBars());
    }
}
