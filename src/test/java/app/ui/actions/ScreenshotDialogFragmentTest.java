package app.ui.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import xyz.fenvaria.messenger.AppTestCase;
import xyz.fenvaria.messenger.R;

public class ScreenshotDialogFragmentTest extends AppTestCase {
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // setTheme comes before super.onCreate so the AppCompat decor is built with AppTheme
            // rather than the manifest default.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }
    }

    @Test
    public void screenshotIsShownSharedAsImageAndCloseDismissesTheDialog() throws IOException {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        File shot = new File(host.getCacheDir(), "screen.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            // A 4x4 ARGB bitmap compressed to PNG gives the dialog a real, decodable file;
            // try-with-resources closes the stream before the dialog reads the path.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ScreenshotDialogFragment dialog = new ScreenshotDialogFragment();
        Bundle args = new Bundle();
        args.putString("bitmap", shot.getPath());
        dialog.setArguments(args);
        dialog.showSafely(host, "screenshot");
        // showSafely only posts the fragment transaction, so the main looper is idled before
        // requireView can return the dialog's view.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(((ImageView) dialog.requireView().findViewById(R.id.iv_show_screen)).getDrawable());

        dialog.requireView().findViewById(R.id.btn_share_photo).performClick();
        // The share click starts a chooser, and the share intent itself travels inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(host).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("xyz.fenvaria.messenger.messageProvider", stream.getAuthority());

        dialog.requireView().findViewById(R.id.iv_dialog_quit).performClick();
        // Dismissal is posted too, so the looper is idled again before isAdded is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
    }
}
