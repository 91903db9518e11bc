/*
 * Shows a full-width dialog previewing a saved screenshot, whose file path arrives in the "bitmap"
 * argument, with a share button and a close button. onCreate drops the title bar and onCreateView
 * makes the window background transparent. onStart stretches the window to the screen width, and
 * onViewCreated loads the image, builds a FileProvider content URI for it and wires the buttons.
 * The share button sends that URI through the system chooser; the close button is handled by
 * ClickRouter.
 */
package app.ui.actions;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.welvelix.common.ui.dialog.ThinkDialogFragment;

import java.io.File;

import app.callbacks.ClickRouter;

import xyz.fenvaria.messenger.R;

public class ScreenshotDialogFragment extends ThinkDialogFragment {

    /**
     * Passed as the theme argument to setStyle; zero makes DialogFragment pick its default theme
     * for the style.
     */
    public static final int DEFAULT_STYLE = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the dialog is created so that the title-less style is applied to it.
        setStyle(STYLE_NO_TITLE, DEFAULT_STYLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final Dialog dialog = getDialog();
        if (dialog != null) {
            final Window window = dialog.getWindow();
            if (window != null) {
                // A transparent window background leaves only the inflated layout visible, without
                // the default dialog frame.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        return inflater.inflate(R.layout.dialog_fragment_screen, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        final Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        // The width can only be set once the dialog window exists in onStart; the current height
        // is kept and only the width becomes the full display width in pixels.
        int width = getResources().getDisplayMetrics().widthPixels;
        window.setLayout(width, window.getAttributes().height);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView imageView = view.findViewById(R.id.iv_show_screen);
        TextView textView = view.findViewById(R.id.btn_share_photo);
        ImageView close = view.findViewById(R.id.iv_dialog_quit);
        Context context = getContext();
        File file;
        Uri path = null;
        Bundle bundle = getArguments();
        // The image is loaded only when arguments and a context exist and the "bitmap" path is
        // non-empty; otherwise the preview stays blank and path stays null.
        if (bundle!=null && context!=null && !(bundle.getString("bitmap") == null || bundle.getString("bitmap").isEmpty())){
            file = new File(bundle.getString("bitmap"));
            // FileProvider.getUriForFile throws IllegalArgumentException unless a provider with
            // the authority "<package>.messageProvider" is declared and covers this file's
            // directory.
            path = FileProvider.getUriForFile(context, context.getPackageName() + ".messageProvider", file);
            context.grantUriPermission(context.getPackageName(), path, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            imageView.setImageBitmap(BitmapFactory.decodeFile(bundle.getString("bitmap")));
        }
        // The lambda needs an effectively final variable; when no file was given, the share intent
        // carries a null stream.
        Uri finalPath = path;
        textView.setOnClickListener(v -> {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, finalPath);
            // The chooser title comes from a string resource, and the intent offers any app that
            // accepts images.
            startActivity(Intent.createChooser(shareIntent, context.getResources().getText(R.string.siva_share)));
        });
        close.setOnClickListener(new ClickRouter(this, 2));
    }
}
