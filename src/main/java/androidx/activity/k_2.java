package androidx.activity;

/** A task posted to run once on the main thread; a runs and clears it. */
public final class k_2 {
    public Runnable task;

    public static void a(k_2 holder) {
        Runnable task = holder.task;
        if (task != null) {
            holder.task = null;
            task.run();
        }
    }
}
