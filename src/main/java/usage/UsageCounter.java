package usage;

import android.content.Context;

/** How many AI chat messages can still be sent for free (kept in the "app_config" preferences). */
public final class UsageCounter {
    private static final String KEY_FREE_SEND_COUNT = "chat_ai_free_send_count";
    private static final int DEFAULT_FREE_SEND_COUNT = 3;

    private UsageCounter() {
    }

    public static int getFreeSendCount(Context context) {
        return context.getSharedPreferences("app_config", Context.MODE_PRIVATE)
                .getInt(KEY_FREE_SEND_COUNT, DEFAULT_FREE_SEND_COUNT);
    }
}
