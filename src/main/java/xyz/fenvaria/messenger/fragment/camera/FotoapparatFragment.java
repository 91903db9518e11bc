package xyz.fenvaria.messenger.fragment.camera;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.ads.debug.DispatchRunnable;

/**
 * Takes a photo with the device camera for the message being written and hands the photo's URI
 * to the host (a {@link PhotoListener}).
 */
public class FotoapparatFragment extends Fragment {

    /** Implemented by the host to receive the photo taken. */
    public interface PhotoListener {
        void onPhotoTaken(Uri photo);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ActivityResultLauncher<Uri> mTakePictureLauncher;
    private Uri mPhotoUri;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTakePictureLauncher = registerForActivityResult(new ActivityResultContracts.TakePicture(), taken -> {
            if (Boolean.TRUE.equals(taken) && mPhotoUri != null) {
                // Kind 23 of the dispatching runnable hands the photo over.
                mHandler.post(new DispatchRunnable(this, mPhotoUri, 23));
            }
        });
    }

    /** Opens the camera; the photo is written to a new entry of the device's pictures. */
    public void takePhoto() {
        Context context = requireContext();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "photo_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        mPhotoUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (mPhotoUri != null) {
            mTakePictureLauncher.launch(mPhotoUri);
        }
    }

    /** Hands the photos taken to the host. */
    public static class PhotoCallback {
        private PhotoCallback() {
        }

        public static void deliverPhoto(FotoapparatFragment fragment, Uri photo) {
            Object host = fragment.getParentFragment() != null ? fragment.getParentFragment() : fragment.getActivity();
            if (host instanceof PhotoListener) {
                ((PhotoListener) host).onPhotoTaken(photo);
            }
        }
    }
}
