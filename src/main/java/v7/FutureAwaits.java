/*
 * Starts an activity, and when no installed app handles the intent, logs a warning naming that
 * intent instead of letting the exception escape.
 */
package v7;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/** Starts activities without failing when no app takes the intent. */
public final class FutureAwaits {
    private FutureAwaits() {
    }

    public static void startActivitySafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("FutureAwaits", "No activity for " + intent, e);
        }
    }
}
