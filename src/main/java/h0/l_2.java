/*
 * Opens the file at the Uri's path and maps its whole length read-only. The context and
 * cancellation signal are not used.
 */
package h0;

import android.content.Context;
import android.net.Uri;
import android.os.CancellationSignal;

import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/** Maps a font file into memory; null when it cannot be read. */
public final class l_2 {
    private l_2() {
    }

    public static ByteBuffer d(Context context, CancellationSignal cancel, Uri uri) {
        if (uri == null || uri.getPath() == null) {
            return null;
        }
        // A mapping stays valid after its channel and stream close, so the buffer can be returned
        // from inside the try.
        try (FileInputStream in = new FileInputStream(uri.getPath()); FileChannel channel = in.getChannel()) {
            return channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
        } catch (Exception e) {
            return null;
        }
    }
}
