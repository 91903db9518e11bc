package h0;

import android.content.Context;
import android.graphics.Typeface;
import android.os.CancellationSignal;

/** Builds typefaces from fetched fonts. */
public final class e_2 {
    public static final a a = new a();

    private e_2() {
    }

    public static final class a {
        /** The typeface of the first font, or null when it has no file. */
        public Typeface b(Context context, CancellationSignal cancel, n0.m_2[] fonts, int style) {
            if (fonts.length == 0 || fonts[0].a == null || fonts[0].a.getPath() == null) {
                return null;
            }
            return Typeface.createFromFile(fonts[0].a.getPath());
        }
    }
}
