package fa;

import java.util.concurrent.Executor;

/** A task with the executor (d) its follow-up runs on. */
public class h_2 {
    public final Executor d;

    public h_2(Executor d) {
        this.d = d;
    }
}
