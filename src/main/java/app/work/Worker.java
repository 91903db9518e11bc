package app.work;

/** Runs tasks posted to it. */
public final class Worker {
    private Worker() {
    }

    /** Something posted to run later. */
    public interface Task {
    }
}
