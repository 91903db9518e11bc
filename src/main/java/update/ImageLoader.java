package update;

import android.graphics.Bitmap;

import app.work.WorkerTask;

/**
 * Loading of an image from a URL for the update dialog: the download runs off the main thread
 * (app.ads.debug.DispatchRunnable type 11) and its outcome is posted to a {@link LoadCallback} on
 * the main thread.
 */
public final class ImageLoader {
    private ImageLoader() {
    }

    /**
     * Told on the main thread how loading went: {@link #onImageLoaded} with the decoded image,
     * {@link #perform} (as a posted WorkerTask, androidx.activity.g_2 kind 14) when the data was
     * no image, {@link #onImageLoadFailed} when it could not be read.
     */
    public interface LoadCallback extends WorkerTask {
        void onImageLoaded(Bitmap bitmap);

        void onImageLoadFailed();
    }
}
