package androidx.emoji2.text;

import android.content.Context;

/** Loading of the emoji font through a font request. */
public final class l_2 {
    private l_2() {
    }

    /** Helper that fetches fonts. */
    public static class a_2 {
    }

    /** One load: its context (a), font helper (c_3), lock (d) and callback (h). */
    public static class b {
        public final Context a;
        public final a_2 c_3;
        public final Object d = new Object();
        public e_2.i_2 h;
        public n0.m_2 font;

        public b(Context a, a_2 c_3) {
            this.a = a;
            this.c_3 = c_3;
        }

        /** Ends the load: the callback is dropped. */
        public void b() {
            synchronized (d) {
                h = null;
            }
        }

        /** Starts the load again from the start. */
        public void c() {
            synchronized (d) {
                font = null;
            }
        }

        /** The font the request found. */
        public n0.m_2 d() {
            return font;
        }
    }
}
