// Stand-in for the Facebook SDK's internal class o_2 (the SDK is not available here); only the members the app calls.
package com.facebook.appevents;

import android.content.SharedPreferences;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The SDK's user-data store.
 */
public class o_2 {
    /** The preferences the store writes to; set by a.b(). */
    public static SharedPreferences b;
    /** True once the store is set up. */
    public static final AtomicBoolean c = new AtomicBoolean(false);

    public static final class a {
        private a() {
        }

        /** Sets the store up; without the SDK there is no application context, so nothing is opened. */
        public static void b() {
        }
    }
}
