package androidx.emoji2.text;

import android.graphics.Typeface;

import java.nio.ByteBuffer;

/** The loaded emoji font: its typeface and metadata. */
public final class n_2 {
    public final Typeface typeface;
    public final ByteBuffer metadata;

    public n_2(Typeface typeface, ByteBuffer metadata) {
        this.typeface = typeface;
        this.metadata = metadata;
    }
}
