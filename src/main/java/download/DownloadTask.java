/*
 * Runs the request on AsyncTask's background thread and streams the response body into the
 * destination file in 8192-byte chunks. The result is a Boolean, and onPostExecute, on the main
 * thread, calls the callback only when it is true.
 */
package download;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads a file from an address to a local file, then hands the file to the callback. */
public class DownloadTask extends AsyncTask<String, Void, Boolean> {

    public interface Callback {
        void a(File file);
    }

    private final String address;
    private final File destination;
    private final Callback callback;

    public DownloadTask(String address, File destination, Callback callback) {
        this.address = address;
        this.destination = destination;
        this.callback = callback;
    }

    /**
     * The varargs given to execute are ignored, because the address comes from the constructor.
     */
    @Override
    protected Boolean doInBackground(String... args) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            // Try-with-resources closes both streams even when a read fails, and the finally below
            // then disconnects.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(destination)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                connection.disconnect();
            }
            return true;
        } catch (Exception e) {
            // Any exception returns false and the callback is skipped. This includes
            // getInputStream throwing on an HTTP error status.
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean ok) {
        // Boolean.TRUE.equals also treats a null result as failure.
        if (Boolean.TRUE.equals(ok)) {
            callback.a(destination);
        }
    }
}
