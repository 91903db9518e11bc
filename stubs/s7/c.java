// Stand-in for the Facebook SDK internal class s7.c (suggested events processor) (the SDK is not available here); only the members the app calls.
package s7;

public final class c {
    public static final a_2 f = new a_2();

    /** Processes the pending suggested events; the stand-in has none. */
    public void c() {
    }

    public static final class a_2 {
    }
}
