package n0;

import android.net.Uri;

/** A font found by a font request: its file (a) and the result code (e, 0 = OK, 2 = unavailable). */
public class m_2 {
    public final Uri a;
    public final int e;

    public m_2(Uri a, int e) {
        this.a = a;
        this.e = e;
    }
}
