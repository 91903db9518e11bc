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

    /** One free send is used up (an answered question). */
    public static void useFreeSend(Context context) {
        setFreeSendCount(context, Math.max(0, getFreeSendCount(context) - 1));
    }

    /** One more free send (a reward earned from the rewarded ad). */
    public static void addFreeSend(Context context) {
        setFreeSendCount(context, getFreeSendCount(context) + 1);
    }

    private static void setFreeSendCount(Context context, int count) {
        context.getSharedPreferences("app_config", Context.MODE_PRIVATE).edit().putInt(KEY_FREE_SEND_COUNT, count).apply();
    }
}
