package xyz.fenvaria.messenger.fragment.camera;

import android.net.Uri;

import androidx.fragment.app.Fragment;

/**
 * The camera page for the message being written; it hands the photo's URI to the host (a
 * {@link PhotoListener}).
 */
public class FotoapparatFragment extends Fragment {

    /** Implemented by the host to receive the photo taken. */
    public interface PhotoListener {
        void onPhotoTaken(Uri photo);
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
